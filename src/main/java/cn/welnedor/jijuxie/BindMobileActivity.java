/*
 * Binds a phone number to the account in two steps: the code button asks the server to text a
 * verification code to the entered number, and the title-bar action sends the number with that
 * code to the update endpoint. On success the number is copied into LoginActivity.mobileNum and
 * the screen closes. Both requests are maps holding the URL, the form values and an IServiceLogic
 * callback, queued through ServiceController with this activity, and each callback closes the
 * progress dialog opened before sending.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnedor.jijuxie.utils.TimeCount;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class BindMobileActivity extends MyActivity {

    public EditText mobile;
    public EditText code;
    public TextView getCode;
    /**
     * Countdown for the code button, created once in addListener and shared by every tap.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // findView has to run before addListener, which builds the countdown on getCode and sets
        // its click listener; otherwise getCode would still be null there.
        findView();
        initUi();
        addListener();
        setBack();
        setRightText("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; neither the number's format nor the code's length is
                // tested before sending.
                if (TextUtils.isEmpty(mobile.getText().toString())){
                    Toast.makeText(BindMobileActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(code.getText().toString())){
                    Toast.makeText(BindMobileActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    showProcess();
                    // Declared final so the anonymous success callback can read it.
                    final String number = mobile.getText().toString();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("mobile",number);
                    acd.putStringValue("smsCode",code.getText().toString());
                    acd.putStringValue("url", UrlUtils.baseUrl+"updateMobile");
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            cancelProcess();
                            toast("设置手机号成功");
                            // The number sent is what gets stored, even if the field was edited
                            // while the request ran.
                            LoginActivity.mobileNum = number;
                            finish();
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd,BindMobileActivity.this);
                }

            }
        });

    }

    @Override
    public void findView() {
        mobile = (EditText) getView(R.id.bind_mobile_mobile);
        code = (EditText) getView(R.id.bind_mobile_checknum);
        getCode = (TextView) getView(R.id.bind_mobile_checknum_btn);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void addListener() {
        // Given 60000 and 1000 with the button itself, so the countdown can act on the button it
        // belongs to.
        time = new TimeCount(60000, 1000, getCode);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobile.getText().toString())){
                    Toast.makeText(BindMobileActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The countdown starts before the request is queued, so it keeps running even
                    // when sending the code fails.
                    time.start();
                    // Opaque light grey in ARGB form; nothing in this screen sets the colour back.
                    getCode.setBackgroundColor(0xFFC0C0C0);
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + "sendSmsCode");
                    acd.putStringValue("mobile",mobile.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            cancelProcess();
                            // The reply is only printed; apart from closing the dialog, this
                            // request changes no state here.
                            System.out.println(acd);
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd,BindMobileActivity.this);
                }
            }
        });
    }
}
