/*
 * Shows one rental listing and its booking tools. onCreate reads isUser, productId and the listing
 * JSON from the launching Intent, then fills the price, name, description and address and centres
 * the map on the listing's coordinates. initUi starts two requests, for the room detail and for
 * its pictures. The detail callback sets houseData and sellerData and calls initDetail, which
 * fills the property widgets by position in the pps list and then fetches feature names. onResume
 * sets up the navigation engine and a month calendar whose prices come from getPriceData. The
 * chat, booking and edit buttons read sellerData or houseData, so they do nothing until the detail
 * request has succeeded.
 */
package cn.welnedor.jijuxie.usercenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.CalendarAdapter1;
import cn.welnedor.jijuxie.adapter.FangjianDetailAdapter;
import cn.welnedor.jijuxie.adapter.ShoufeiAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.main.YudingActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.view.NoScrollListview;
import cn.welnedor.jijuxie.xieyue.ChatActivity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.bravinex.util.MD5;
import com.drarerix.android.phone.utils.ViewFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FangjianDetailActivity extends MyActivity{
	public ImageView 				photo;
	public TextView 				fangdongName;
	public ImageView 				msg;
	public TextView				    price;
	public TextView					name;
	public TextView					content;
	public TextView					address;
	public LinearLayout				changeBtn,bottom,yuding,shoucang;
	public ImageView 				item6,item7,item8,item9,item10;
	public TextView					item11,item12,item13,item14,item15,item16,item17,item18;
	public ImageView 				item19,item20,item21,item22,item23,item24,item25;
	public NoScrollListview 		itemList,listView;
	public Button					queren,cancel;
	public TextView					gridText;
	private MapView 		        mapView;
	private BaiduMap 				map;
	public TextView					house_peizhi,allPingjia,guanli;
	public ScrollView 				scrollview;
	public String 					productId;
	public String 					dateId;
	public String 					xuezhi;
	public TextView					daohang;
	public AbstractCommonData		data;
	public boolean					isUser;
	public AbstractCommonData		houseData,sellerData;
	public ShoufeiAdapter			adapter;
	public FangjianDetailAdapter    teseAdapter;
	public CheckBox					isAble;
	public ProgressDialog			pd;
	/**
	 * Marker image for the map pin, created with the activity and recycled in onDestroy.
	 */
	BitmapDescriptor 				bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/**
	 * Built in onCreate from the listing JSON's latitude and longitude; initLocation centres the
	 * map on it and places the marker there.
	 */
	public LatLng 					ll = null;
	private CycleViewPager 			cycleViewPager;
	/**
	 * Carousel pages; initialize appends to this list and never clears it, so each call adds two
	 * more pages than there are pictures.
	 */
	private List<ImageView> 		views = new ArrayList<ImageView>();
	/**
	 * yaoqiu is static, so it keeps the value from the last listing loaded and other classes can
	 * read it after initDetail runs.
	 */
	public static String 			yaoqiu = null;
	
	private LinearLayout             preMouth,aftMouth;
	private CalendarAdapter1         calV = null;
    private GridView 			     gridView = null;
    private TextView 				 topText = null;
    /**
     * Month offset from today's month: the previous and next buttons move it by one, and menu item
     * 1 sets it back to zero.
     */
    private int 					 jumpMonth = 0;
    private int 					 jumpYear = 0;
    /**
     * year_c, month_c and day_c hold today's date, parsed from currentDate, and are passed to
     * every CalendarAdapter1 as the base date.
     */
    public int 					 year_c = 0;
    public int                     month_c = 0;
    public int 					 day_c = 0;
    /**
     * Today formatted with sf as "yyyy-MM-dd"; splitting it on "-" gives year, month and day at
     * indexes 0, 1 and 2.
     */
    private String                 currentDate = "";
    private String                 state = "";
    public Set<String>		 		set = new HashSet<String>();
    public SimpleDateFormat 		sf = new SimpleDateFormat("yyyy-MM-dd");	
    public boolean                 isQiandao = false;
	/**
	 * The order matters: findView must bind the views before initUi and addListener use them, and
	 * initUi starts the detail request before data is parsed from the Intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangjian_detail);
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载导航信息，请稍等。。。");
		// With no "isUser" extra the page opens in the owner view, with the price-management link
		// and edit button shown.
		isUser = getIntent().getBooleanExtra("isUser", true);
		productId = getIntent().getStringExtra("productId");
		Date date = new Date();
        currentDate = sf.format(date);
        // Integer.parseInt drops the zero padding, so a month part of "03" becomes 3.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
		guanli = (TextView) getView(R.id.fangjian_detail_jiageguanli);
		setBack();
		if(isUser){
			guanli.setVisibility(View.VISIBLE);
			guanli.setOnClickListener(new View.OnClickListener() {
				// data is read at click time, so the price is taken from whatever listing JSON
				// onCreate parsed.
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FangjianDetailActivity.this,CalendarActivity.class);
					intent.putExtra("productId", productId);
					intent.putExtra("price", "￥"+data.getStringValue("productPrice"));
					startActivity(intent);
				}
			});
		}else
			guanli.setVisibility(View.GONE);
		findView();
		initUi();
		addListener();
		// Any exception while parsing or reading fields is caught and ignored. If parsing fails,
		// data stays null; if a later step fails, the text fields after it and the map stay unset.
		try {
			data = DataConvertFactory.getInstanceByJson(getIntent().getStringExtra("json"));
			price.setText("￥"+data.getStringValue("productPrice")+"/晚");
			name.setText(data.getStringValue("productName"));
			content.setText(data.getStringValue("productDescription"));
			address.setText(data.getStringValue("address"));
			ll = new LatLng(data.getDoubleValue("latitude"), data.getDoubleValue("longitude"));
			initLocation();
			
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Runs on every resume, so navigation is re-initialised and the calendar is rebuilt with fresh
	 * prices. It also closes the progress dialog that the navigation button shows when the user
	 * comes back from guidance.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initNavi();
		initCalendar();
		pd.dismiss();
	}

	@Override
	protected void onDestroy() {
		// The map and its marker image hold native resources until released.
		mapView.onDestroy();
		bdA.recycle();
		super.onDestroy();
	}
	
	/**
	 * Builds the calendar adapter for the current offsets and wires the previous and next buttons.
	 * Each click moves jumpMonth by one, makes a new adapter, updates the header and requests
	 * prices for day 1 of the shown month; shown year Y and month M give the string "Y-M-1".
	 */
	public void initCalendar(){
		calV = new CalendarAdapter1(this, this.getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		addGridView();
        gridView.setAdapter(calV);
        preMouth=(LinearLayout)findViewById(R.id.btn_prev_month);
        aftMouth=(LinearLayout)findViewById(R.id.btn_next_month);
		
        topText = (TextView) findViewById(R.id.tv_month);
		addTextToTopTextView(topText);
        preMouth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				addGridView();
				jumpMonth--;				
				calV = new CalendarAdapter1(FangjianDetailActivity.this, getResources(), jumpMonth, jumpYear, year_c,
						month_c, day_c);
				gridView.setAdapter(calV);// 设置粗导航日历的表格内
				addTextToTopTextView(topText);
				getPriceData(calV.getShowYear()+"-"+calV.getShowMonth()+"-1");
			}
        });
        aftMouth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addGridView();
				jumpMonth++;			
				calV = new CalendarAdapter1(FangjianDetailActivity.this,getResources(), jumpMonth, jumpYear,
						year_c, month_c, day_c);
				gridView.setAdapter(calV);
				addTextToTopTextView(topText);
				getPriceData(calV.getShowYear()+"-"+calV.getShowMonth()+"-1");
			}
        });
        // Each setter replaces the view's earlier listener, so calling addListener again
        // re-registers the same handlers without stacking them.
        addListener();
        getPriceData(calV.getShowYear()+"-"+calV.getShowMonth()+"-1");
	}
	/**
	 * Binds every widget from activity_fangjian_detail. item6 to item25 are the numbered property
	 * widgets that initDetail fills by list position.
	 */
	@Override
	public void findView() {
		photo = (ImageView) getView(R.id.fangjian_detail_photo);
		fangdongName = (TextView) getView(R.id.fangjian_detail_fangdong);
		msg = (ImageView) getView(R.id.fangjian_detail_msg);
		listView = (NoScrollListview) getView(R.id.fangjian_detail_list);
		price = (TextView) getView(R.id.fangjian_detail_price);
		name = (TextView) getView(R.id.fangjian_detail_name);
		content = (TextView) getView(R.id.fangjian_detail_content);
		address = (TextView) getView(R.id.fangjian_detail_address);
		changeBtn = (LinearLayout) getView(R.id.fangjian_detail_change);
		bottom = (LinearLayout) getView(R.id.fangjian_detail_bottom);
		yuding = (LinearLayout) getView(R.id.fangjian_detail_yuding);
		shoucang = (LinearLayout) getView(R.id.fangjian_detail_shoucang);
		item6 = (ImageView) getView(R.id.fangjian_detail_6);
		item7 = (ImageView) getView(R.id.fangjian_detail_7);
		item8 = (ImageView) getView(R.id.fangjian_detail_8);
		item9 = (ImageView) getView(R.id.fangjian_detail_9);
		item10 = (ImageView) getView(R.id.fangjian_detail_10);
		item11 = (TextView) getView(R.id.fangjian_detail_11);
		item12 = (TextView) getView(R.id.fangjian_detail_12);
		item13 = (TextView) getView(R.id.fangjian_detail_13);
		item14 = (TextView) getView(R.id.fangjian_detail_14);
		item15 = (TextView) getView(R.id.fangjian_detail_15);
		item16 = (TextView) getView(R.id.fangjian_detail_16);
		item17 = (TextView) getView(R.id.fangjian_detail_17);
		item18 = (TextView) getView(R.id.fangjian_detail_18);
		item19 = (ImageView) getView(R.id.fangjian_detail_19);
		item20 = (ImageView) getView(R.id.fangjian_detail_20);
		item21 = (ImageView) getView(R.id.fangjian_detail_21);
		item22 = (ImageView) getView(R.id.fangjian_detail_22);
		item23 = (ImageView) getView(R.id.fangjian_detail_23);
		item24 = (ImageView) getView(R.id.fangjian_detail_24);
		item25 = (ImageView) getView(R.id.fangjian_detail_25);
		itemList = (NoScrollListview) getView(R.id.fangjian_detail_tese);
		house_peizhi = (TextView) getView(R.id.house_peizhi);
		mapView = (MapView) getView(R.id.fangjian_detail_map);
		scrollview = (ScrollView) getView(R.id.fangjian_detail_srollview);
		daohang = (TextView) getView(R.id.fangjian_detail_daohang);
		allPingjia = (TextView) getView(R.id.fangjian_detail_all_pingjia);
	}

	/**
	 * A non-owner sees the booking and favourite bar and no edit button, and an owner sees the
	 * reverse. The room requests start at the end of this method.
	 */
	@Override
	public void initUi() {
		if(!isUser){
			System.out.println("user");
			changeBtn.setVisibility(View.INVISIBLE);
			bottom.setVisibility(View.VISIBLE);
		}else{
			System.out.println("fangdong");
			bottom.setVisibility(View.INVISIBLE);
			changeBtn.setVisibility(View.VISIBLE);
		}
		getData();
	}

	@Override
	public void addListener() {
		//----查看全部评价
		allPingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FangjianDetailActivity.this,AllPingjiaActivity.class);
				intent.putExtra("roomId", productId);
				intent.putExtra("isUser", isUser);
				startActivity(intent);
			}
		});
		//----消息聊天
		msg.setOnClickListener(new View.OnClickListener() {
			// Before opening chat, copies the seller's avatar, nickname and ids into data and
			// queues data in App.list at most once per seller id.
			@Override
			public void onClick(View v) {
				if (sellerData == null) // the room's detail has not come (or failed)
					return;
				Intent i = new Intent(FangjianDetailActivity.this, ChatActivity.class);
				i.putExtra("targetID", data.getStringValue("sellerId"));
				i.putExtra("userid", data.getStringValue("sellerId"));
				if(sellerData.getStringValue("avatar")==null){
					// With no avatar stored, the URL is built from the uppercase MD5 of "AV" plus
					// the seller's mobile, with ".png" added. getData builds the landlord photo by
					// the same rule.
					data.putStringValue("avatar", UrlUtils.baseIp+"userAvatar/"+MD5.getMD5("AV"+sellerData.getStringValue("mobile")).toUpperCase()+".png");
				}else{
					data.putStringValue("avatar", sellerData.getStringValue("avatar"));
				}
				data.putStringValue("nickname", sellerData.getStringValue("nickname"));
				// This line must run before the next one, because it reads the listing's sellerId
				// before that key is overwritten with the seller record's value.
				data.putStringValue("userId", data.getStringValue("sellerId"));
				data.putStringValue("sellerId", sellerData.getStringValue("sellerId"));
				// App.set.add returns false for an id already present, which keeps duplicate
				// entries out of App.list.
				if(App.set.add(data.getStringValue("sellerId"))){
					App.list.add(data);
				}
				startActivity(i);
			}
		});
		//----地图滑动
		View v = mapView.getChildAt(0);
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
					scrollview.requestDisallowInterceptTouchEvent(false);
				else{
					scrollview.requestDisallowInterceptTouchEvent(true);
				}	
				return false;
			}
		});
		//----导航
		daohang.setOnClickListener(new View.OnClickListener() {
			// The dialog stays up until routeplanToNavi finds no location, route planning fails,
			// or onResume runs on return. Longitude goes first to match routeplanToNavi's
			// parameter order.
			@Override
			public void onClick(View v) {
				pd.show();
				routeplanToNavi(data.getDoubleValue("longitude"),data.getDoubleValue("latitude"),data.getStringValue("name"));
			}
		});
		//----入住需知
		item11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FangjianDetailActivity.this,RuzhuNeedActivity.class);
				startActivity(intent);
			}
		});
		//----收藏
		shoucang.setOnClickListener(new View.OnClickListener() {
			// Only signed-in users with a mobile number can add a favourite. The GET to
			// likeProduct gives a toast on success and only closes the progress view on error.
			@Override
			public void onClick(View v) {
				if(UserUtils.userData.getStringValue("mobile")==null){
					Toast.makeText(FangjianDetailActivity.this, "该功能需注册后才能使用", Toast.LENGTH_SHORT).show();
				}else{
					showProcess();
					AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
					acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.likeProduct+"?productId="+productId);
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
					ServiceController.addService(acd, FangjianDetailActivity.this);
				}
				
			}
		});
		//----修改房间
		changeBtn.setOnClickListener(new View.OnClickListener() {
			// Passes the server's detail record, serialised back to JSON, to the edit screen.
			@Override
			public void onClick(View v) {
				if (houseData == null) // the room's detail has not come (or failed)
					return;
				Intent intent = new Intent(FangjianDetailActivity.this,AddFangjianSecondActivity.class);
				intent.putExtra("json", DataConvertFactory.praseNormJson(houseData));
				startActivity(intent);
			}
		});
		//----预定
		yuding.setOnClickListener(new View.OnClickListener() {
			// The checks run in this order: signed in, detail loaded, and not the user's own
			// listing (the seller's mobile equals the user's). Only after all three does booking
			// open with the product id, the price and the detail JSON.
			@Override
			public void onClick(View v) {
				if(UserUtils.userData.getStringValue("mobile")==null){
					Toast.makeText(FangjianDetailActivity.this, "该功能需注册后才能使用", Toast.LENGTH_SHORT).show();
				}else if (sellerData == null) {
					return; // the room's detail has not come (or failed): nothing to book yet
				}else if (sellerData.getStringValue("mobile").equals(UserUtils.userData.getStringValue("mobile"))) {
					Toast.makeText(FangjianDetailActivity.this, "不能预订自己发布的房间", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(FangjianDetailActivity.this,YudingActivity.class);
					intent.putExtra("productId", productId);
					intent.putExtra("productPrice", data.getStringValue("productPrice"));
					intent.putExtra("json", DataConvertFactory.praseNormJson(houseData));
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Both requests go out at once, and each one pairs its showProcess with a cancelProcess in
	 * both of its callbacks. The fee adapter starts with no list and gets childProducts once the
	 * detail arrives.
	 */
	public void getData(){
		//-----房间详情
		adapter = new ShoufeiAdapter(this, null);
		listView.setAdapter(adapter);
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.getOneHouse+"?productId="+productId);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {			
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				System.out.println(acd);
				// houseData must exist before initDetail and before the edit and booking buttons
				// serialise it.
				houseData = acd.getDataValue("resultData").getDataValue("data");
				// Copies the fields of the launching JSON into the server record, so the edit and
				// booking screens get both sets in one object.
				houseData.putAll(data);
				sellerData = houseData.getDataValue("seller");
				if (sellerData.getStringValue("avatar")==null) {
					LoadImg(photo, UrlUtils.baseIp+"userAvatar/"+MD5.getMD5("AV"+sellerData.getStringValue("mobile")).toUpperCase()+".png");
				} else
					LoadImg(photo, sellerData.getStringValue("avatar"));
				fangdongName.setText(sellerData.getStringValue("nickname"));
				// The fee list shows the listing's child products from the detail response.
				adapter.list = houseData.getArrayValue("childProducts");
				adapter.notifyDataSetChanged();
				// Filling the lists changes the layout height, so the page is scrolled back to its
				// top.
				scrollview.scrollTo(0, 0);
				initDetail();
				return null;
			}
			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);
		//-----图片
		showProcess();
		// The same acd variable is reused for the picture request; the detail request was already
		// queued with its own object.
		acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.productImgs+"?productId="+productId);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {			
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				// Hands the picture list under resultData.data to the carousel builder.
				initialize(acd.getDataValue("resultData").getArrayValue("data"));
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
	 * pps is read by position, so it needs at least 25 entries. Indexes 0 to 4 are counts shown as
	 * rooms, halls, baths, kitchens and balconies; for example 2,1,1,1,0 gives "2室1厅1卫1厨0阳台".
	 * Indexes 5 to 9 and 18 to 24 are flags where 1 picks the pressed image, 10 goes to yaoqiu, 11
	 * to 17 are text, and 25 onward are features.
	 */
	public void initDetail(){
		List<AbstractCommonData> pps = houseData.getArrayValue("pps");
		house_peizhi.setText(pps.get(0).getIntValue("propertyValue")+"室"+pps.get(1).getIntValue("propertyValue")+"厅"+pps.get(2).getIntValue("propertyValue")+"卫"+pps.get(3).getIntValue("propertyValue")+"厨"+pps.get(4).getIntValue("propertyValue")+"阳台");
		item6.setBackgroundResource(pps.get(5).getIntValue("propertyValue")==1?R.drawable.gouwuche_radio:R.drawable.gouwuche_unradio);
		item7.setBackgroundResource(pps.get(6).getIntValue("propertyValue")==1?R.drawable.gouwuche_radio:R.drawable.gouwuche_unradio);
		item8.setBackgroundResource(pps.get(7).getIntValue("propertyValue")==1?R.drawable.gouwuche_radio:R.drawable.gouwuche_unradio);
		item9.setBackgroundResource(pps.get(8).getIntValue("propertyValue")==1?R.drawable.gouwuche_radio:R.drawable.gouwuche_unradio);
		item10.setBackgroundResource(pps.get(9).getIntValue("propertyValue")==1?R.drawable.gouwuche_radio:R.drawable.gouwuche_unradio);
		yaoqiu = pps.get(10).getStringValue("propertyValue");
		item12.setText(pps.get(11).getStringValue("propertyValue"));
		item13.setText(pps.get(12).getStringValue("propertyValue"));
		item14.setText(pps.get(13).getStringValue("propertyValue"));
		item15.setText(pps.get(14).getStringValue("propertyValue"));
		item16.setText(pps.get(15).getStringValue("propertyValue"));
		item17.setText(pps.get(16).getStringValue("propertyValue"));
		item18.setText(pps.get(17).getStringValue("propertyValue"));
		item19.setBackgroundResource(pps.get(18).getIntValue("propertyValue")==1?R.drawable.wifi_press:R.drawable.wifi_unpress);
		item20.setBackgroundResource(pps.get(19).getIntValue("propertyValue")==1?R.drawable.linyu_press:R.drawable.linyu_unpress);
		item21.setBackgroundResource(pps.get(20).getIntValue("propertyValue")==1?R.drawable.tel_press:R.drawable.tel_unpress);
		item22.setBackgroundResource(pps.get(21).getIntValue("propertyValue")==1?R.drawable.pc_press:R.drawable.pc_unpress);
		item23.setBackgroundResource(pps.get(22).getIntValue("propertyValue")==1?R.drawable.naozhong_press:R.drawable.naozhong_unpress);
		item24.setBackgroundResource(pps.get(23).getIntValue("propertyValue")==1?R.drawable.print_press:R.drawable.print_unpress);
		item25.setBackgroundResource(pps.get(24).getIntValue("propertyValue")==1?R.drawable.tuoguan_press:R.drawable.tuoguan_unpress);
		//----特色
		showProcess();
		// Feature names come from listFeaturesProp. Name i is copied onto pps entry 25 + i, so the
		// server list needs at least as many entries as there are features.
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl+"listFeaturesProp");
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {			
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				List<AbstractCommonData> list = acd.getDataValue("resultData").getArrayValue("data");
				int i=0;
				for(AbstractCommonData a : pps.subList(25, pps.size())){
					a.putStringValue("propertyName", list.get(i).getStringValue("propertyName"));
					i++;
				}
				// subList is a view over pps, so the adapter shows the same objects that the loop
				// above just named.
				teseAdapter = new FangjianDetailAdapter(FangjianDetailActivity.this,pps.subList(25, pps.size()));
				itemList.setAdapter(teseAdapter);
				cancelProcess();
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
	 * Clears the map's overlays, centres the map on ll at zoom level 18 and adds a draggable
	 * marker with bdA at zIndex 9.
	 */
	private void initLocation(){
		map = mapView.getMap();
        map.setMyLocationEnabled(false);
        map.clear();
        
        MapStatus mMapStatus = new MapStatus.Builder()
		.target(ll)
		.zoom(18)
		.build();
        
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
		.newMapStatus(mMapStatus);
		map.setMapStatus(mMapStatusUpdate);
        MarkerOptions ooA = new MarkerOptions().position(ll).icon(bdA)
                .zIndex(9).draggable(true).title("选定位置");
        // 将marker添加到地图上
        map.addOverlay(ooA);
	}
	/**
	 * Returns when there are no pictures. Otherwise it pads the pages for wrap-around paging, with
	 * the last picture in front and the first one after the end; for pictures A, B and C the pages
	 * are C, A, B, C, A. Auto-scroll turns pages every 2000 ms.
	 */
	@SuppressLint("NewApi") private void initialize(List<AbstractCommonData> picInfoList) {
		if(picInfoList==null||picInfoList.size()==0)
			return;
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		views.add(ViewFactory.getImageView(this, picInfoList.get(picInfoList.size() - 1).getStringValue("imgUrl")));
		for(int i = 0; i < picInfoList.size(); i++){
			views.add(ViewFactory.getImageView(this, picInfoList.get(i).getStringValue("imgUrl")));
		}
		views.add(ViewFactory.getImageView(this, picInfoList.get(0).getStringValue("imgUrl")));
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, null, null);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(2000);
		cycleViewPager.setIndicatorCenter(); 
	}
	
	/**
	 * Item id 1 returns the calendar to the current month by zeroing both offsets, re-reading
	 * today's date from currentDate and making a new adapter and header.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			int gvFlag = 0;
			jumpMonth = 0;
			jumpYear = 0;
			addGridView();
			year_c = Integer.parseInt(currentDate.split("-")[0]);
			month_c = Integer.parseInt(currentDate.split("-")[1]);
			day_c = Integer.parseInt(currentDate.split("-")[2]);
			calV = new CalendarAdapter1(this, this.getResources(), jumpMonth, jumpYear,
					year_c, month_c, day_c);
			gridView.setAdapter(calV);// 设置粗导航日历的表格内
			addTextToTopTextView(topText);
			gvFlag++;
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	/**
	 * The header shows the month, then the year, separated by "-", in white.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowMonth()).append("-").append(calV.getShowYear());
		view.setText(textDate);
		view.setTextColor(Color.WHITE);
	}
	/**
	 * Binds the calendar grid and its click handling. addGridView is called again before each
	 * month change and rebinds the same grid.
	 */
	private void addGridView() {
		// 添加响应
		gridView = (GridView) findViewById(R.id.gridview);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				 //点击任何一个item，得到这个item的日期(排除点击的是周日到十一的天)	
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();				
				// Only cells inside a window that depends on the shown month are accepted. For
				// example, with start position 10 and end position 40, positions 3 to 33 pass.
				if(startPosition <= (position+7) && position <= (endPosition-7)){  
					 // The clicked cell's date text is cut at its first ".", and the part before
					 // it is kept as the day.
					 String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                     String scheduleYear = calV.getShowYear();
                     String scheduleMonth = calV.getShowMonth();
                     Intent intent = new Intent();
			}
				
		}});
	}
	/**
	 * Requests the price list for the month that starts at dateId. Each entry goes into priceDate
	 * under its own dateId, so a later month's entry with the same key replaces the earlier one,
	 * and the calendar then redraws. A null list only triggers the redraw. The parameter hides the
	 * dateId field.
	 */
	public void getPriceData(String dateId){
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl+"getPriceLists?productId="+productId+"&dateId="+dateId);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {			
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				System.out.println(acd);
				List<AbstractCommonData> list = acd.getDataValue("resultData").getArrayValue("data");
				if(list!=null)
					for(AbstractCommonData a : list){
						priceDate.putDataValue(a.getStringValue("dateId"), a);
				}
				if(calV!=null)
					calV.notifyDataSetChanged();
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
	 * Plans a route from the location client's last fix to the given point. With no fix, it closes
	 * the dialog and asks the user to turn on GPS and network.
	 */
	private void routeplanToNavi(double longitude, double latitude, String name){
		BDLocation location = App.mLocationClient.getLastKnownLocation();
		if (location == null) { // no fix yet
			pd.dismiss();
			toast("无法定位，请打开gps和网络");
			return;
		}
		BNRoutePlanNode sNode = new BNRoutePlanNode(location.getLongitude(),location.getLatitude(), location.getAddrStr(),null);
		BNRoutePlanNode eNode = new BNRoutePlanNode(longitude, latitude, name, null);
        	// The start node becomes the listener's node, which is handed to the guide screen.
        	if (sNode != null && eNode != null)
		{
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
		}
		
	}

	/**
	 * Gets the navigation result: on success it opens BNDemoGuideActivity with the start node
	 * under ROUTE_PLAN_NODE, and on failure it only closes the progress dialog.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(FangjianDetailActivity.this, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			pd.dismiss();
		}
	}
	
	/**
	 * Extra keys for the guide screen; ROUTE_PLAN_NODE is the one this class puts into the Bundle.
	 */
	public static final String RESET_END_NODE = "resetEndNode";
	public static final String VOID_MODE = "voidMode";
	public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	private String authinfo = null;
	private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
	private String mSDCardPath = null;
	/**
	 * Returns the external storage root while it is mounted, and null otherwise; initNavi passes
	 * either value straight to the navigation engine.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	/**
	 * Starts the navigation engine with the storage path and folder name, on every resume.
	 */
	private void initNavi() {

		mSDCardPath = getSdcardDir();
		BaiduNaviManager.getInstance().init(FangjianDetailActivity.this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {

					// Status 0 means key validation passed. The text for either result is kept in
					// authinfo, and msg is printed.
					public void onAuthResult(int status, String msg) {
						if (0 == status) {
							authinfo = "key校验成功!";
						} else {
							authinfo = "key校验失败, " + msg;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
							}
						});
						System.out.println("msg is "+msg);
					}
					public void initSuccess() {
					}
					public void initStart() {
					}
					// Tells the user when the navigation engine could not start.
					public void initFailed() {
						Toast.makeText(FangjianDetailActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
					}
				}, null);

	}
}
