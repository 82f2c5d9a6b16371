/*
 * Creates a chat group in two stages: the group is first created through JMessageClient, and only
 * when that reports code 0 are its returned id, name and description sent to the app's add-group
 * endpoint. One progress dialog spans both stages and is closed by whichever step ends the flow.
 * Users without a mobile number in UserUtils.userData are stopped before any field is checked.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class CreateGroupsActivity extends MyActivity {

    public TextView name;
    public TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_groups);
        setBack();
        setRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mobile marks the account as unregistered, and the prompt says the feature
                // needs registration.
                if (UserUtils.userData.getStringValue("mobile") == null) {
                    Toast.makeText(CreateGroupsActivity.this, "该功能需注册后才能使用", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(name.getText())) {
                        toast("群组名称不能为空");
                    } else if (TextUtils.isEmpty(content.getText())) {
                        toast("群组描述不能为空");
                    } else {
                        showProcess();
                        // The SDK callback reports a response code, a message and the new group's
                        // id.
                        JMessageClient.createGroup(name.getText().toString(),content.getText().toString(),new CreateGroupCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage, long gid) {
                                // Zero means the group was created; any other code closes the
                                // dialog and shows the SDK's message as given.
                                if (responseCode==0) {
                                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                                    acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.addGroup);
                                    // The fields are read again here rather than captured at tap
                                    // time, so the server gets whatever they hold when this
                                    // callback runs.
                                    acd.putStringValue("groupName",name.getText().toString());
                                    acd.putStringValue("groupDesc",content.getText().toString());
                                    // The id returned by createGroup is sent as a long under
                                    // groupId, linking this request to the group just created.
                                    acd.putLongValue("groupId",gid);
                                    acd.putObjectValue("iservice", new IServiceLogic() {
                                        @Override
                                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                                            cancelProcess();
                                            toast("创建成功");
                                            finish();
                                            return null;
                                        }

                                        @Override
                                        public AbstractCommonData doError(AbstractCommonData acd) {
                                            // Only the dialog is closed here; the group made by
                                            // createGroup stays as it is.
                                            cancelProcess();
                                            return null;
                                        }
                                    });
                                    ServiceController.addService(acd,CreateGroupsActivity.this);
                                }else {
                                    cancelProcess();
                                    toast(responseMessage);
                                }
                            }
                        });

                    }
                }
            }
        });
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        name = (TextView) getView(R.id.create_group_name);
        content = (TextView) getView(R.id.create_group_content);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
