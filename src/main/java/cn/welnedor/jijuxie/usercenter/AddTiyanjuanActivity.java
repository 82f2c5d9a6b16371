/*
 * Redeems a coupon code typed by the user. The button posts the code to the addCoupon endpoint and
 * shows a toast on success. The title-bar text opens the list of the user's own coupons.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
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

public class AddTiyanjuanActivity extends MyActivity {

	
	public Button addBtn;
	public EditText text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tiyanjuan);
		setBack();
		// The title-bar action only navigates; it does not depend on the typed code.
		setRightText("我的体验卷", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddTiyanjuanActivity.this, MyTiyanjuanActivity.class);
				startActivity(intent);
			}
		});
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		addBtn = (Button) this.getView(R.id.add_tiyanjuan_btn);
		text = (EditText) this.getView(R.id.add_tiyanjuan_text);
	}

	@Override
	public void initUi() {
		
	}

	@Override
	public void addListener() {
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isEmpty accepts the Editable directly, and a blank field stops the request
				// before any dialog is shown.
				if(TextUtils.isEmpty(text.getText())) {
					toast("兑换码不能为空");
				}else {
					showProcess();
					AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
					acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.addCoupon);
					acd.putStringValue("couponCode", text.getText().toString());
					acd.putObjectValue("iservice", new IServiceLogic() {
						
						@Override
						public AbstractCommonData doSuccess(AbstractCommonData acd) {
							// After a successful redemption the screen stays open and the typed
							// code is left in the field.
							cancelProcess();
							toast("添加成功");
							return null;
						}
						
						@Override
						public AbstractCommonData doError(AbstractCommonData acd) {
							// A failure only hides the progress dialog; nothing in this callback
							// tells the user what went wrong.
							cancelProcess();
							return null;
						}
					});
					ServiceController.addService(acd, AddTiyanjuanActivity.this);
				}
			}
		});
	}

}
