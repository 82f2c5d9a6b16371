/*
 * Shows the rooms available in one city for one date, fetched from the server with a query built
 * from the intent extras, and lets the user filter them by district and reorder them. initUi
 * starts two independent requests: the room request fills products, nowList and the adapter, and
 * the district request fills dicList and the district spinner, then sets isDic. Either reply may
 * arrive first. Both spinner listeners stay idle until isDic is true. A district choice rebuilds
 * nowList from products, and a sort choice sets posNum. Both then call getSort, which reorders
 * nowList in place and hands it to the adapter.
 */
package cn.welnedor.jijuxie.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.FangyuanAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

public class HouseSearchActivity extends MyActivity{
	
	public ListView houseList;
	public Spinner dic, sort;
	public TextView cityName;
	/**
	 * Gates both spinner listeners; it is true only after the district spinner has its adapter.
	 */
	public boolean isDic = false;
	public boolean tag = false;
	
	public ArrayAdapter<String> dicAdapter;
	public FangyuanAdapter adapter;
	/**
	 * Last chosen sort spinner position, read by getSort; it starts at 0, which is distance
	 * ascending.
	 */
	public int posNum = 0;
	/**
	 * products holds every room from the server, while nowList is either that same list object or
	 * a filtered copy of it, so sorting with no district filter reorders products itself.
	 */
	public List<AbstractCommonData> products;
	public List<AbstractCommonData> dicList;
	public List<AbstractCommonData> nowList;
	
	
	public String dateId, cityId, keyWord;
	public int houseNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_search);
		cityId = getIntent().getStringExtra("cityId");
		dateId = getIntent().getStringExtra("dateId");
		keyWord = getIntent().getStringExtra("keyword");
		// The default 0 leaves the roomNumber filter out of the query.
		houseNum = getIntent().getIntExtra("num", 0);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		houseList = (ListView)getView(R.id.house_search_list);
		dic = (Spinner)getView(R.id.house_search_qu);
		cityName = (TextView)getView(R.id.house_search_name);
		cityName.setText(getIntent().getStringExtra("cityName"));
		sort = (Spinner)getView(R.id.house_search_order);
	}

	@Override
	public void initUi() {
		// The adapter starts with a null list and is filled when the room request succeeds.
		adapter = new FangyuanAdapter(HouseSearchActivity.this , null);
		houseList.setAdapter(adapter);
		
		showProcess();
		
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		// For example, cityId 5, dateId 7 and num 2 give "?cityId=5&dateId=7&roomNumber=2", plus a
		// keyWord parameter when a keyword was passed.
		String url = "?cityId=" + cityId + "&dateId=" + dateId;
		if(houseNum > 0){
			url += "&roomNumber=" + houseNum;
		}
		
		if(keyWord != null && keyWord.length() > 0){
			// Uri.encode percent-escapes the keyword so spaces and non-ASCII characters can't
			// break the query string.
			url += "&keyWord=" + Uri.encode(keyWord);
		}
		
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.listAvailableRooms + url);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {
			
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				// imgs maps each productId to its image URL, and productRooms is read by position,
				// so the i-th entry belongs to the i-th product.
				AbstractCommonData imgs = acd.getDataValue("resultData").getDataValue("data").getDataValue("imgs");
				List<AbstractCommonData> rooms = acd.getDataValue("resultData").getDataValue("data").getArrayValue("productRooms");
				int i=0;
				products = acd.getDataValue("resultData").getDataValue("data").getArrayValue("products");
				for (AbstractCommonData a : products) {
					a.putStringValue("img_url", imgs.getStringValue(a.getStringValue("productId")));
					a.putIntValue("productRooms", rooms.get(i).getIntValue("propertyValue"));
					double dis;
					// A distance already present in the data is kept; one is computed only when
					// "dis" is absent.
					if(a.getDoubleValue("dis") == null){
						// distance from the last known location, 0 if none is known
						dis = 0;
						BDLocation location = App.mLocationClient.getLastKnownLocation();
						if(location != null){
							dis = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(a.getDoubleValue("latitude"), a.getDoubleValue("longitude")));
						}
						a.putDoubleValue("dis", dis);
					}
					i++;
				}
				System.out.println(acd);
				// nowList shares the products list, so a sort applied before any district is
				// chosen reorders the full list.
				nowList = products;
				adapter.list = products;
				adapter.notifyDataSetChanged();
				return null;
			}
			
			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				return null;
			}
		});
		
		ServiceController.addService(acd, this);
		
		// The district request is queued right after the room request, and the two replies can
		// come back in either order.
		getDic(cityId);
		
	}

	@Override
	public void addListener() {
		houseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HouseSearchActivity.this, FangjianDetailActivity.class);
				// Reads from adapter.list so the tapped position matches the filtered and sorted
				// order on screen.
				intent.putExtra("productId", adapter.list.get(position).getStringValue("productId"));
				intent.putExtra("json", DataConvertFactory.praseNormJson(adapter.list.get(position)));
				intent.putExtra("isUser", false);
				startActivity(intent);
			}
		});
		sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(isDic){
					posNum = position;
					getSort();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		dic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A district is picked only among rooms that have come.
				if(isDic && products != null){
					if(position == 0){
						nowList = products;
					}else{
						// spinner item 0 is "all", so districts start at position 1
						int dicId = dicList.get(position - 1).getIntValue("districtId");
						// Filtering builds a new list, so products keeps every room for later
						// district changes.
						nowList = new ArrayList<AbstractCommonData>();
						for (AbstractCommonData a : products) {
							if(a.getIntValue("districtId") == dicId){
								nowList.add(a);
							}
						}
					}
					// Reapplies the current sort order to the freshly filtered list.
					getSort();
				}
			}
			
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * posNum is the sort spinner position: 0 is distance ascending, 1 rooms descending, 2 rooms
	 * ascending, 3 price descending, 4 price ascending. Nothing is sorted before the rooms have come.
	 */
	public void getSort(){
		if(nowList == null){
			return;
		}
		switch (posNum) {
		case 0:
			bubbleSortAsc("dis");
			break;
		case 1:
			bubbleSortDesc("productRooms");
			break;
		case 2:
			bubbleSortAsc("productRooms");
			break;
		case 3:
			bubbleSortDesc("productPrice");
			break;
		case 4:
			bubbleSortAsc("productPrice");
			break;
		default:
			break;
		}
	}
	
	public void getDic(String cityId){
		// Disables the spinner listeners while the district adapter is being replaced.
		isDic = false;
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getDistricts + "?cityId=" + cityId);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				dicList = acd.getDataValue("resultData").getArrayValue("data");
				// One slot more than the district count: four districts give an array of five,
				// with the "all" label at index 0.
				String[] arr = new String[dicList.size()+1];
				arr[0] = "全部";
				int i = 1;
				for (AbstractCommonData a : dicList) {
					arr[i++] = a.getStringValue("districtName");
				} 
				dicAdapter = new ArrayAdapter<String>(HouseSearchActivity.this, android.R.layout.simple_spinner_item, arr);
				// 设置下拉列表的风格
				dicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// 将adapter 添加到spinner中
				dic.setAdapter(dicAdapter);
				// The listeners are enabled before the current list is sorted with the current posNum.
				// When the districts arrive before the rooms, nowList is still null and getSort
				// leaves it alone.
				isDic = true;
				getSort();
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
	
	
	public void bubbleSortDesc(String key){
		// Exchange sort: each position i is compared with every later j and swapped when out of
		// order, which is O(n²) comparisons.
		int size = nowList.size();
		for (int i = 0; i < size-1; i++) {
			for (int j = i+1; j < size; j++) {
				if(nowList.get(i).getDoubleValue(key) < nowList.get(j).getDoubleValue(key)){
					AbstractCommonData temp = nowList.get(i);
					// The swap is done with add and remove. For [A,B,C] with i=0 and j=2: add
					// gives [C,A,B,C], remove(1) gives [C,B,C], remove(2) gives [C,B], and
					// add(2,A) gives [C,B,A].
					nowList.add(i, nowList.get(j));
					nowList.remove(i+1);
					nowList.remove(j);
					nowList.add(j, temp);
				}
			}
		}
		
		// The adapter is pointed at nowList and redrawn, so the list shows the sorted order.
		adapter.list = nowList;
		adapter.notifyDataSetChanged();
	}
	
/**
 * Same exchange sort as bubbleSortDesc but ascending, so the smallest value comes first.
 */
public void bubbleSortAsc(String key){
		
		int size = nowList.size();
		for (int i = 0; i < size-1; i++) {
			for (int j = i+1; j < size; j++) {
				// Strict comparison, so items with equal keys are never swapped.
				if(nowList.get(i).getDoubleValue(key) > nowList.get(j).getDoubleValue(key)){
					
					AbstractCommonData temp = nowList.get(i);
					nowList.add(i, nowList.get(j));
					nowList.remove(i+1);
					nowList.remove(j);
					nowList.add(j, temp);
				}
			}
		}
		adapter.list = nowList;
		adapter.notifyDataSetChanged();
	}
		
}
