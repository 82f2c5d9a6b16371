/*
 * Builds the home page: a city and date picker, a search button, and lists of promotions loaded
 * once from the server. getData fetches all promotions and city room counts, sorts the promotions
 * into three lists by promotionType, and attaches adapters to homeList and teseList. The picker
 * callbacks store cityId and date, and the search button requires both before it opens
 * HouseSearchActivity. List and image clicks open HouseListActivity with a URL built from
 * UrlUtils. The constructor calls initView itself, so the page is ready once constructed.
 */
package cn.welnedor.jijuxie.mainpage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MainActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.TeChanActivity;
import cn.welnedor.jijuxie.adapter.HomeListAdapter;
import cn.welnedor.jijuxie.callback.DialogClick;
import cn.welnedor.jijuxie.main.GoodSearchActivity;
import cn.welnedor.jijuxie.main.HouseListActivity;
import cn.welnedor.jijuxie.main.HouseSearchActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.LocationDialog;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeView extends BaseView {

	public ListView homeList;
	public ListView teseList;
	public ImageView techanList;
	public ImageView tejiaList;
	public ImageView searchBtn;
	public Button foodSearch;
	public LinearLayout time;
	public LinearLayout location;
	public TextView timeText;
	public TextView locationText;
	
	public HomeListAdapter homeAdapter;
	/**
	 * Filled by getData according to promotionType: 1 goes to homes, 2 to teses, 3 to techan.
	 */
	public List<AbstractCommonData> homes = new ArrayList<AbstractCommonData>();
	public List<AbstractCommonData> techan = new ArrayList<AbstractCommonData>();
	public List<AbstractCommonData> teses = new ArrayList<AbstractCommonData>();
	public HomeListAdapter teseAdapter;
	public HomeListAdapter techanAdapter;
	/**
	 * Set only by the picker callbacks below. Null means not chosen yet, which the search button
	 * checks.
	 */
	public String cityId;
	public String date;
	/**
	 * The context must be a MainActivity, or the cast throws. initView runs here, after the field
	 * initializers, so the lists exist and isFirst is still true.
	 */
	public HomeView(Context context) {
		super((MainActivity)context);
		showView = View.inflate(context, R.layout.home_page, null);
		initView ();
	}
	@Override
	public void initView() {
		homeList = (ListView) showView.findViewById(R.id.home_list);
		teseList = (ListView) showView.findViewById(R.id.home_tese_list);
		techanList = (ImageView) showView.findViewById(R.id.home_techan_list);
		tejiaList = (ImageView) showView.findViewById(R.id.home_tejia_list);
		foodSearch = (Button) showView.findViewById(R.id.home_page_food_search);
		searchBtn = (ImageView) showView.findViewById(R.id.home_page_search);
		
		location = (LinearLayout) showView.findViewById(R.id.home_location);
		time = (LinearLayout) showView.findViewById(R.id.home_time);
		locationText = (TextView) showView.findViewById(R.id.home_location_text);
		timeText = (TextView) showView.findViewById(R.id.home_time_text); 
		time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showDateDialog(new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// DatePicker months count from 0, hence the +1. Day 5 of the first month
						// gives ...-1-5, with no zero padding.
						timeText.setText(year + "-" + (monthOfYear+1)+"-"+dayOfMonth);
						date = year + "-" + (monthOfYear+1)+"-"+dayOfMonth;
					}
				});
			}
		});
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationDialog dialog = new LocationDialog(context, new DialogClick() {
					@Override
					public void click(String text, String id) {
						// The dialog reports both the label to show and the id kept as cityId.
						locationText.setText(text);
						cityId = id;
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// City is checked before date, so with neither chosen only the city prompt
				// appears.
				if(cityId == null){
					context.toast("请选择城市");
				}else if(date == null){
					context.toast("请选择日期");
				}else{
					Intent intent = new Intent(context, HouseSearchActivity.class);
					intent.putExtra("cityId", cityId);
					intent.putExtra("dateId", date);
					intent.putExtra("cityName", locationText.getText().toString());
					context.startActivity(intent);
				}
			}
		});
		foodSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodSearchActivity.class);
				context.startActivity(intent);
			}
		}); 
		homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, HouseListActivity.class);
				// The position indexes the adapter's ids list directly, as this plain ListView has
				// no header row. The same targetId goes out as an extra and as the cityId query
				// parameter.
				intent.putExtra("targetId", homeAdapter.ids.get(position).getStringValue("targetId"));
				intent.putExtra("url", UrlUtils.baseUrl + UrlUtils.listPromoRooms + "?cityId="+homeAdapter.ids.get(position).getStringValue("targetId"));
				context.startActivity(intent);
			}
		});
		teseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, HouseListActivity.class);
				intent.putExtra("targetId", teseAdapter.ids.get(position).getStringValue("targetId"));
				// Here targetId is sent as propertyId on the features list URL.
				intent.putExtra("url", UrlUtils.baseUrl+UrlUtils.listFeatures + "?propertyId="+teseAdapter.ids.get(position).getStringValue("targetId"));
				context.startActivity(intent);
			}
		});
		
		techanList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TeChanActivity.class);
				context.startActivity(intent);
			}
		});
		
		tejiaList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HouseListActivity.class);
				// The discounted list gets only the URL, with no targetId extra.
				intent.putExtra("url", UrlUtils.baseUrl+UrlUtils.listDiscountedRooms);
				context.startActivity(intent);
			}
		});
		
		//加载列表数据
		if(isFirst){
			// Nothing clears homes, teses or techan before getData appends to them, so this flag
			// keeps a repeated initView from adding every promotion again.
			getData();
			isFirst = false;
		}
	}
	public boolean isFirst = true;
	@Override
	public void onResume() {
		
	}
	public void getData(){
		context.showProcess();
		AbstractCommonData acd = DataConvertFactory
				.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.listPromotions);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				context.cancelProcess();
				List<AbstractCommonData> list = acd.getDataValue("resultData").getDataValue("data").getArrayValue("promotions");
				List<AbstractCommonData> citys = acd.getDataValue("resultData").getDataValue("data").getArrayValue("cityRooms");
				// Merges every cityRooms object into one map. A key repeated across objects keeps
				// the value from the last one.
				AbstractCommonData data = DataConvertFactory.getInstanceEmpty();
				for (AbstractCommonData a : citys) {
					data.putAll(a);
				}

				for (AbstractCommonData a : list) {
					switch (a.getIntValue("promotionType")) {
					case 1:
						// Looks up the merged map by the promotion's targetId and stores the int
						// found as fanjian_num on the promotion.
						a.putIntValue("fanjian_num", data.getIntValue(a.getStringValue("targetId")));
						homes.add(a);
						break;
					case 2:
						teses.add(a);
						break;
					case 3:
						techan.add(a);
						break;
					// Promotions of any other type are dropped.
					default:
						break;
					}
				}
				// The adapters are created after sorting, each wrapping one of the three lists.
				homeAdapter = new HomeListAdapter(context, homes);
				teseAdapter = new HomeListAdapter(context, teses);
				techanAdapter = new HomeListAdapter(context, techan);
				homeList.setAdapter(homeAdapter);
				teseList.setAdapter(teseAdapter);
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				// On error the progress indicator is dismissed and no adapters are set.
				context.cancelProcess();
				
				
				return null;
			}
		});
		ServiceController.addService(acd, context);
	}
	
}
