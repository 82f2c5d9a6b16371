/*
 * Lists the user's own gift cards. When started with the boolean extra "isuse" set to true, it
 * also offers a right-hand action that returns the checked cards. initUi fetches the cards and
 * builds the adapter in its callback, passing the same isuse flag. The action gathers rows whose
 * ischeck value is true and returns them as JSON under "json", together with "userCouponId", with
 * result code App.COUPON.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.MyLipinCardAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

public class MylipinActivity extends MyActivity {

	public ListView list;
	public MyLipinCardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylipin);
		setBack();
		findView();
		initUi();
		addListener();
		// Checked after initUi has only queued the request, so the button appears whether or not
		// the data has arrived.
		if (this.getIntent().getBooleanExtra("isuse", false)) {
			setRightText("选择", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stays -1 when no card is checked.
					int userCouponId = -1;
					AbstractCommonData data = DataConvertFactory
							.getInstanceEmpty();
					List<AbstractCommonData> list = new ArrayList<AbstractCommonData>();
					// Before the cards have come (or when the request failed) nothing is checked.
					if (adapter != null)
					for (AbstractCommonData item : adapter.list) {
						// Rows never toggled carry no ischeck value, so null counts as unchecked.
						if (item.getBooleanValue("ischeck") != null
								&& item.getBooleanValue("ischeck")) {
							list.add(item);
							// When several cards are checked, the list holds them all but
							// userCouponId ends as the last one in list order. For example,
							// checked ids 7 then 9 return 9.
							userCouponId = item.getIntValue("userCouponId");
						}
					}
					data.putArrayValue("list", list);
					Intent intent = new Intent();
					intent.putExtra("json",
							DataConvertFactory.praseNormJson(data));
					intent.putExtra("userCouponId", userCouponId);
					// The caller must test for result code App.COUPON to pick up the selection.
					setResult(App.COUPON, intent);
					finish();
				}
			});
		}
	}

	@Override
	public void findView() {
		list = (ListView) getView(R.id.my_lipin_card_list);
	}

	@Override
	public void initUi() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.myGiftCards);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				System.out.println(acd);
				adapter = new MyLipinCardAdapter(acd.getDataValue("resultData")
						.getArrayValue("data"), MylipinActivity.this,
						getIntent().getBooleanExtra("isuse", false));
				list.setAdapter(adapter);
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				// On failure adapter stays null and the choose button returns an empty list with
				// userCouponId -1.
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);
	}

	@Override
	public void addListener() {
	}

}
