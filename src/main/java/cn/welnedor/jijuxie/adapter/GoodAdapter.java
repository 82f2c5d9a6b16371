/*
 * Shows a list of order-line records, each row giving the product name, the unit price with a ￥
 * prefix and the quantity with an x prefix.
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
 * An order's extra goods and services (its order lines other than the room), read only: name,
 * unit price and quantity of each line.
 */
public class GoodAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public GoodAdapter(MyActivity context, List<AbstractCommonData> list) {
		this.context = context;
		// A null list becomes an empty one, so the adapter shows no rows rather than failing.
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
			convertView=context.getLayoutInflater().inflate(R.layout.good_item, parent, false);
		}
		TextView name=(TextView) convertView.findViewById(R.id.good_item_name);
		TextView price=(TextView) convertView.findViewById(R.id.good_item_price);
		TextView num=(TextView) convertView.findViewById(R.id.good_item_num);
		name.setText(list.get(position).getStringValue("productName"));
		// Values are shown as the record holds them, with no arithmetic: unitPrice "12.5" and
		// quantity "2" give "￥12.5" and "x2", and no line total is worked out.
		price.setText("￥"+list.get(position).getStringValue("unitPrice"));
		num.setText("x"+list.get(position).getStringValue("quantity"));
		return convertView;
	}
}
