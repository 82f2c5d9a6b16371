/*
 * Collects the details of an invoice request and submits them to the server. Clicking submit
 * checks that title, amount, contact, phone and address are non-empty in that order, and stops at
 * the first empty one with a toast. It then checks the amount against the invBalance limit in
 * UserUtils.userData, when that entry exists. Only then is the request posted: success closes the
 * screen, and an error just dismisses the progress dialog.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class FaPiaoActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_piao);
        setBack();
        findView();
        initUi();
        addListener();
    }
    public EditText title,amount,contact,phone,address;
    public Button submit;
    @Override
    public void findView() {
        title = (EditText) getView(R.id.fapiao_title);
        amount = (EditText) getView(R.id.fapiao_amount);
        contact = (EditText) getView(R.id.fapiao_contact);
        phone = (EditText) getView(R.id.fapiao_phone);
        address = (EditText) getView(R.id.fapiao_address);
        submit = (Button) getView(R.id.fapiao_submit);
    }

    @Override
    public void initUi() {
        // Prints the cached user data, which includes the invBalance read by the submit check.
        System.out.println(UserUtils.userData);
    }

    @Override
    public void addListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(title.getText()))
                {
                    toast("发票抬头不能为空");
                }else if (TextUtils.isEmpty(amount.getText()))
                {
                    toast("发票金额不能为空");
                }else if (TextUtils.isEmpty(contact.getText()))
                {
                    toast("联系人不能为空");
                }else if (TextUtils.isEmpty(phone.getText()))
                {
                    toast("联系方式不能为空");
                }else if (TextUtils.isEmpty(address.getText()))
                {
                    toast("邮寄地址不能为空");
                }else
                {
                    try {
                        // Without an invBalance entry the limit check is skipped, and the amount
                        // is sent without being parsed.
                        if (UserUtils.userData.getDoubleValue("invBalance") != null)
                        {
                            // The parsed float is compared with the unboxed double. For example,
                            // invBalance 100.0 rejects "150", and text like "abc" makes parseFloat
                            // throw and lands in the catch below.
                            if (Float.parseFloat(amount.getText().toString()) > UserUtils.userData.getDoubleValue("invBalance")) {
                                toast("发票金额大于限额");
                                return;
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        System.out.println(amount.getText().toString());
                        // Any exception from parsing or comparing ends the click here, before the
                        // progress dialog is shown.
                        toast("输入金额有误");
                        return;
                    }
                    // This is reached only when all five fields are filled and the amount check
                    // has passed or been skipped.
                    showProcess();
                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                    acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.reqInv);
                    acd.putStringValue("title",title.getText().toString());
                    // The amount is sent as the typed text, not as the parsed number.
                    acd.putStringValue("amount",amount.getText().toString());
                    acd.putStringValue("contact",contact.getText().toString());
                    acd.putStringValue("phone",phone.getText().toString());
                    acd.putStringValue("address",address.getText().toString());
                    acd.putObjectValue("iservice", new IServiceLogic() {
                        @Override
                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                            cancelProcess();
                            toast("提交发票成功");
                            finish();
                            return null;
                        }

                        @Override
                        public AbstractCommonData doError(AbstractCommonData acd) {
                            cancelProcess();
                            return null;
                        }
                    });
                    // The request runs asynchronously, and the callbacks above close the progress
                    // dialog in both outcomes.
                    ServiceController.addService(acd,FaPiaoActivity.this);
                }
            }
        });
    }
}
