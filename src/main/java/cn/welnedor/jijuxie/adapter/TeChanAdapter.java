/*
 * Binds each entry's name key to a text view and passes its url key to the activity's LoadImg for
 * the row's image. A null list is replaced by an empty ArrayList, so getCount returns 0 instead of
 * failing. Recycled rows are rebound field by field on every getView call.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Speciality keywords, each row an image (url) and its name.
 */
public class TeChanAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public TeChanAdapter(MyActivity context, List<AbstractCommonData> list) {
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
			convertView=context.getLayoutInflater().inflate(R.layout.techan_list_item, parent, false);
		}
		ImageView img=(ImageView) convertView.findViewById(R.id.techan_list_item_img);
		TextView name=(TextView) convertView.findViewById(R.id.techan_list_item_name);
		name.setText(list.get(position).getStringValue("name"));
		// LoadImg is called on every bind, so a recycled row's ImageView is pointed at this
		// entry's url rather than keeping the earlier row's picture.
		context.LoadImg(img, list.get(position).getStringValue("url"));
		return convertView;
	}
}
