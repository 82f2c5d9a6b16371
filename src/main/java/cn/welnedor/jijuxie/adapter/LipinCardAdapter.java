/*
 * Binds each AbstractCommonData entry of list to one row, reading the couponName, couponValue and
 * description keys. Rows are recycled: a convertView handed back by the list is reused, and all
 * three texts are rewritten on each call so no earlier row's values remain. Because list is public
 * and read live, a caller that appends to it must call notifyDataSetChanged before getCount and
 * getView see the new entries.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.bravinex.commondata.AbstractCommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift cards on offer: name, price in points and description. A null list becomes an empty one,
 * since the caller appends the server's cards to it.
 */
public class LipinCardAdapter extends BaseAdapter {

	public List<AbstractCommonData> list;
	public MyActivity context;
	public LipinCardAdapter(List<AbstractCommonData> list, MyActivity context) {
		this.context = context;
		this.list = list==null?new ArrayList<AbstractCommonData>():list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflated against parent with attachToRoot false, so the row gets the parent's layout
			// params while the ListView itself adds the row.
			convertView=context.getLayoutInflater().inflate(R.layout.lipin_card_list_item, parent, false);
		}
		AbstractCommonData a=list.get(position);
		TextView title=(TextView) convertView.findViewById(R.id.lipin_card_list_item_title);
		TextView jifen=(TextView) convertView.findViewById(R.id.lipin_card_list_item_jifen);
		TextView detail=(TextView) convertView.findViewById(R.id.lipin_card_list_item_detail);
		title.setText(a.getStringValue("couponName"));
		// The points value is shown as given, with only a fixed suffix appended and no number
		// formatting.
		jifen.setText(a.getStringValue("couponValue")+"积分");
		detail.setText(a.getStringValue("description"));
		return convertView;
	}
}
