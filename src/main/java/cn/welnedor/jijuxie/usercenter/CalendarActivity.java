/*
 * Shows a month calendar of per-day prices for one product and lets the price and availability of
 * a day be changed. onCreate reads the price and productId extras, builds a CalendarAdapter for
 * the current month and fetches that month's prices. The previous and next buttons shift
 * jumpMonth, rebuild the adapter and fetch the new month. Fetched entries are stored in priceDate
 * keyed by dateId, and the adapter is then refreshed. The bottom panel holds the edit form: while
 * it is visible, month changes are refused, and its confirm button posts the JSON built by
 * getData.
 */
package cn.welnedor.jijuxie.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.CalendarAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarActivity extends MyActivity {
	/** 滑动的日历 */
	private CalendarAdapter calV = null;
	/** 日历 */
	private GridView gridView = null;
	/** 上一月 */
	private LinearLayout preMouth;
	/** 下一月 */
	private LinearLayout aftMouth;
	/** 头部日期 */
	private TextView topText = null;
	/** 跳转月数 */
	private int jumpMonth = 0;
	/** 跳转年数 */
	private int jumpYear = 0;
	/** 当前年 */
	public int year_c = 0;
	/** 当前月 */
	public int month_c = 0;
	/** 当前日 */
	public int day_c = 0;

	/** 当天 */
	private String currentDate = "";
	/** 状态 */
	private String state = "";
	public Set<String> set = new HashSet<>();
	/**
	 * onCreate splits this pattern's output on '-' into year, month and day, so a month part of
	 * "03" parses to 3.
	 */
	public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		setBack();
		findView();
		initUi();
		Date date = new Date();
		// These extras are read before the first fetch, because getPriceData builds its URL from
		// productId.
		defaultPrice = getIntent().getStringExtra("price");
		productId = getIntent().getStringExtra("productId");
		currentDate = sf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		// The adapter gets the offsets plus today's date and works out which month to show from
		// them.
		calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		// addGridView looks up gridView and attaches its click listener, so it has to run before
		// setAdapter or gridView would still be null.
		addGridView();
		gridView.setAdapter(calV);
		preMouth = (LinearLayout) findViewById(R.id.btn_prev_month);
		aftMouth = (LinearLayout) findViewById(R.id.btn_next_month);
		topText = (TextView) findViewById(R.id.tv_month);
		addTextToTopTextView(topText);

		preMouth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible bottom panel means an edit is open, so switching months is refused
				// until that edit is saved or cancelled.
				if (bottom.getVisibility() == View.VISIBLE)
				{
					toast("请先保存数据");
					return;
				}
				addGridView();
				// The offset changes before the new adapter is built, so the new adapter sees the
				// previous month.
				jumpMonth--;
				calV = new CalendarAdapter(CalendarActivity.this, getResources(), jumpMonth, jumpYear,
						year_c, month_c, day_c);
				gridView.setAdapter(calV);
				addTextToTopTextView(topText);
				// The month is not zero-padded, so showing month 3 requests "<year>-3-1".
				getPriceData(calV.getShowYear() + "-" + calV.getShowMonth()
						+ "-1");
			}
		});

		aftMouth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottom.getVisibility() == View.VISIBLE)
				{
					toast("请先保存数据");
					return;
				}
				addGridView(); // 添加一个gridView
				jumpMonth++; // 下一个月

				calV = new CalendarAdapter(CalendarActivity.this, getResources(), jumpMonth,
						jumpYear, year_c, month_c, day_c);
				gridView.setAdapter(calV);
				addTextToTopTextView(topText);
				getPriceData(calV.getShowYear() + "-" + calV.getShowMonth()
						+ "-1");
			}
		});
		addListener();

		// This is the initial fetch for the month shown on open, and it runs only after calV has
		// been assigned.
		getPriceData(calV.getShowYear() + "-" + calV.getShowMonth()
				+ "-1");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the id that onMenuItemSelected matches for "today".
		menu.add(0, 1, 1, "今天");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				jumpMonth = 0;
				jumpYear = 0;
				addGridView();
				// "Today" restores the date parsed from currentDate, and currentDate is set only
				// once, in onCreate.
				year_c = Integer.parseInt(currentDate.split("-")[0]);
				month_c = Integer.parseInt(currentDate.split("-")[1]);
				day_c = Integer.parseInt(currentDate.split("-")[2]);
				calV = new CalendarAdapter(this,this.getResources(),jumpMonth,jumpYear,
						year_c,month_c,day_c);
				gridView.setAdapter(calV);
				addTextToTopTextView(topText);
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 设置日历头部年份和月份
	 * @param view 显示日期的TextView
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		// The header reads "month-year", for example "3-<year>", with the month not padded.
		textDate.append(calV.getShowMonth()).append("-").append(calV.getShowYear());
		view.setText(textDate);
		view.setTextColor(Color.WHITE);
	}

	/**
	 * 获取日历控件并设置点击事件
	 */
	private void addGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不响应))
				int startPos = calV.getStartPositon();
				int endPos = calV.getEndPosition();
				// This accepts positions from startPos-7 to endPos-7. For example, with startPos
				// 10 and endPos 40, positions 3 through 33 pass.
				if (startPos <= position + 7 && position <= endPos - 7) {
					String scheduleDay = calV.getDateByClickItem(position).split(
							"\\.")[0];
					calV.getShowYear();
					calV.getShowMonth();

				}
			}
		});
	}

	public LinearLayout bottom;
	public CheckBox isAble;
	public EditText price;
	@Override
	public void findView() {
		bottom = (LinearLayout) getView(R.id.calendar_bottom);
		isAble = (CheckBox) getView(R.id.calendar_able);
		price = (EditText) getView(R.id.calendar_price);
		queren = (Button) getView(R.id.calendar_queren);
		cancel = (Button) getView(R.id.calendar_cancel);
	}

	@Override
	public void initUi() {
		bottom.setVisibility(View.INVISIBLE);
	}

	public String productId;
	/**
	 * Sends a GET request for one month's prices, where date is the first day of that month. The
	 * reply is handled asynchronously by the IServiceLogic callbacks.
	 */
	public void getPriceData(String date)
	{
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + "getPriceLists?productId=" + productId + "&dateId=" + date);
		acd.putBooleanValue("isGet",true);
		acd.putObjectValue("iservice", new IServiceLogic() {
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				List<AbstractCommonData> list = acd.getDataValue("resultData").getArrayValue("data");
				System.out.println(list);
				if (list != null)
				{
					for (AbstractCommonData data : list)
					{
						// Each entry is merged into priceDate under its dateId. A repeated dateId
						// replaces the earlier entry, and days missing from the reply keep their
						// old values.
						priceDate.putDataValue(data.getStringValue("dateId"),data);
					}
				}
				// Refreshing the adapter redraws the cells so they show the new priceDate values.
				if (calV != null)
					calV.notifyDataSetChanged();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd,this);
	}

	public TextView gridText;
	public TextView priceText;
	public String defaultPrice;
	/**
	 * No method in this class assigns gridText, priceText or dateId. The cancel and confirm
	 * handlers only read them, and they check gridText for null first.
	 */
	public String dateId;
	public boolean isQiandao = false;
	public Button queren;
	public Button cancel;
	@Override
	public void addListener() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottom.setVisibility(View.INVISIBLE);
				if (gridText != null)
				gridText.setTextColor(Color.BLACK);
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty price is rejected only while the available box is checked. When it is
				// unchecked, the empty text is sent as the price.
				if (TextUtils.isEmpty(price.getText()) && isAble.isChecked())
				{
					toast("请输入价格");
					return;
				}
				showProcess();
				AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
				// The body is the single-element JSON array built by getData.
				acd.putStringValue("priceLists",getData());
				acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.upsertPriceLists);
				acd.putObjectValue("iservice", new IServiceLogic() {
					@Override
					public AbstractCommonData doSuccess(AbstractCommonData acd) {
						cancelProcess();
						toast("修改价格成功");
						bottom.setVisibility(View.INVISIBLE);
						if (gridText != null)
							gridText.setTextColor(Color.BLACK);
						// Only the displayed label changes here. priceDate keeps the value that
						// was fetched earlier.
						priceText.setText("￥" + price.getText().toString());
						return null;
					}

					@Override
					public AbstractCommonData doError(AbstractCommonData acd) {
						cancelProcess();
						return null;
					}
				});
				ServiceController.addService(acd,CalendarActivity.this);
			}
		});
	}



	/**
	 * Builds one price entry from dateId and the form, then wraps it under productProperties and
	 * keeps only the array. For example, {"productProperties":[{...}]} becomes [{...}].
	 */
	public String getData()
	{
		List<AbstractCommonData> list = new ArrayList<>();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("productId",productId);
		acd.putStringValue("roomAvailable",isAble.isChecked()?"1":"0");
		acd.putStringValue("dateId",dateId);
		acd.putStringValue("price",price.getText().toString());
		list.add(acd);
		acd = DataConvertFactory.getInstanceEmpty();
		acd.putArrayValue("productProperties",list);
		String jsonString = DataConvertFactory.praseNormJson(acd);
		System.out.println(jsonString.substring(jsonString.indexOf("{\"productProperties\":")+"{\"productProperties\":".length(),jsonString.length()-1));
		// The start index skips past the prefix key, and length()-1 drops the closing brace of the
		// outer object.
		return jsonString.substring(jsonString.indexOf("{\"productProperties\":")+"{\"productProperties\":".length(),jsonString.length()-1);
	}
}
