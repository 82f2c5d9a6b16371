package cn.welnedor.jijuxie.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.usercenter.CalendarActivity;

import com.bravinex.commondata.AbstractCommonData;

/**
 * The landlord's price calendar: the month grid of CalendarAdapter1 where tapping a day opens the
 * activity's edit panel for it. The tap sets the activity's dateId, gridText (the day, shown red
 * while edited) and priceText (where the saved price is written back), and fills the panel with
 * the day's price and availability, or the room's default price.
 */
public class CalendarAdapter extends CalendarAdapter1 {

	public CalendarActivity activity;
	public CalendarAdapter(CalendarActivity context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c);
		activity = context;
		defaultPrice = context.defaultPrice;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v = super.getView(position, convertView, parent);
		if (position < firstDay) {
			v.setOnClickListener(null);
			return v;
		}
		// A redraw while the panel is open keeps the edited day marked and the activity's views current.
		if (activity.bottom.getVisibility() == View.VISIBLE && getDayKey(position).equals(activity.dateId)) {
			activity.gridText = (TextView) v.findViewById(R.id.calendar_item_day);
			activity.gridText.setTextColor(Color.RED);
			activity.priceText = (TextView) v.findViewById(R.id.calendar_item_price);
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity.gridText != null)
					activity.gridText.setTextColor(Color.BLACK);
				activity.gridText = (TextView) v.findViewById(R.id.calendar_item_day);
				activity.gridText.setTextColor(Color.RED);
				activity.priceText = (TextView) v.findViewById(R.id.calendar_item_price);
				activity.dateId = getDayKey(position);
				AbstractCommonData d = (AbstractCommonData) getItem(position);
				Integer able = d == null ? null : d.getIntValue("roomAvailable");
				activity.isAble.setChecked(able == null || able != 0);
				String p = d == null ? null : d.getStringValue("price");
				if (p == null)
					p = defaultPrice == null ? "" : defaultPrice.replace("￥", "");
				activity.price.setText(p);
				activity.bottom.setVisibility(View.VISIBLE);
			}
		});
		return v;
	}
}
