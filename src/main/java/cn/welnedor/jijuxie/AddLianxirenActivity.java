/*
 * Collects a contact's name, phone and identity number, checks them on the device and, once all
 * pass, sends them to the add-contact endpoint and closes the screen on success. onCreate installs
 * the title-bar action before findView fills the three view fields, which works because the click
 * handler reads them only when tapped. The request is a map built by DataConvertFactory holding
 * the target URL, the entered values and an IServiceLogic callback, handed to ServiceController
 * with this activity.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class AddLianxirenActivity extends MyActivity {

    public TextView name;
    public TextView phone;
    public TextView num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lianxiren);
        setBack();
        setRightText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so one tap shows at most one
                // prompt; TextUtils.isEmpty is true only for null or zero length, so a field
                // holding only spaces passes.
                if (TextUtils.isEmpty(name.getText())){
                    toast("请输入联系人姓名");
                }else if (TextUtils.isEmpty(phone.getText())){
                    toast("请输入联系人联系电话");
                }else if (TextUtils.isEmpty(num.getText())){
                    toast("请输入联系人身份证号码");
                }else if (num.getText().toString().length() != 18){
                    toast("请输入有效的身份证号码");
                } else {
                    // The progress dialog opened here is closed in both callbacks below.
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.addContact);
                    acd.putStringValue("contactName", name.getText().toString());
                    acd.putStringValue("contactIdentity", num.getText().toString());
                    acd.putStringValue("contactMobile", phone.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            cancelProcess();
                            toast("添加联系人成功");
                            // The screen closes only after the server confirms, and no result is
                            // set for the caller.
                            finish();
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            // Failure closes the dialog and leaves the entries in place so the
                            // user can retry.
                            cancelProcess();
                            return null;
                        }
                    });
                    ServiceController.addService(acd,AddLianxirenActivity.this);
                }
            }
        });
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        name = (TextView) getView(R.id.add_lianxiren_name);
        num = (TextView) getView(R.id.add_lianxiren_num);
        phone = (TextView) getView(R.id.add_lianxiren_phone);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void addListener() {

    }
}
