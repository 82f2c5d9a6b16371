/*
 * Form for adding a bank account with five required text fields. On submit the fields are checked
 * in order, and the first empty one shows its own toast and stops the submit. When all five are
 * filled, it posts them to baseUrl plus addAccount. A successful request shows a toast and closes
 * the screen. A failed one only dismisses the progress indicator, leaving the entries in place for
 * another try.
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

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class ShoukuanActivity extends MyActivity {
	public EditText bank;

	public EditText zhihang;

	public EditText code;

	public EditText city;

	public EditText provice;

	public Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoukuan);

		setBack();

		findView();
		initUi();
		addListener();

	}

	@Override
	public void findView() {
		bank = (EditText) getView(R.id.shoukuan_bank);
		zhihang = (EditText) getView(R.id.shoukuan_zhihang);
		code = (EditText) getView(R.id.shoukuan_code);
		city = (EditText) getView(R.id.shoukuan_city);
		provice = (EditText) getView(R.id.shoukuan_provice);

		submit = (Button) getView(R.id.shoukuan_submit);
	}

	@Override
	public void initUi() {

	}

	@Override
	public void addListener() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order: bank, branch, account number, city, then province,
				// and only the first empty field is reported. TextUtils.isEmpty is true for null
				// or zero length, so input made only of spaces passes.
				if (TextUtils.isEmpty(bank.getText()))
					toast("请输入银行名称");
				else if (TextUtils.isEmpty(zhihang.getText()))
					toast("请输入支行名称");
				else if (TextUtils.isEmpty(code.getText()))
					toast("请输入银行卡哈");
				else if (TextUtils.isEmpty(city.getText()))
					toast("请输入城市名称");
				else if (TextUtils.isEmpty(provice.getText()))
					toast("请输入省份名称");
				else {
					showProcess();
					AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
					// The request keys are sent exactly as written here, including the capitalised
					// ProvinceName.
					acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.addAccount);
					acd.putStringValue("bankName", bank.getText().toString());
					acd.putStringValue("branchName", zhihang.getText().toString());
					acd.putStringValue("accountNo", code.getText().toString());
					acd.putStringValue("cityName", city.getText().toString());
					acd.putStringValue("ProvinceName", provice.getText().toString());
					acd.putObjectValue("iservice", new IServiceLogic() {

						@Override
						public AbstractCommonData doSuccess(AbstractCommonData acd) {
							cancelProcess();
							System.out.println(acd);
							toast("添加成功");
							// The form closes only on success.
							finish();
							return null;
						}

						@Override
						public AbstractCommonData doError(AbstractCommonData acd) {
							// On error the form stays open with every entry kept, and no message
							// is shown here.
							cancelProcess();
							return null;
						}
					});
					ServiceController.addService(acd, ShoukuanActivity.this);
				}
			}
		});
	}

}
