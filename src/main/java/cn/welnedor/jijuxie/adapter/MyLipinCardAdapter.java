/*
 * Lists coupon cards in card_list_item rows showing couponName and description, with a checkbox
 * shown only when the adapter was built with tag true. Checkbox changes are written to the card
 * record under the lower-case key ischeck, and that key is where selected cards are read back from
 * the list.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.bravinex.commondata.AbstractCommonData;

import java.util.ArrayList;
import java.util.List;

public class MyLipinCardAdapter extends BaseAdapter {

	public List<AbstractCommonData> list;
	public MyActivity context;
	public boolean isuse;
	public MyLipinCardAdapter(List<AbstractCommonData> list,
			MyActivity context,boolean tag) {
		this.context = context;
		// A null list becomes an empty one, so the count and lookups never see null.
		this.list = list==null?new ArrayList<AbstractCommonData>():list;
		isuse=tag;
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
			convertView=View.inflate(context, R.layout.card_list_item, null);
		}
		TextView title=(TextView) convertView.findViewById(R.id.card_list_item_title);
		TextView jifen=(TextView) convertView.findViewById(R.id.card_list_item_jifen);
		TextView detail=(TextView) convertView.findViewById(R.id.card_list_item_detail);
		CheckBox check=(CheckBox) convertView.findViewById(R.id.card_list_item_check);
		if(isuse)
			check.setVisibility(View.VISIBLE);
		else
			check.setVisibility(View.GONE);
		// A new listener replaces the one left from a recycled row's previous position on every
		// bind, so changes land on the card at this position.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				list.get(position).putBooleanValue("ischeck", isCheck);
			}
		});
		// A reused row shows this card's own choice; set after the listener, which writes it back
		// to this card.
		check.setChecked(Boolean.TRUE.equals(list.get(position).getBooleanValue("ischeck")));
		title.setText(list.get(position).getStringValue("couponName"));
		jifen.setText(list.get(position).getStringValue("couponValue")+"积分兑换");
		// The points text is filled but kept INVISIBLE, which still reserves its space in the
		// layout.
		jifen.setVisibility(View.INVISIBLE);
		detail.setText(list.get(position).getStringValue("description"));
		return convertView;
	}

}
