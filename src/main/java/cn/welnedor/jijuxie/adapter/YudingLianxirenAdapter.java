/*
 * Each reused row gets three labelled texts from the contactName, contactMobile and
 * contactIdentity keys. The constructor swaps a null list for an empty one. Because list is public
 * and can be reassigned later, getCount checks for null again and then reports 0, so no row is
 * requested.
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
 * The guests picked for a booking: name, mobile and ID number. The booking screen replaces list
 * with the contacts the picker returns.
 */
public class YudingLianxirenAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public YudingLianxirenAdapter(MyActivity context, List<AbstractCommonData> list) {
		this.context = context;
		this.list = list==null?new ArrayList<AbstractCommonData>():list;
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
			convertView=context.getLayoutInflater().inflate(R.layout.yuding_lianxiren_list_item, parent, false);
		}
		AbstractCommonData a=list.get(position);
		TextView name=(TextView) convertView.findViewById(R.id.yuding_lianxiren_list_item_name);
		TextView mobile=(TextView) convertView.findViewById(R.id.yuding_lianxiren_list_item_mobile);
		TextView identity=(TextView) convertView.findViewById(R.id.yuding_lianxiren_list_item_identity);
		// The labels are fixed prefixes padded with spaces so the three captions line up. If
		// getStringValue returns null, Java string concatenation shows the word null after the
		// label.
		name.setText("姓    名："+a.getStringValue("contactName"));
		mobile.setText("手 机 号："+a.getStringValue("contactMobile"));
		identity.setText("身份证号："+a.getStringValue("contactIdentity"));
		return convertView;
	}
}
