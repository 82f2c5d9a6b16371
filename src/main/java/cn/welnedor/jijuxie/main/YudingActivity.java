/*
 * Booking form for one house: reads the house JSON from the intent, lists its child products with
 * their quantities, and lets the user pick contacts and a coupon in child activities and dates in
 * dialogs. onActivityResult stores the picked contacts in contactIdsJson and the picked coupon in
 * userCouponId, and the book button reads both together with each child product's "num". Booking
 * checks that something is chosen, that the dates parse and are in order, and that contacts exist.
 * It then asks for confirmation and posts the order. The screen also has a favourite request and a
 * chat shortcut to the seller.
 */
package cn.welnedor.jijuxie.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.MyLipinCardAdapter;
import cn.welnedor.jijuxie.adapter.YudingLianxirenAdapter;
import cn.welnedor.jijuxie.adapter.YudingList;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;
import cn.welnedor.jijuxie.usercenter.LianxirenActivity;
import cn.welnedor.jijuxie.usercenter.MylipinActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.NoScrollListview;
import cn.welnedor.jijuxie.xieyue.ChatActivity;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.exception.InstanceDataException;
import com.bravinex.factory.DataConvertFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YudingActivity extends MyActivity {
	/**
	 * Request code for the contact picker; the reply is also expected to carry this value as its
	 * result code.
	 */
	public static final int ADDR_ORDER = 1111;
	public TextView yaoqiu,addBtn;
	public Button yudingBtn, startBtn, endBtn;
	public RadioButton yew;
	public LinearLayout shoucang, zixun;
	public TextView lipinBtn;
	public NoScrollListview lipinList;
	public YudingList adpater;
	public YudingLianxirenAdapter lianxirenAdapter;
	public List<AbstractCommonData> list;
	public String productId;
	public NoScrollListview yudingList;
	public AbstractCommonData houseData;
	public NoScrollListview lianxirenList;
	
	/**
	 * The date buttons' text is parsed and formatted with this pattern, both when booking is
	 * validated and in datesJson.
	 */
	public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Stays empty until contacts are picked, and booking is refused while it is empty or "[]".
	 */
	public String contactIdsJson = "";
	/**
	 * -1 marks no coupon picked; it is sent as is in the order.
	 */
	public int userCouponId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuding);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		yaoqiu = (TextView)getView(R.id.yuding_yaoqiu);
		yudingBtn = (Button)getView(R.id.yuding_btn);
		yudingList = (NoScrollListview)getView(R.id.yuding_list);
		startBtn = (Button)getView(R.id.yuding_arive_date);
		endBtn = (Button)getView(R.id.yuding_leave_date);
		addBtn = (TextView)getView(R.id.yuding_add_lianxiren);
		lianxirenList = (NoScrollListview)getView(R.id.yuding_lianxiren_list);
		lipinBtn = (TextView)getView(R.id.yuding_add_lipin);
		lipinList = (NoScrollListview)getView(R.id.yuding_lipin_list);
		zixun = (LinearLayout)getView(R.id.yuding_zixun);
		shoucang = (LinearLayout)getView(R.id.yuding_shoucang);
		yew = (RadioButton)getView(R.id.yuding_yes);
	}

	@Override
	public void initUi() {
		// The requirement text comes from a static field on FangjianDetailActivity.
		yaoqiu.setText(FangjianDetailActivity.yaoqiu);
		//联系人
		lianxirenAdapter = new YudingLianxirenAdapter(YudingActivity.this, null);
		lianxirenList.setAdapter(lianxirenAdapter);
		productId = getIntent().getStringExtra("productId");
		// If the JSON extra is missing or can't be parsed, the exception is swallowed and
		// houseData, list and adpater stay null.
		try{
			houseData = DataConvertFactory.getInstanceByJson(getIntent().getStringExtra("json"));
			list = houseData.getArrayValue("childProducts");
			adpater = new YudingList(YudingActivity.this, list);
			yudingList.setAdapter(adpater);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a reply whose request and result codes are both ADDR_ORDER is read as a contact
		// selection.
		if(requestCode == ADDR_ORDER && resultCode == ADDR_ORDER){
			contactIdsJson = data.getStringExtra("ids");
			try {
				List<AbstractCommonData> list = DataConvertFactory.getInstanceByJson(data.getStringExtra("json")).getArrayValue("data");
				lianxirenAdapter.list = list;
				lianxirenAdapter.notifyDataSetChanged();
			} catch (InstanceDataException e) {
				e.printStackTrace();
			}
		}else if(resultCode == App.COUPON){
			try {
				// Picked coupons arrive under "list", unlike contacts, which arrive under "data".
				List<AbstractCommonData> list = DataConvertFactory.getInstanceByJson(data.getStringExtra("json")).getArrayValue("list");
				lipinList.setAdapter(new MyLipinCardAdapter(list, YudingActivity.this, false));
				userCouponId = data.getIntExtra("userCouponId", -1);
				
			} catch (InstanceDataException e) {
				e.printStackTrace();
			} 
			
		}
	}

	@Override
	public void addListener() {
		zixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YudingActivity.this, ChatActivity.class);
				// The seller id is passed as both targetID and userid to the chat screen.
				intent.putExtra("targetID", houseData.getStringValue("sellerId"));
				intent.putExtra("userid", houseData.getStringValue("sellerId"));
				startActivity(intent);
			}
		});
		
		shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProcess();
				AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
				// Adding a favourite is a GET request with the productId in the query.
				acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.likeProduct + "?productId=" + productId);
				acd.putBooleanValue("isGet", true);
				acd.putObjectValue("iservice", new IServiceLogic() {
					
					@Override
					public AbstractCommonData doSuccess(AbstractCommonData acd) {
						cancelProcess();
						toast("收藏成功");
						return null;
					}
					
					@Override
					public AbstractCommonData doError(AbstractCommonData acd) {
						cancelProcess();
						return null;
					}
				});
				ServiceController.addService(acd,YudingActivity.this);
				
			}
		});
		lipinBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YudingActivity.this, MylipinActivity.class);
				intent.putExtra("isuse", true);
				startActivityForResult(intent,App.COUPON);
			}
		});
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YudingActivity.this, LianxirenActivity.class);
				intent.putExtra("isCheck",false);
				startActivityForResult(intent,ADDR_ORDER);
			}
		});
		
		yudingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Counts the house room itself (1 when yew is checked) plus every child product's
				// num, skipping nulls. For example, unchecked with nums 2 and null gives 2.
				int sum = 0;
				//订单
				if(yew.isChecked()){
					sum=1;
				}
				for (AbstractCommonData a : adpater.list) {
					//其他的数据
					if(a.getIntValue("num") != null)
					sum += a.getIntValue("num");
				}
				
				if(sum == 0){
					toast("至少选择一个房间或一种有偿服务");
					return;
				}
				
				final Date begin, end;
				try {
					// A date that doesn't match the pattern throws ParseException, which is
					// handled by the catch at the end.
					begin = sf.parse(startBtn.getText().toString());
					end = sf.parse(endBtn.getText().toString());
					
					// Only a leave date strictly before the arrival date is refused; equal dates
					// pass.
					if(begin.after(end)){
						toast("离店日期不能早于入住日期");
						return;
					}
					if(contactIdsJson == null || contactIdsJson.isEmpty() || contactIdsJson.equals("[]")){
						toast("入住人不能为空");
						return;
					}
					
					// Nothing is sent until the positive button of this dialog is pressed.
					AlertDialog.Builder builder = new AlertDialog.Builder(YudingActivity.this);
					builder.setTitle("请注意");
					builder.setMessage("成功预定之后请在2小时之内支付订单，否则房东有权利取消订单。建议有偿服务与房东当面订购.");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.setPositiveButton("确认预订", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Each entry becomes {productId, quantity}. For example, nums 2, 0 and
							// null yield a single entry with quantity 2.
							List<AbstractCommonData> list = new ArrayList<>();
							// Only entries with a positive num go into productQuantityJson.
							for (int i=0 ; i< adpater.list.size(); i++ ) {
								AbstractCommonData data = DataConvertFactory.getInstanceEmpty();
								if(adpater.list.get(i).getIntValue("num") != null && adpater.list.get(i).getIntValue("num") > 0){
									data.putStringValue("productId", adpater.list.get(i).getStringValue("productId"));
									data.putIntValue("quantity", adpater.list.get(i).getIntValue("num"));
									list.add(data);
								}
							}
							
							showProcess();
							AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
							acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.bookOrder);
							acd.putStringValue("roomId", productId);
							acd.putStringValue("contactIdsJson", contactIdsJson);
							acd.putIntValue("userCouponId", userCouponId);
							// The house room is booked as quantity 1 or 0 depending on the radio
							// button.
							acd.putIntValue("roomQuantity", yew.isChecked()?1:0);
							acd.putStringValue("productQuantityJson", DataConvertFactory.praseArrayNormJson(list));
							// Sends a two-element JSON array of the arrival and leave dates; begin
							// and end are final so this listener can read them.
							acd.putStringValue("datesJson", "[\""+sf.format(begin)+"\",\""+sf.format(end)+"\"]");
							acd.putObjectValue("iservice", new IServiceLogic() {
								
								@Override
								public AbstractCommonData doSuccess(AbstractCommonData acd) {
									cancelProcess();
									Intent intent = new Intent(YudingActivity.this, YudingSuccessActivity.class);
									startActivity(intent);
									// Finishing removes the booking form, so going back from the
									// success screen doesn't return to it.
									finish();
									return null;
								}
								
								@Override
								public AbstractCommonData doError(AbstractCommonData acd) {
									cancelProcess();
									return null;
								}
							});
							ServiceController.addService(acd, YudingActivity.this);
						}
					}).show();
					
				} catch (ParseException e) {
					toast("输入正确的日期");
				}
			}
		});
		
		startBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog(new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						// DatePicker months are 0-based, hence m+1. Months and days are not
						// zero-padded, and sf still parses them when booking.
						startBtn.setText(y+"-"+(m+1)+"-"+d);
					}
				});
			}
		});
		endBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog(new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						endBtn.setText(y+"-"+(m+1)+"-"+d);
					}
				});
			}
		});
	}
}
