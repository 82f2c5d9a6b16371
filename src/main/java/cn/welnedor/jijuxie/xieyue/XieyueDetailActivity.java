/*
 * Shows users near the device's last known location and lets the user pick a city and a departure
 * date before searching. onCreate runs findView, which binds views and the date and city pickers,
 * then initUi, which creates the adapter and requests nearby users. It then runs addListener,
 * which attaches the adapter and wires the search button and row taps. The fields cityId and date,
 * and the text in locationText, carry the picker choices to NearPersonActivity, and a row tap
 * opens ChatActivity for that user.
 */
package cn.welnedor.jijuxie.xieyue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.XieyueFriendAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.callback.DialogClick;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.LocationDialog;

import com.baidu.location.BDLocation;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class XieyueDetailActivity extends MyActivity {

	public ListView friendList;
	public ImageView searchBtn;
	public XieyueFriendAdapter adapter;
	public LinearLayout location;
	public LinearLayout time;
	public TextView locationText;
	public TextView timeText;
	public String cityId;
	public String date;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyue_detail);
		setBack();
		findView();
		initUi();
		addListener();

	}

	@Override
	public void findView() {

		friendList=(ListView) getView(R.id.xieyue_detail_list);
		searchBtn=(ImageView) getView(R.id.xieyue_search);
		location =(LinearLayout) findViewById(R.id.xieyue_detail_location);
		time = (LinearLayout) findViewById(R.id.xieyue_detail_time);
		locationText = (TextView) findViewById(R.id.xieyue_detail_location_text);
		timeText = (TextView) findViewById(R.id.xieyue_detail_time_text);

		time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear from the picker is zero-based, hence the +1; parts are not
						// zero-padded, so the seventh of March ends in "-3-7".
						timeText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					}
				});
			}
		});

		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final LocationDialog dialog = new LocationDialog(XieyueDetailActivity.this, new DialogClick() {
					@Override
					public void click(String text, String id) {
						locationText.setText(text);
						// cityId is what the search button checks; the displayed text is passed
						// along as cityName.
						cityId = id;
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
		});
	}

	@Override
	public void initUi() {

		adapter = new XieyueFriendAdapter(this);
		getData();
	}

	@Override
	public void addListener() {

		friendList.setAdapter(adapter);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A city is required to search, but date may still be null, in which case the
				// departDate extra is null.
				if (cityId == null){
					toast("");
					return;
				}
				Intent intent = new Intent(XieyueDetailActivity.this,NearPersonActivity.class);
				intent.putExtra("cityId",cityId);
				intent.putExtra("departDate",date);
				intent.putExtra("cityName",locationText.getText().toString());
				startActivity(intent);
			}
		});

		friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(XieyueDetailActivity.this, ChatActivity.class);
				// Both extras carry the same userId.
				intent.putExtra("targetID",adapter.list.get(position).getStringValue("userId"));
				intent.putExtra("userid",adapter.list.get(position).getStringValue("userId"));
				// The row is appended to App.list only when App.set.add returns true for the id,
				// which keeps a user from being added again on repeated taps.
				if (App.set.add(adapter.list.get(position).getStringValue("userId")))
					App.list.add(adapter.list.get(position));
				startActivity(intent);
			}
		});

	}

	public void getData(){

		// With no cached fix, only a toast is shown and no request is made.
		BDLocation location = App.mLocationClient.getLastKnownLocation();
		if (location == null){
			toast("");
		} else {
			showProcess();
			AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
			// The location is sent as latitude and longitude query parameters on a GET request.
			acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.searchNearbyUsers+"?latitude="+location.getLatitude()+
					"&longitude="+location.getLongitude());
			acd.putBooleanValue("isGet", true);
			acd.putObjectValue("iservice", new IServiceLogic() {
				@Override
				public AbstractCommonData doSuccess(AbstractCommonData acd) {

					cancelProcess();
					System.out.println(acd);
					List<AbstractCommonData> result = acd.getDataValue("resultData").getDataValue("data").getArrayValue("users");
					// map each userId to its city name from the "lines" entries
					AbstractCommonData nameList = DataConvertFactory.getInstanceEmpty();
					for (AbstractCommonData data : acd.getDataValue("resultData").getDataValue("data").getArrayValue("lines")){
						nameList.putStringValue(data.getStringValue("userId"),data.getStringValue("cityName"));
					}
					// Each user gets the cityName looked up by its userId in the map built from
					// the lines entries.
					for (AbstractCommonData data : result){
						data.putStringValue("cityName",nameList.getStringValue(data.getStringValue("userId")));
					}
					// Replaces the adapter's list as a whole and refreshes the view.
					adapter.list = result;
					adapter.notifyDataSetChanged();
					return null;
				}

				@Override
				public AbstractCommonData doError(AbstractCommonData acd) {
					// On failure only the progress indicator is hidden; the list keeps its
					// previous contents.
					cancelProcess();
					return null;
				}
			});
			ServiceController.addService(acd,this);
		}
	}

}
