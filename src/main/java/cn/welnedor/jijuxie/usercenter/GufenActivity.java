/*
 * Shows last quarter's stock share and its earnings, and submits a withdrawal request for the
 * typed amount. initUi fetches userStock once, on create. The withdraw button posts to withdraw
 * with the type 股份分红 and closes the screen on success.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class GufenActivity extends MyActivity {

	public TextView shouyi;
	public TextView gufen;
	public EditText tixian;
	public Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gufen);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		btn = (Button) getView(R.id.gufen_tixian_btn);
		tixian = (EditText) getView(R.id.gufen_tixian);
		shouyi = (TextView) getView(R.id.gufen_shouyi_num);
		gufen = (TextView) getView(R.id.gufen_gufen_num);
	}

	@Override
	public void initUi() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + "userStock");
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				// stockShare decides the branch. With stockShare 100 and amount 50 the labels read
				// 上季度份额：100股 and 对应收益：50元. A null stockShare shows zeros for both, even when
				// amount is present.
				if (acd.getDataValue("resultData").getDataValue("data")
						.getStringValue("stockShare") != null) {
					gufen.setText("上季度份额："
							+ acd.getDataValue("resultData")
									.getDataValue("data")
									.getStringValue("stockShare") + "股");
					shouyi.setText("对应收益："
							+ acd.getDataValue("resultData")
									.getDataValue("data")
									.getStringValue("amount") + "元");
				} else {
					gufen.setText("上季度份额：0股");
					shouyi.setText("对应收益：0元");
				}
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				// A failed request falls back to the same zero labels as a missing stockShare.
				gufen.setText("上季度份额：0股");
				shouyi.setText("对应收益：0元");
				return null;
			}
		});
		ServiceController.addService(acd, GufenActivity.this);
	}

	@Override
	public void addListener() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked here, and the text is sent unchanged as amount.
				if (TextUtils.isEmpty(tixian.getText())) {
					toast("请输入提现金额");
				} else {
					showProcess();
					AbstractCommonData acd = DataConvertFactory
							.getInstanceEmpty();
					// Unlike the balance query, this request sets no isGet flag.
					acd.putStringValue("url", UrlUtils.baseUrl + "withdraw");
					acd.putStringValue("withdrawType", "股份分红");
					acd.putStringValue("amount", tixian.getText().toString());
					acd.putObjectValue("iservice", new IServiceLogic() {

						@Override
						public AbstractCommonData doSuccess(
								AbstractCommonData acd) {
							cancelProcess();
							toast("申请提现成功，请等待处理");
							// Closing on success means a second withdrawal needs the screen
							// reopened. On error the screen stays open with the entered amount.
							finish();
							return null;
						}

						@Override
						public AbstractCommonData doError(AbstractCommonData acd) {
							cancelProcess();
							return null;
						}
					});
					ServiceController.addService(acd, GufenActivity.this);
				}
			}
		});
	}
}
