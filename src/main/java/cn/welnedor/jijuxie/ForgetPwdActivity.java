/*
 * Resets a forgotten password by phone: one button texts a verification code to the entered
 * number, and the other sends the number, new password and code to the reset endpoint. All wiring
 * happens inside findView, which onCreate calls right after setting the layout; initUi and
 * addListener stay empty and are not called here. Each request is a map of URL, values and an
 * IServiceLogic callback queued with ServiceController, and each callback closes the progress
 * dialog opened before sending.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnedor.jijuxie.utils.TimeCount;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class ForgetPwdActivity extends MyActivity {

    public EditText mobile;
    public EditText password;
    public EditText passwordS;
    public TextView checkNumBtn;
    public EditText checknum;
    public Button btn;
    /**
     * Countdown tied to checkNumBtn, created once so every tap starts the same instance.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        findView();
    }

    @Override
    public void findView() {
        mobile = (EditText) getView(R.id.forget_mobile);
        password = (EditText) getView(R.id.forget_password);
        passwordS = (EditText) getView(R.id.forget_password_again);
        checkNumBtn = (TextView) getView(R.id.forget_checknum_btn);
        checknum = (EditText) getView(R.id.forget_checknum);
        btn = (Button) getView(R.id.forget_btn);
        // setBack runs inside findView because onCreate calls nothing else after setting the
        // layout.
        setBack();
        time = new TimeCount(60000, 1000, checkNumBtn);
        checkNumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobile.getText().toString())){
                    Toast.makeText(ForgetPwdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The countdown starts before the request is queued, so it runs even when
                    // sending the code fails.
                    time.start();
                    // Opaque light grey in ARGB form; nothing in this screen restores the colour.
                    checkNumBtn.setBackgroundColor(0xFFC0C0C0);
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + "sendSmsCode");
                    acd.putStringValue("mobile",mobile.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            System.out.println(acd);
                            cancelProcess();
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd,ForgetPwdActivity.this);
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure in this order: mobile, password, confirmation,
                // code, then the match, so a mismatch is reported only when all four fields are
                // filled.
                if (TextUtils.isEmpty(mobile.getText().toString())){
                    Toast.makeText(ForgetPwdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(password.getText().toString())){
                    Toast.makeText(ForgetPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(passwordS.getText().toString())){
                    Toast.makeText(ForgetPwdActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(checknum.getText().toString())){
                    Toast.makeText(ForgetPwdActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }else if (!password.getText().toString().equals(passwordS.getText().toString())){
                    Toast.makeText(ForgetPwdActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }else {
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + "resetPassword");
                    // The number is read again from the field here, not taken from the earlier
                    // code request.
                    acd.putStringValue("mobile",mobile.getText().toString());
                    acd.putStringValue("password",password.getText().toString());
                    acd.putStringValue("smsCode",checknum.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            // On success the reply is only printed and the dialog closed; the
                            // screen stays open with its fields filled.
                            System.out.println(acd);
                            cancelProcess();
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            // Failure likewise only closes the dialog, so the user can edit and
                            // resend.
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd,ForgetPwdActivity.this);
                }
            }
        });

    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
