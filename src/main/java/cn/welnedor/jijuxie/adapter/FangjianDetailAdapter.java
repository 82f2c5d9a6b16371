/*
 * Renders property records as rows of a mark and a name, with the record's propertyValue choosing
 * the mark's drawable.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.bravinex.commondata.AbstractCommonData;

import java.util.List;

/**
 * The room's features on its detail page: each feature's name with a mark that is set when its
 * propertyValue is 1, like the facility marks above it.
 */
public class FangjianDetailAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public FangjianDetailAdapter(MyActivity context, List<AbstractCommonData> list) {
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
			convertView=context.getLayoutInflater().inflate(R.layout.fangjian_tese_item, parent, false);
		}
		ImageView mark=(ImageView) convertView.findViewById(R.id.fangjian_tese_item_mark);
		TextView name=(TextView) convertView.findViewById(R.id.fangjian_tese_item_name);
		// getIntValue may give null, as the check shows. Only a value of 1 picks gouwuche_radio;
		// null, 0 or any other number picks gouwuche_unradio.
		Integer v=list.get(position).getIntValue("propertyValue");
		// The background is set on every call, so a recycled row drops the mark of the row it
		// showed before.
		mark.setBackgroundResource(v!=null&&v==1?R.drawable.gouwuche_radio:R.drawable.gouwuche_unradio);
		name.setText(list.get(position).getStringValue("propertyName"));
		return convertView;
	}
}
