/*
 * Shows the user's cached income balance and sends a withdrawal request for the amount typed into
 * the input field. A click on the button builds a request record holding the endpoint URL, a fixed
 * withdrawal type and the amount, attaches a callback and queues it through the service
 * controller. On success the callback subtracts the amount from the shared cached user record,
 * shows a message and closes the screen.
 */
package cn.welnedor.jijuxie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class YueActivity extends MyActivity {

    public Button btn;
    public EditText tixian;
    public TextView shouyi, yue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findView, because the lookups there search it. findView
        // must run before initUi and addListener, which use the fields it fills.
        setContentView(R.layout.activity_yue);

        setBack();
        findView();
        initUi();
        addListener();
    }

    @Override
    public void findView() {
        btn = (Button) getView(R.id.yue_tixian_btn);
        tixian = (EditText) getView(R.id.yue_tixian);
        yue = (TextView) getView(R.id.yue_yue_num);
    }

    @Override
    public void initUi(){
        // A missing balance is shown as 0 instead of concatenating null into the text.
        if (UserUtils.userData.getStringValue("incomeBalance") == null){
            yue.setText("当前余额：0元");
        }else{
            yue.setText("当前余额：" + UserUtils.userData.getStringValue("incomeBalance") + "元");
        }
    }

    @Override
    public void addListener() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input stops here with a prompt, so no spinner is shown and no request
                // is sent.
                if (TextUtils.isEmpty(tixian.getText())){
                    toast("请输入提现金额");
                    return;
                }
                showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl + "withdraw");
                acd.putStringValue("withdrawType", "房租收益");
                acd.putStringValue("amount", tixian.getText().toString());
                acd.putObjectValue("iservice", new IServiceLogic() {
                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        cancelProcess();
                        // The cached balance is reduced by the typed amount so the shared user
                        // record reflects the withdrawal without a reload. For example, a balance
                        // of 150.0 with 50 entered becomes 100.0.
                        UserUtils.userData.putDoubleValue("incomeBalance", UserUtils.userData.getDoubleValue("incomeBalance") - Double.parseDouble(tixian.getText().toString()));
                        toast("申请提现成功，请等待处理");
                        finish();
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        cancelProcess();
                        return null;
                    }
                });
                ServiceController.addService(acd, YueActivity.this);

            }
        });
    }
}
