package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.bravinex.commondata.AbstractCommonData;

import java.util.List;

/**
 * Paid services of a room (its childProducts): name and price. The caller replaces list with the
 * server's array, which may be null when the room has none.
 */
public class ShoufeiAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public ShoufeiAdapter(MyActivity context, List<AbstractCommonData> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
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
			convertView=context.getLayoutInflater().inflate(R.layout.shoufei_list_item, parent, false);
		}
		TextView name=(TextView) convertView.findViewById(R.id.shoufei_list_item_name);
		TextView price=(TextView) convertView.findViewById(R.id.shoufei_list_item_price);
		name.setText(list.get(position).getStringValue("productName"));
		price.setText("￥"+list.get(position).getStringValue("productPrice"));
		return convertView;
	}
}
