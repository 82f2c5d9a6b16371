/*
 * Shows one order's details and lets the user act on it. onCreate reads the order id, status, page
 * and coupon value from the launching Intent. Each onResume binds the views, sets which buttons
 * are visible from status and page, fetches the order from the server and attaches click
 * listeners. The fetch callback fills the texts, splits order lines into room cost and other cost,
 * computes the total and may change the button layout depending on whether the logged-in user's
 * mobile equals the seller's. Button taps dispatch on the button's current label, so the labels
 * set in initUi and the callback decide which action runs.
 */
package cn.welnedor.jijuxie.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.ContactsActivity;
import cn.welnedor.jijuxie.GoodsActivity;
import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.PingjiaActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.RuzhuAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.utils.ZhifuResult;
import cn.welnedor.jijuxie.view.NoScrollListview;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RuzhuDetailMainActivity extends MyActivity {

	/**
	 * Bound in findView; getData's callback writes them once the order arrives.
	 */
	public TextView name, username, userPhone, address, num, time, youhui;
	public TextView price, yajin, nameTag, phoneTag, zongjia, qita;
	public String orderId;
	public NoScrollListview detailList;
	public RuzhuAdapter adapter;
	/**
	 * Order payload from the detail response; stays null until the fetch succeeds, and zhifu reads
	 * the order name from it.
	 */
	public AbstractCommonData billData;
	public Button cancelBtn, bottomBtn1, bottomBtn2;
	/**
	 * orderStatus defaults to 0 and currentPage to 1 when the Intent lacks them; initUi only
	 * handles statuses 1 to 10, so other values keep the layout's own visibility.
	 */
	public int orderStatus, currentPage;
	public LinearLayout bottomLayout;
	public RelativeLayout contacts, good, zhifuLayout;
	/**
	 * Each holds a "list" array that a click listener serializes to JSON and passes to
	 * ContactsActivity or GoodsActivity.
	 */
	public AbstractCommonData contactsData;
	public AbstractCommonData goodData;
	public RadioButton zhifubao, weixin;
	/**
	 * Subtracted from the total and shown in the youhui view.
	 */
	public double couponValue;
	/**
	 * The total formatted with df; zhifu sends it as the price of the unifiedorder request.
	 */
	public String zongjiaText;

	/**
	 * Formats the check-in and check-out millisecond values as dates.
	 */
	public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * One decimal place, so 123.456 prints as "123.5".
	 */
	public DecimalFormat df = new DecimalFormat("0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruzhu_detail_main);
		// Coupon defaults to 0.0, so the total is unchanged when none is passed.
		couponValue = getIntent().getDoubleExtra("couponValue", 0.0);
		orderId = getIntent().getStringExtra("orderId");
		orderStatus = getIntent().getIntExtra("orderStatus", 0);
		currentPage = getIntent().getIntExtra("currentPage", 1);
		// Created empty here so the goods and contacts listeners have something to serialize even
		// before the fetch fills them.
		goodData = DataConvertFactory.getInstanceEmpty();
		contactsData = DataConvertFactory.getInstanceEmpty();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All of this runs on every resume, so returning to the screen refetches the order and
		// re-registers the listeners; findView must run first because initUi and getData use the
		// views.
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		zhifuLayout = (RelativeLayout) getView(R.id.ruzhu_detail_zhifu_layout);
		zhifubao = (RadioButton) getView(R.id.bill_queren_zhifubao);
		weixin = (RadioButton) getView(R.id.bill_queren_weixin);
		name = (TextView) getView(R.id.ruzhu_detail_name);
		address = (TextView) getView(R.id.ruzhu_detail_address);
		price = (TextView) getView(R.id.ruzhu_detail_price);
		yajin = (TextView) getView(R.id.ruzhu_detail_yajin);
		time = (TextView) getView(R.id.ruzhu_detail_time);
		username = (TextView) getView(R.id.ruzhu_detail_username);
		userPhone = (TextView) getView(R.id.ruzhu_detail_userphone);
		num = (TextView) getView(R.id.ruzhu_detail_num);
		nameTag = (TextView) getView(R.id.ruzhu_detail_name_tag);
		phoneTag = (TextView) getView(R.id.ruzhu_detail_phone_tag);
		detailList = (NoScrollListview) getView(R.id.ruzhu_detail_list);
		cancelBtn = (Button) getView(R.id.ruzhu_detail_cancel);
		bottomBtn1 = (Button) getView(R.id.ruzhu_detail_bottom1);
		bottomBtn2 = (Button) getView(R.id.ruzhu_detail_bottom2);
		bottomLayout = (LinearLayout) getView(R.id.ruzhu_detail_bottom_layout);
		contacts = (RelativeLayout) getView(R.id.ruzhu_detail_main_contacts);
		good = (RelativeLayout) getView(R.id.ruzhu_detail_main_goods);
		zongjia = (TextView) getView(R.id.ruzhu_detail_zongjia);
		qita = (TextView) getView(R.id.ruzhu_detail_qita);
		youhui = (TextView) getView(R.id.ruzhu_detail_youhui);
	}

	@Override
	public void initUi() {
		// Picks the visible controls from status and page. For example, status 2 on page 1 shows
		// the two bottom buttons labelled cancel and confirm payment plus the payment choice
		// layout, while status 1 on another page labels them cancel and confirm accepting.
		switch (orderStatus) {
		case 1:
			if (currentPage == 1) {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.VISIBLE);
				cancelBtn.setText("取消订单");
			} else {
				bottomBtn1.setText("取消订单");
				bottomBtn2.setText("确认接单");
				bottomLayout.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (currentPage == 1) {
				bottomBtn1.setText("取消订单");
				bottomBtn2.setText("确认支付");
				bottomLayout.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.GONE);
				zhifuLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.VISIBLE);
				System.out.println("11111");
			}
			break;
		case 3:
			if (currentPage == 1) {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.VISIBLE);
				zhifuLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
			}
			break;
		case 4:
			if (currentPage == 1) {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
				zhifuLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
			}
			break;
		case 5:
			if (currentPage == 1) {
				bottomBtn1.setText("立即申诉");
				bottomBtn2.setText("立即评价");
				bottomLayout.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.GONE);
				zhifuLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.VISIBLE);
				zhifuLayout.setVisibility(View.GONE);
				cancelBtn.setText("立即申诉");
			}
			break;
		case 6:
			zhifuLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			break;
		case 7:
			if (currentPage == 1) {
				bottomLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
				zhifuLayout.setVisibility(View.GONE);
				// The label is set even though the button stays hidden for status 7.
				cancelBtn.setText("立即评价");
			} else {
				bottomLayout.setVisibility(View.GONE);
				zhifuLayout.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
			}
			break;
		case 8:
			zhifuLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			break;
		case 9:
			zhifuLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			break;
		case 10:
			zhifuLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			break;
		}

		// Runs after the visibility setup so the callback's role-based overrides take effect last.
		getData();
	}

	public void getData() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		// GET request with the order id in the query string; the callback below handles the reply.
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getOrderDetail + "?orderId=" + orderId);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				// Accumulators for room cost and the cost of all other lines.
				double qita = 0, fangjian = 0;
				List<AbstractCommonData> list = new ArrayList<AbstractCommonData>();
				youhui.setText(df.format(couponValue));
				System.out.println(acd);
				// The reply nests the order under resultData.data.
				billData = acd.getDataValue("resultData").getDataValue("data");
				contactsData.putArrayValue("list", billData.getArrayValue("contacts"));
				address.setText(billData.getDataValue("product").getStringValue("address"));

				// A null or empty seller name shows "未指定" (not specified).
				username.setText(billData.getDataValue("seller").getStringValue("name") == null ? "未指定" : (billData.getDataValue("seller").getStringValue("name").length() >= 1 ? billData.getDataValue("seller").getStringValue("name") : "未指定"));
				userPhone.setText(billData.getDataValue("seller").getStringValue("mobile"));
				double yajinMoney;
				AbstractCommonData data = billData.getDataValue("orderHeader");
                // A missing deposit counts as 0.0 in the total.
                if(data.getDoubleValue("deposite") == null) {
                    yajinMoney = 0.0;
                } else {
                    yajinMoney = data.getDoubleValue("deposite");
                }
				// Lines that are not the room go into this list during the loop below.
				goodData.putArrayValue("list", list);
				// the room line goes into fangjian, every other line into qita and the goods list
				for (AbstractCommonData a : billData.getArrayValue("orderDetails")) {
					// The room line is found by its productId equalling the header's roomId. For
					// example, a room at 200 × 2 gives fangjian 400 and a service at 30 × 1 gives
					// qita 30.
					if (a.getStringValue("productId").equals(data.getStringValue("roomId"))) {
						fangjian = fangjian + a.getDoubleValue("unitPrice") * a.getIntValue("quantity");
					} else {
						qita = qita + a.getDoubleValue("unitPrice") * a.getIntValue("quantity");
						list.add(a);
					}

				}
				// The commented flag is null-checked before unboxing; for status 5 the second
				// button becomes a grey "已评价" (already evaluated), a label the click dispatch
				// matches to no action.
				if (data.getBooleanValue("commented") != null && data.getBooleanValue("commented")) {
					if (orderStatus == 5) {
						bottomBtn2.setText("已评价");
						bottomBtn2.setTextColor(0xffa7a7a9);
					}
				}

				name.setText(data.getStringValue("orderName"));
				// Deposit is shown as the raw string from the reply, or "0.0" when absent.
				yajin.setText((data.getStringValue("deposite") == null ? "0.0" : data.getStringValue("deposite")) + "元");
				price.setText(df.format(fangjian) + "元");
				RuzhuDetailMainActivity.this.qita.setText(df.format(qita) + "元");
				// Total is room + other + deposit − coupon; with 400, 30, a deposit of 100 and a
				// coupon of 20 it shows "510.0元".
				zongjia.setText(df.format(qita + fangjian + yajinMoney - couponValue) + "元");
				zongjiaText = df.format(qita + fangjian + yajinMoney - couponValue);
				// list now refers to all order lines: room count and dates come from the first
				// line, and the adapter gets the rest through subList(1, size).
				list = billData.getArrayValue("orderDetails");
				num.setText(list.get(0).getIntValue("quantity") + "间");
				// Any exception while reading or formatting the dates shows "不可用" (unavailable)
				// instead.
				try {
					time.setText(sf.format(list.get(0).getLongValue("checkinDate")) + "至" + sf.format(list.get(0).getLongValue("checkoutDate")));
				} catch (Exception e) {
					time.setText("不可用");
				}

				// If building the sublist or adapter throws, the list is left without an adapter.
				try {
					adapter = new RuzhuAdapter(RuzhuDetailMainActivity.this, list.subList(1, list.size()));
					detailList.setAdapter(adapter);
				} catch (Exception e) {

				}

				// Compares the seller's mobile with the logged-in user's, regardless of
				// currentPage. A non-seller on status 1 gets the single cancel button; the seller
				// on status 2 gets the single button with payment choices hidden.
				if (!billData.getDataValue("seller").getStringValue("mobile").equals(UserUtils.userData.getStringValue("mobile")) && orderStatus == 1) {
					cancelBtn.setText("取消订单");
					bottomLayout.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.VISIBLE);
				} else if (billData.getDataValue("seller").getStringValue("mobile").equals(UserUtils.userData.getStringValue("mobile")) && orderStatus == 2) {
					bottomLayout.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.VISIBLE);
					zhifuLayout.setVisibility(View.GONE);
				}

				cancelProcess();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				finish();
				return null;
			}

		});

		// Queues the request with this activity as context; the callbacks above run when it
		// answers.
		ServiceController.addService(acd, this);
	}

	@Override
	public void addListener() {
		// Opens the goods screen with the non-room order lines collected by the fetch.
		good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RuzhuDetailMainActivity.this, GoodsActivity.class);
                intent.putExtra("json", DataConvertFactory.praseNormJson(goodData));
				startActivity(intent);
			}
		});
		// Opens the contacts screen with the contacts array copied from the order.
		contacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RuzhuDetailMainActivity.this, ContactsActivity.class);
                intent.putExtra("json", DataConvertFactory.praseNormJson(contactsData));
				startActivity(intent);

			}
		});
		// Dispatches on the exact label: cancel order, evaluate, appeal, confirm payment or
		// confirm accepting. Any label text changed in initUi or getData must match one of these
		// strings, or the tap does nothing.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Button btn = (Button) v;
				if (btn.getText().toString().equals("取消订单")) {
					cancel();
				} else if (btn.getText().toString().equals("立即评价")) {
					pingjia();
				} else if (btn.getText().toString().equals("立即申诉")) {
					shenshu();
				} else if (btn.getText().toString().equals("确认支付")) {
					// Payment first shows the cancellation terms; only the positive button calls
					// zhifu, and the negative one just dismisses.
					AlertDialog.Builder builder = new AlertDialog.Builder(RuzhuDetailMainActivity.this);
					builder.setTitle("请注意");
					builder.setMessage("入住前一天14:00之前取消订单，订单金额全部退还；\n入住前一天14:00至入住当天18:00之前取消订单，扣除50％当日房费；\n入住当天18:00之后取消订单，扣除全部当日房费。\n如若订单行程发生变化，请通过400-000-0000联系我们");
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					builder.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							zhifu();
						}
					}).show();
				} else if (btn.getText().toString().equals("确认接单")) {
					quren();
				}
			}
		});

		// Same dispatch as cancelBtn, so any label works on either bottom button.
		bottomBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Button btn = (Button) v;
				if (btn.getText().toString().equals("取消订单")) {
					cancel();
				} else if (btn.getText().toString().equals("立即评价")) {
					pingjia();
				} else if (btn.getText().toString().equals("立即申诉")) {
					shenshu();
				} else if (btn.getText().toString().equals("确认支付")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RuzhuDetailMainActivity.this);
					builder.setTitle("请注意");
					builder.setMessage("入住前一天14:00之前取消订单，订单金额全部退还；\n入住前一天14:00至入住当天18:00之前取消订单，扣除50％当日房费；\n入住当天18:00之后取消订单，扣除全部当日房费。\n如若订单行程发生变化，请通过400-000-0000联系我们");
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					builder.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							zhifu();
						}
					}).show();
				} else if (btn.getText().toString().equals("确认接单")) {
					quren();
				}
			}

		});
		// Same dispatch again; its payment dialog's terms add a clause about 30% of paid service
		// fees.
		bottomBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Button btn = (Button) v;
				if (btn.getText().toString().equals("取消订单")) {
					cancel();
				} else if (btn.getText().toString().equals("立即评价")) {
					pingjia();
				} else if (btn.getText().toString().equals("立即申诉")) {
					shenshu();
				} else if (btn.getText().toString().equals("确认支付")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RuzhuDetailMainActivity.this);
					builder.setTitle("请注意");
					builder.setMessage("入住前一天14:00之前取消订单，订单金额全部退还；\n入住前一天14:00至入住当天18:00之前取消订单，扣除50％当日房费及30%全部有偿服务费用；\n入住当天18:00之后取消订单，扣除全部当日房费及30%全部有偿服务费用。\n如若订单行程发生变化，请通过400-000-0000联系我们");
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					builder.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							zhifu();
						}
					}).show();
				} else if (btn.getText().toString().equals("确认接单")) {
					quren();
				}
			}
		});
	}

	/**
	 * Requires one of the two payment radio buttons to be checked, otherwise a toast asks for a
	 * method; each checked button's branch runs on its own.
	 */
	public void zhifu() {
		if (weixin.isChecked() || zhifubao.isChecked()) {
			if (zhifubao.isChecked()) {
				// The result callback is stored in UserUtils before payment starts; a success
				// closes this screen, while errors and cancels leave it open.
				UserUtils.zhifuResult = new ZhifuResult() {

					@Override
					public void onSuccess() {
						finish();
					}

					@Override
					public void onError() {

					}

					@Override
					public void onCancel() {

					}
				};
				// Passes the order name as both text arguments, along with the order id.
				zhifubao(billData.getDataValue("orderHeader").getStringValue("orderName"), billData.getDataValue("orderHeader").getStringValue("orderName"), "0.01", orderId);
			}
			if (weixin.isChecked()) {
				// On success this callback asks the server for the payment status with payType=2
				// and closes the screen only when that query succeeds.
				UserUtils.zhifuResult = new ZhifuResult() {

					@Override
					public void onSuccess() {
						// confirm the payment state with the server before closing
						showProcess();
						AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
						acd.putStringValue("url", UrlUtils.baseUrl + "queryPayStatus?tradeNo=" + orderId + "&payType=2");
						acd.putBooleanValue("isGet", true);
						acd.putObjectValue("iservice", new IServiceLogic() {

							@Override
							public AbstractCommonData doSuccess(AbstractCommonData acd) {
								cancelProcess();
								finish();
								return null;
							}

							@Override
							public AbstractCommonData doError(AbstractCommonData acd) {
								cancelProcess();
								return null;
							}

						});

						ServiceController.addService(acd, RuzhuDetailMainActivity.this);
					}

					@Override
					public void onError() {

					}

					@Override
					public void onCancel() {

					}
				};
				// First requests a unifiedorder from the server with the order id, name and the
				// total from zongjiaText; its reply supplies the prepayid, noncestr, timestamp,
				// sign and partnerid passed to weixinZhifu.
				showProcess();
				AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
				acd.putStringValue("url", UrlUtils.baseUrl + "wxpay/unifiedorder");
				acd.putStringValue("orderId", orderId);
				acd.putStringValue("desc", billData.getDataValue("orderHeader").getStringValue("orderName"));
				acd.putStringValue("price", zongjiaText);
				acd.putObjectValue("iservice", new IServiceLogic() {

					@Override
					public AbstractCommonData doSuccess(AbstractCommonData acd) {
						cancelProcess();
						AbstractCommonData data = acd.getDataValue("resultData").getDataValue("data");
						weixinZhifu(data.getStringValue("prepayid"), data.getStringValue("noncestr"), data.getStringValue("timestamp"), data.getStringValue("sign"), data.getStringValue("partnerid"));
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
		} else {
			toast("请选择支付方式");
		}
	}

	/**
	 * Sends the order id to confirmOrder without the isGet flag that getData sets; success shows a
	 * toast and closes the screen.
	 */
	public void quren() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.confirmOrder);
		acd.putStringValue("orderId", orderId);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				toast("房东确认成功");
				finish();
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

	/**
	 * Sends an appeal for the order; only after the server accepts it does PingjiaActivity open
	 * with status 3.
	 */
	public void shenshu() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + "appealOrder");
		acd.putStringValue("orderId", orderId);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				Intent intent = new Intent(RuzhuDetailMainActivity.this, PingjiaActivity.class);
				intent.putExtra("status", 3);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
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

	/**
	 * Opens PingjiaActivity with status 1 directly, with no server call first.
	 */
	public void pingjia() {
		Intent intent = new Intent(this, PingjiaActivity.class);
		intent.putExtra("status", 1);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
	}

	/**
	 * Status 3 orders first show the cancellation terms and cancel only on confirmation; other
	 * statuses cancel at once.
	 */
	public void cancel() {
		if (orderStatus == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(RuzhuDetailMainActivity.this);
			builder.setTitle("请注意");
			builder.setMessage("入住前一天14:00之前取消订单，订单金额全部退还；\n入住前一天14:00至入住当天18:00之前取消订单，扣除50％当日房费及30%全部有偿服务费用；\n入住当天18:00之后取消订单，扣除全部当日房费及30%全部有偿服务费用.");
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

				}
			});
			builder.setPositiveButton("确认取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same cancel request as the direct path below: toast and close on success,
					// stay open on error.
					showProcess();
					AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
					acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.cancelOrder);
					acd.putStringValue("orderId", orderId);
					acd.putObjectValue("iservice", new IServiceLogic() {

						@Override
						public AbstractCommonData doSuccess(AbstractCommonData acd) {
							cancelProcess();
							toast("取消订单成功");
							finish();
							return null;
						}

						@Override
						public AbstractCommonData doError(AbstractCommonData acd) {
							cancelProcess();
							return null;
						}
					});

					ServiceController.addService(acd, RuzhuDetailMainActivity.this);
				}
			}).show();
		} else {
			// On failure only the progress indicator is cleared and the screen stays open.
			showProcess();
			AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
			acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.cancelOrder);
			acd.putStringValue("orderId", orderId);
			acd.putObjectValue("iservice", new IServiceLogic() {

				@Override
				public AbstractCommonData doSuccess(AbstractCommonData acd) {
					cancelProcess();
					toast("取消订单成功");
					finish();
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

	}
}
