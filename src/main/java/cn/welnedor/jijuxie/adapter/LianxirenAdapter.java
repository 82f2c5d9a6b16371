/*
 * Binds contacts to swipeable lianxiren_list_item rows for LianxirenActivity, whose isCheck flag
 * decides whether each row offers a selection checkbox. A selection is stored on the contact
 * record itself under isCheck, so it survives row recycling and can be read back from the list.
 * Swiping reveals the ll view, which asks the server to delete the contact by contactId and drops
 * it from the list on success.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.usercenter.LianxirenActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.adapter.BaseSwipeAdapter;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.android.libs.widget.ZSwipeItem;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

public class LianxirenAdapter extends BaseSwipeAdapter {

	public LianxirenActivity context;
	public List<AbstractCommonData> list;
	public LianxirenAdapter(LianxirenActivity context, List<AbstractCommonData> list) {
		this.context = context;
		// A null list becomes an empty one, so the count and lookups never see null.
		this.list = list==null?new ArrayList<AbstractCommonData>():list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int i) {
		return list.get(i);
	}
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_item;
	}
	@Override
	public View generateView(int i, ViewGroup parent) {
		return context.getLayoutInflater().inflate(R.layout.lianxiren_list_item, parent,false);		
	}
	@Override
	public void fillValues(final int position, View convertView) {
		ZSwipeItem item=(ZSwipeItem) convertView.findViewById(R.id.swipe_item);
		LinearLayout ll=(LinearLayout) convertView.findViewById(R.id.ll);
		ImageView view = (ImageView) convertView.findViewById(R.id.addr_list_item_edit);
		TextView diZhi = (TextView) convertView.findViewById(R.id.dizhi);
		TextView addr_name = (TextView) convertView.findViewById(R.id.addr_name);
		TextView addr_mobile = (TextView) convertView.findViewById(R.id.addr_mobile);
		// Each label is a fixed prefix followed by the raw value; the view named diZhi carries the
		// contactIdentity field.
		addr_name.setText("姓    名："+list.get(position).getStringValue("contactName"));
		addr_mobile.setText("手 机 号："+list.get(position).getStringValue("contactMobile"));
		diZhi.setText("身份证号："+list.get(position).getStringValue("contactIdentity"));
		final CheckBox cb=(CheckBox) convertView.findViewById(R.id.lianxiren_item_radio);
		RelativeLayout all=(RelativeLayout) convertView.findViewById(R.id.lianxiren_list_item_all);
		// Tapping anywhere in the row flips the box, which fires the change listener when one is
		// attached.
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb.setChecked(!cb.isChecked());
			}
		});
		// When the activity's isCheck is true the box is hidden and no listener is attached here;
		// otherwise the listener records each change on the contact at this position.
		if(context.isCheck){
			cb.setVisibility(View.GONE);
		}else{
			cb.setVisibility(View.VISIBLE);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					list.get(position).putBooleanValue("isCheck", isChecked);
				}
			});
		}
		// A reused row shows this contact's own choice; set after the listener, which writes it
		// back to this contact.
		cb.setChecked(Boolean.TRUE.equals(list.get(position).getBooleanValue("isCheck")));
		
		// swipe-revealed delete action
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showProcess();
				// The request carries the delContact url, the contactId parameter and the iservice
				// callback, all handed to ServiceController.addService.
				AbstractCommonData acd=DataConvertFactory.getInstanceEmpty();
				acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.delContact);
				// Captured at click time so the success callback removes this exact contact by
				// object, not by a position that may have shifted.
				final AbstractCommonData contact=list.get(position);
				acd.putStringValue("contactId", contact.getStringValue("contactId"));
				acd.putObjectValue("iservice", new IServiceLogic(){
					@Override
					public AbstractCommonData doSuccess(AbstractCommonData result) {
						context.cancelProcess();
						// Removal comes before notifyDataSetChanged so the list redraws without
						// the contact; on error only the progress is dismissed.
						list.remove(contact);
						notifyDataSetChanged();
						context.toast("删除成功");
						return null;
					}
					@Override
					public AbstractCommonData doError(AbstractCommonData result) {
						context.cancelProcess();
						return null;
					}
				});
				ServiceController.addService(acd, context);
			}
		});
	}
}
