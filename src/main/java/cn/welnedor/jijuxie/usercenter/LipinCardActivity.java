/*
 * Lists the gift cards offered by the coupons endpoint and lets the user redeem one for points.
 * onCreate adds a right-hand text that opens MylipinActivity, then runs findView, initUi and
 * addListener. The adapter built in findView is the one that initUi's success callback fills and
 * that the row-click handler reads. Tapping a row opens a confirmation dialog. Confirming compares
 * the card's couponValue with creditBalance cached in UserUtils.userData, then either shows a
 * toast or posts the card's couponId to the redeemCoupon endpoint.
 */
package cn.welnedor.jijuxie.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.LipinCardAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class LipinCardActivity extends MyActivity {

	public ListView cardList;
	public LipinCardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lipin_card);
		setBack();
		setRightText("我的礼品卡", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LipinCardActivity.this,
						MylipinActivity.class);
				startActivity(intent);
			}
		});
		// The order matters: findView creates the adapter that both initUi's callback and
		// addListener's click handler read.
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		cardList = (ListView) getView(R.id.lipin_card_list);
		// Built before any data arrives so the list view has an adapter at once; rows are appended
		// later in initUi's success callback.
		adapter = new LipinCardAdapter(null, this);
		cardList.setAdapter(adapter);
	}

	@Override
	public void initUi() {
		showProcess();
		// A request is described as a data bag of url, isGet flag and an IServiceLogic callback,
		// then handed to ServiceController.addService with this activity.
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.coupons);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				// Appends rather than replaces, so each further call to initUi adds another copy
				// of the cards to those already shown.
				adapter.list.addAll(acd.getDataValue("resultData")
						.getArrayValue("data"));
				adapter.notifyDataSetChanged();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				// On failure only the progress indicator is dismissed; the list stays as it was
				// and no message is shown.
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);
	}

	@Override
	public void addListener() {
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position is final so the nested dialog listener reads the same row that was
				// tapped.
				new AlertDialog.Builder(LipinCardActivity.this)
						.setTitle("确认购买")
						.setMessage(
								"是否话费"
										+ adapter.list.get(position)
												.getStringValue("couponValue")
										+ "积分购买"
										+ adapter.list.get(position)
												.getStringValue("couponName"))
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										showProcess();
										// Redemption is blocked only when a balance is known and
										// strictly lower. For example, couponValue 500 with
										// balance 300 shows the toast and sends nothing, while
										// balance 500 sends the request. When creditBalance is
										// null the request is sent anyway.
										if (UserUtils.userData
												.getIntValue("creditBalance") != null
												&& adapter.list.get(position)
														.getIntValue(
																"couponValue") > UserUtils.userData
														.getIntValue("creditBalance")) {
											cancelProcess();
											toast("积分不足");
										} else {
											// Unlike the listing request, no isGet flag is set
											// here; the body carries only url, couponId and the
											// callback.
											AbstractCommonData acd = DataConvertFactory
													.getInstanceEmpty();
											acd.putStringValue(
													"url",
													UrlUtils.baseUrl
															+ UrlUtils.redeemCoupon);
											acd.putStringValue(
													"couponId",
													adapter.list
															.get(position)
															.getStringValue(
																	"couponId"));
											acd.putObjectValue(
													"iservice",
													new IServiceLogic() {

														@Override
														public AbstractCommonData doSuccess(
																AbstractCommonData acd) {
															cancelProcess();
															// Success only shows a toast; neither the cached
															// balance in UserUtils.userData nor this list is
															// updated here.
															toast("购买成功，请到我的礼品卡内查看");
															return null;
														}

														@Override
														public AbstractCommonData doError(
																AbstractCommonData acd) {
															cancelProcess();
															return null;
														}
													});
											ServiceController.addService(acd,
													LipinCardActivity.this);
										}
									}
								}).setNegativeButton("取消", null).show();

			}
		});
	}

}
