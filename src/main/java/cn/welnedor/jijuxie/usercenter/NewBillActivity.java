/*
 * Shows order lists under two tabs: tag 1 loads listMyOrders into the fangke tab, and tag 2 loads
 * listOrdersBySeller into the fangdong tab. currentPage holds the selected tab, and onResume
 * reloads it through changeTitle() each time the screen comes back. getData sends a GET request
 * through ServiceController, and its success callback replaces adapter.list. The click handlers
 * read adapter.list by row position. A tap opens RuzhuDetailMainActivity for that order, and a
 * long press offers deletion for status 4 or 8 orders. The tab header shows only when userData's
 * houseOwner is true.
 */
package cn.welnedor.jijuxie.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.BillAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

// 订单列表
public class NewBillActivity extends MyActivity implements View.OnClickListener {
	public LinearLayout fangdong;
	public LinearLayout fangke;
	public LinearLayout title;

	public TextView fangdongText;
	public ImageView fangdongImg;

	public TextView fangkeText;
	public ImageView fangkeImg;

	public ListView billList;

	public BillAdapter adapter;

	/**
	 * Starts at 1, so the first onResume loads listMyOrders and highlights fangke. A later
	 * changeTitle(1) does nothing until the other tab has been chosen.
	 */
	public int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_bill);
		setBack();
		findView();
		initUi();
		addListener();

	}

	@Override
	public void findView() {
		fangdong = (LinearLayout) getView(R.id.new_bill_fangdong);
		fangke = (LinearLayout) getView(R.id.new_bill_fangke);
		title = (LinearLayout) getView(R.id.new_bill_title);

		fangdongText = (TextView) getView(R.id.new_bill_fangdong_text);
		fangdongImg = (ImageView) getView(R.id.new_bill_fangdong_img);

		fangkeText = (TextView) getView(R.id.new_bill_fangke_text);
		fangkeImg = (ImageView) getView(R.id.new_bill_fangke_img);

		billList = (ListView) getView(R.id.new_bill_list);
		// The adapter starts with a null list, which is filled only by getData's success callback.
		adapter = new BillAdapter(this, null);

		fangdong.setOnClickListener(this);
		fangke.setOnClickListener(this);

		billList.setAdapter(adapter);

	}

	@Override
	public void initUi() {
		// getBooleanValue can return null, so it is checked before unboxing. A null or false value
		// hides the header, leaving the user on whichever tab currentPage holds.
		if (UserUtils.userData.getBooleanValue("houseOwner") != null
				&& UserUtils.userData.getBooleanValue("houseOwner")) {// 是房东
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The fangdong tab maps to tag 2 (seller orders) and the fangke tab maps to tag 1.
		case R.id.new_bill_fangdong:
			changeTitle(2);
			break;
		case R.id.new_bill_fangke:
			changeTitle(1);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the current tab on every resume, for example after returning from the detail
		// screen.
		changeTitle();
	}

	/**
	 * Returns without doing anything when tag equals currentPage, so tapping the tab already
	 * selected sends no request. Otherwise it resets both tabs to black and white, requests the
	 * new list and colours the chosen tab red. A tag other than 1 or 2 still changes currentPage
	 * and resets the colours, but it loads nothing.
	 */
	public void changeTitle(int tag) {

		if (currentPage != tag) {
			currentPage = tag;
			// This redraws the old list; adapter.list is replaced only when the request's
			// doSuccess runs.
			adapter.notifyDataSetChanged();
			fangdongText.setTextColor(Color.BLACK);
			fangdongImg.setBackgroundColor(Color.WHITE);
			fangkeText.setTextColor(Color.BLACK);
			fangkeImg.setBackgroundColor(Color.WHITE);

			switch (tag) {
			case 1:
				getData(UrlUtils.listMyOrders);
				fangkeText.setTextColor(Color.RED);
				fangkeImg.setBackgroundColor(Color.RED);
				break;
			case 2:
				// Seller orders are always requested as page 1.
				getData(UrlUtils.listOrdersBySeller + "?page=1");
				fangdongText.setTextColor(Color.RED);
				fangdongImg.setBackgroundColor(Color.RED);
				break;
			}
		}
	}

	/**
	 * Same steps as changeTitle(int) without the equality check, so onResume can reload a tab that
	 * is already selected.
	 */
	public void changeTitle() {
		adapter.notifyDataSetChanged();
		fangdongText.setTextColor(Color.BLACK);
		fangdongImg.setBackgroundColor(Color.WHITE);
		fangkeText.setTextColor(Color.BLACK);
		fangkeImg.setBackgroundColor(Color.WHITE);

		switch (currentPage) {
		case 1:
			getData(UrlUtils.listMyOrders);
			fangkeText.setTextColor(Color.RED);
			fangkeImg.setBackgroundColor(Color.RED);
			break;
		case 2:
			getData(UrlUtils.listOrdersBySeller + "?page=1");
			fangdongText.setTextColor(Color.RED);
			fangdongImg.setBackgroundColor(Color.RED);
			break;
		}

	}

	/**
	 * Builds the request map: the URL is baseUrl plus the given path, isGet is true, and the
	 * callback is stored under "iservice". Both callbacks dismiss the progress indicator that was
	 * shown first.
	 */
	public void getData(String url) {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + url);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				System.out.println(acd);

				try {
					// resultData.data is read as an array first. If that throws, the catch reads
					// data.orderHeaders instead, and an exception there propagates out of
					// doSuccess.
					adapter.list = acd.getDataValue("resultData").getArrayValue("data");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// data 不是数组时，订单在 data.orderHeaders 中
					adapter.list = acd.getDataValue("resultData").getDataValue("data")
							.getArrayValue("orderHeaders");
					adapter.notifyDataSetChanged();
				}

				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();

				return null;
			}
		});
		ServiceController.addService(acd, this);

	}

	@Override
	public void addListener() {
		billList.setOnItemLongClickListener(new MyOnItemLongClickListener());
		billList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("list click");
				// position indexes adapter.list directly, so the list must be the one the adapter
				// is showing. The intent passes orderId, orderStatus, couponValue and the current
				// tab.
				Intent intent = new Intent(NewBillActivity.this,
						RuzhuDetailMainActivity.class);
				intent.putExtra("orderId",
						adapter.list.get(position).getStringValue("orderId"));
				intent.putExtra("orderStatus",
						adapter.list.get(position).getIntValue("orderStatus"));
				intent.putExtra("currentPage", currentPage);
				intent.putExtra("couponValue",
						adapter.list.get(position).getDoubleValue("couponValue"));
				startActivity(intent);
			}
		});
	}

	class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Only orders with orderStatus 4 or 8 can be deleted; any other status gets a toast.
			// Both branches return true, so the long press is consumed.
			if (adapter.list.get(position).getIntValue("orderStatus") == 4
					|| adapter.list.get(position).getIntValue("orderStatus") == 8) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewBillActivity.this);
				builder.setTitle("提示").setMessage("是否删除订单？")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showProcess();
								AbstractCommonData acd = DataConvertFactory
										.getInstanceEmpty();
								acd.putStringValue("url",
										UrlUtils.baseUrl + "delOrder");
								// The order is looked up by position when Delete is pressed, and
								// that same object is later removed on success.
								final AbstractCommonData order = adapter.list.get(position);
								acd.putStringValue("orderId", order.getStringValue("orderId"));
								acd.putObjectValue("iservice", new IServiceLogic() {

									@Override
									public AbstractCommonData doSuccess(
											AbstractCommonData acd) {
										cancelProcess();
										toast("删除成功");
										// Removes the order long-pressed, by itself, since an
										// earlier delete may have moved its row.
										adapter.list.remove(order);
										adapter.notifyDataSetChanged();
										return null;
									}

									@Override
									public AbstractCommonData doError(
											AbstractCommonData acd) {
										cancelProcess();
										return null;
									}
								});
								ServiceController.addService(acd, NewBillActivity.this);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

			} else {
				toast("该订单不可删除");
			}
			return true;
		}

	}

}
