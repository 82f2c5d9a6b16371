/*
 * Shows each order line in a reused row with two texts: a date range built from two
 * epoch-millisecond keys, and unit price times quantity. The constructor keeps list as given, so
 * list must not be null by the time the list view asks for a count.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.bravinex.commondata.AbstractCommonData;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lines of an order (orderDetails): the stay dates when the line has them, the unit price and the
 * quantity.
 */
public class RuzhuAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	/**
	 * One formatter is shared by all rows in the device's default time zone, so getView must stay
	 * on a single thread, as adapter calls do on the UI thread.
	 */
	public SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
	public RuzhuAdapter(MyActivity context, List<AbstractCommonData> list) {
		this.context = context;
		this.list = list;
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
			convertView=context.getLayoutInflater().inflate(R.layout.ruzhu_list_item, parent, false);
		}
		AbstractCommonData a=list.get(position);
		TextView date=(TextView) convertView.findViewById(R.id.ruzhu_list_item_date);
		TextView price=(TextView) convertView.findViewById(R.id.ruzhu_list_item_price);
		Long in=a.getLongValue("checkinDate"), out=a.getLongValue("checkoutDate");
		// With no check-in date the text is empty even if check-out is set; with only check-in,
		// that one date shows; with both, for example in=A and out=B, it reads A, a separator,
		// then B.
		date.setText(in==null?"":sf.format(in)+(out==null?"":"至"+sf.format(out)));
		price.setText("￥"+a.getStringValue("unitPrice")+" × "+a.getStringValue("quantity"));
		return convertView;
	}
}
