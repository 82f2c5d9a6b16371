/*
 * Collects a phone number, password twice, nickname, SMS code, email and an optional invite code,
 * asks the backend to send an SMS code, then submits registration and registers the returned user
 * with the JMessage chat service before closing. Each request is an AbstractCommonData map holding
 * a "url", the form fields and an IServiceLogic under "iservice", handed to
 * ServiceController.addService. The progress shown before sending is dismissed in doError, or once
 * the request's success handling is done. onCreate calls setBack and then findView, which also
 * wires both click listeners, so initUi and addListener stay empty.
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
import cn.welnedor.jijuxie.utils.ToastUtil;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class RegistActivity extends MyActivity {
    /**
     * Form inputs; invite is the only one never checked for emptiness before registering.
     */
    public EditText mobile, password, passwordS, invite, nickname, checknum, mail;
    public Button btn;
    public TextView checkNumBtn;
    private TimeCount time;//计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        mobile = (EditText) getView(R.id.regist_mobile);
        password = (EditText) getView(R.id.regist_password);
        passwordS = (EditText) getView(R.id.regist_password_again);
        invite = (EditText) getView(R.id.regist_invite);
        nickname = (EditText) getView(R.id.regist_nickname);
        checkNumBtn = (TextView) getView(R.id.regist_checknum_btn);
        checknum = (EditText) getView(R.id.regist_checknum);
        mail = (EditText) getView(R.id.regist_mail);
        btn = (Button) getView(R.id.regist_btn);

        // Built once, so every code request reuses the same countdown object. It gets 60000, 1000
        // and the code button.
        time = new TimeCount(60000, 1000, checkNumBtn);//构造计时器

        checkNumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; any non-empty text is sent as the mobile number.
                if (TextUtils.isEmpty(mobile.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request is sent, and doError only hides the
                    // progress, so the countdown keeps running if sending fails.
                    time.start();
                    checkNumBtn.setBackgroundColor(0xffc0c0c0);
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + "sendSmsCode");
                    acd.putStringValue("mobile", mobile.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            cancelProcess();
                            // The response is only printed; no field of it is read.
                            System.out.println(acd);
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd, RegistActivity.this);
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and the first failing one shows its toast and stops the
                // click, so exactly one message appears per failed attempt.
                if (TextUtils.isEmpty(mobile.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordS.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(nickname.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(checknum.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mail.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
                } else if (!password.getText().toString().equals(passwordS.getText().toString())) {
                    Toast.makeText(RegistActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + "regUser");
                    acd.putStringValue("mobile", mobile.getText().toString());
                    acd.putStringValue("nickname", nickname.getText().toString());
                    acd.putStringValue("email", mail.getText().toString());
                    // Sent even when the invite box is empty, as an empty string.
                    acd.putStringValue("inviteCode", invite.getText().toString());
                    acd.putStringValue("password", password.getText().toString());
                    acd.putStringValue("smsCode", checknum.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            System.out.println(acd);
                            // Expects the backend reply to carry resultData.data with userId and
                            // chatPassword for the chat account.
                            AbstractCommonData data = acd.getDataValue("resultData").getDataValue("data");
                            // The progress stays visible across this second, chat-side
                            // registration and is dismissed only in its callback.
                            JMessageClient.register(data.getStringValue("userId"), data.getStringValue("chatPassword"), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    // Closes the screen and toasts registration success from
                                    // inside the chat callback.
                                    cancelProcess();
                                    finish();
                                    ToastUtil.toast(RegistActivity.this, "注册成功");
                                }
                            });
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            // On backend failure only the progress is hidden; the form stays
                            // filled and the screen stays open for another try.
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd, RegistActivity.this);
                }
            }
        });
    }

    /**
     * Empty because findView already sets up the views and listeners.
     */
    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
