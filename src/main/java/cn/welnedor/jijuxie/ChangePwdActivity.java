/*
 * Lets the user change the password: the title-bar action checks three fields in turn and, when
 * all are filled and the two new entries match, sends the old and new password to the update
 * endpoint. Success shows a message and closes the screen, while failure only closes the progress
 * dialog.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class ChangePwdActivity extends MyActivity {

    public EditText oldPwd;
    public EditText newPwd;
    public EditText againPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        findView();
        initUi();
        addListener();
        setBack();
        setRightText("修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks stop at the first failure, so a mismatch is reported only once all three
                // fields are filled.
                if (TextUtils.isEmpty(oldPwd.getText())) {
                    toast("请输入原始密码");
                }else if (TextUtils.isEmpty(newPwd.getText())) {
                    toast("请输入新密码");
                }else if (TextUtils.isEmpty(againPwd.getText())){
                    toast("请输入重复新密码");
                }else if (!againPwd.getText().toString().equals(newPwd.getText().toString())){
                    toast("两次密码输入不一致");
                }else{
                    // The dialog opened here is closed in each callback.
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl+"updatePassword");
                    // Only the old and new passwords go out with the URL; nothing here stops the
                    // new password from equalling the old one.
                    acd.putStringValue("oldPassword", oldPwd.getText().toString());
                    acd.putStringValue("newPassword", newPwd.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            toast("修改成功");
                            cancelProcess();
                            finish();
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            // On failure the fields keep their contents so the user can correct
                            // them and retry.
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd,ChangePwdActivity.this);
                }

            }
        });

    }

    @Override
    public void findView() {
        oldPwd = (EditText) getView(R.id.change_pwd_old);
        newPwd = (EditText) getView(R.id.change_pwd_new);
        againPwd = (EditText) getView(R.id.change_pwd_new_again);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
