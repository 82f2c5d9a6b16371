package cn.welnedor.jijuxie.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;

import com.bravinex.commondata.AbstractCommonData;

import java.util.Calendar;

/**
 * Month grid of a room's prices (the guest view on the room detail): blank cells up to the first
 * weekday (Sunday first), then one cell per day with its price. The shown month is year_c/month_c
 * moved by jumpYear and jumpMonth. Prices come from context.priceDate, keyed by "yyyy-MM-dd"
 * (see getDayKey); a day without an entry shows defaultPrice.
 */
public class CalendarAdapter1 extends BaseAdapter {

	public MyActivity context;
	public int year, month;
	/** number of blank cells before day 1, and days in the month */
	public int firstDay, days;
	public String today;
	public String defaultPrice;
	public CalendarAdapter1(MyActivity context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar rolls an out-of-range month over into the next or previous year.
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		firstDay = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		today = String.format("%d-%02d-%02d", year_c, month_c, day_c);
		// The room detail shows the room's own nightly price on days without a price of their own.
		if (context instanceof FangjianDetailActivity && ((FangjianDetailActivity) context).data != null)
			defaultPrice = "￥" + ((FangjianDetailActivity) context).data.getStringValue("productPrice");
	}
	@Override
	public int getCount() {
		return firstDay + days;
	}
	/** The day's price entry from priceDate, or null for a blank cell or a day without one. */
	@Override
	public Object getItem(int position) {
		return position < firstDay ? null : context.priceDate.getDataValue(getDayKey(position));
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public String getShowYear() {
		return String.valueOf(year);
	}
	public String getShowMonth() {
		return String.valueOf(month);
	}
	/** First day cell plus one week row: callers test startPositon <= position + 7. */
	public int getStartPositon() {
		return firstDay + 7;
	}
	/** Last day cell plus one week row: callers test position <= endPosition - 7. */
	public int getEndPosition() {
		return firstDay + days - 1 + 7;
	}
	/** The day of the month at a day cell, as text. */
	public String getDateByClickItem(int position) {
		return String.valueOf(position - firstDay + 1);
	}
	/** The priceDate key (and dateId) of a day cell: "yyyy-MM-dd". */
	public String getDayKey(int position) {
		return String.format("%d-%02d-%02d", year, month, position - firstDay + 1);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.calendar_item, parent, false);
		}
		TextView day = (TextView) convertView.findViewById(R.id.calendar_item_day);
		TextView price = (TextView) convertView.findViewById(R.id.calendar_item_price);
		day.setTextColor(Color.BLACK);
		if (position < firstDay) {
			day.setText("");
			price.setText("");
			convertView.setBackgroundColor(Color.TRANSPARENT);
			return convertView;
		}
		day.setText(getDateByClickItem(position));
		convertView.setBackgroundColor(getDayKey(position).equals(today) ? 0xffffe0b2 : Color.TRANSPARENT);
		AbstractCommonData d = (AbstractCommonData) getItem(position);
		Integer able = d == null ? null : d.getIntValue("roomAvailable");
		if (able != null && able == 0)
			price.setText("不可订");
		else if (d != null && d.getStringValue("price") != null)
			price.setText("￥" + d.getStringValue("price"));
		else
			price.setText(defaultPrice == null ? "" : defaultPrice);
		return convertView;
	}
}
