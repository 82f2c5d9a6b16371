package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.bravinex.commondata.AbstractCommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's feature choices on the room form: one checkbox per feature (propertyName). Checking
 * stores propertyValue "1", unchecking "0", in the row itself; the activity reads list back.
 */
public class ItemListAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public ItemListAdapter(MyActivity context, List<AbstractCommonData> list) {
		this.context = context;
		this.list = list==null?new ArrayList<AbstractCommonData>():list;
		// A feature nobody ticked is sent as "0".
		for(AbstractCommonData acd:this.list){
			if(acd.getStringValue("propertyValue")==null)
				acd.putStringValue("propertyValue", "0");
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=context.getLayoutInflater().inflate(R.layout.item_list_item, parent, false);
		}
		CheckBox cb=(CheckBox) convertView.findViewById(R.id.item_list_item_check);
		// The old listener goes first, so setting a recycled row's state does not write into
		// another row.
		cb.setOnCheckedChangeListener(null);
		cb.setText(list.get(position).getStringValue("propertyName"));
		cb.setChecked("1".equals(list.get(position).getStringValue("propertyValue")));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				list.get(position).putStringValue("propertyValue", isChecked?"1":"0");
			}
		});
		return convertView;
	}
}
