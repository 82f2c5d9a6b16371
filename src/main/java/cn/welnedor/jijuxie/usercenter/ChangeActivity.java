/*
 * Edits one user-profile field, named by the key extra, and saves it to the server. The confirm
 * button in the title bar checks the text, then posts every profile field held in
 * UserInfoActivity's static values, with the edited field replaced by the new text. On success,
 * the local userData entry named by the data_key extra is updated and the IM user info is looked
 * up. The screen closes without waiting for that lookup.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class ChangeActivity extends MyActivity {
    /**
     * key is the server field name, and name is the label used in the title and prompts. dataKey
     * is the entry in UserUtils.userData, so key and dataKey can differ.
     */
    public String key;
    public String name;
    public String dataKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        key = getIntent().getStringExtra("key");
        name = getIntent().getStringExtra("name");
        dataKey = getIntent().getStringExtra("data_key");
        setBack();
        showTitle("修改" + name);
        setRightText("确定",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text.getText()))
                {
                    toast("请输入" + name);
                    return;
                }
                if (key.equals("age"))
                {
                    try {
                        // Only parsing is checked, so any int passes, including negative values.
                        Integer.parseInt(text.getText().toString());
                    }catch (Exception e)
                    {
                        toast("请输入正确的年龄");
                        return;
                    }
                }
                if (key.equals("identity"))
                {
                    // Only the length is checked, so any 18 characters pass.
                    if (text.getText().toString().length() != 18)
                    {
                        toast("请输入有效的身份证号码");
                        return;
                    }
                }
                showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.updateInfo);
                acd.putStringValue("nickname", UserInfoActivity.nickS);
                acd.putStringValue("name", UserInfoActivity.nameS);
                acd.putStringValue("identity", UserInfoActivity.identityS);
                // An empty age is sent as "0". ageS must not be null, because length() is called
                // on it.
                acd.putStringValue("age", UserInfoActivity.ageS.length() < 1?"0":UserInfoActivity.ageS);
                acd.putIntValue("sex", UserInfoActivity.sexI);
                // This is put after the defaults so the new text overrides the static value for
                // the same field. For example, key "age" replaces the age set above.
                acd.putStringValue(key,text.getText().toString());
                acd.putObjectValue("iservice", new IServiceLogic() {
                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        cancelProcess();
                        // The local copy is written under dataKey, not key.
                        UserUtils.userData.putStringValue(dataKey,text.getText().toString());
                        toast("修改成功");
                        // The nickname is pushed to JMessage only when the edited key is
                        // "nickname". The lookup is keyed by the user id, the IM user name.
                        JMessageClient.getUserInfo(UserUtils.userData.getStringValue("userId"), new GetUserInfoCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                                if (responseCode != 0) // the lookup failed (unknown user, network): no user info to update
                                    return;
                                // The fetched object is changed for every key, but only the
                                // nickname branch below sends it.
                                userInfo.setNickname(text.getText().toString());
                                if (key.equals("nickname")) {
                                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                                        @Override
                                        public void gotResult(int responseCode, String responseMessage) {
                                            System.out.println(responseMessage+"   " + responseCode);
                                        }
                                    });
                                }
                            }
                        });
                        // finish runs right after the lookup is started, and the callback above
                        // still runs afterwards.
                        finish();
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        cancelProcess();
                        return null;
                    }
                });

                ServiceController.addService(acd, ChangeActivity.this);
            }
        });
        findView();
        initUi();
        addListener();
    }

    public EditText text;
    @Override
    public void findView() {
        text = (EditText) getView(R.id.change_text);
        // The current value arrives in the "value" extra and pre-fills the field.
        text.setText(getIntent().getStringExtra("value"));
    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
