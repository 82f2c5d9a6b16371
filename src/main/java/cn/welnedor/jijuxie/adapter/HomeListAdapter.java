/*
 * Shows home-page promotion tiles from home_list_item: each tile passes imgUrl to the activity's
 * LoadImg and labels itself from the record's fields.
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

public class HomeListAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> ids;
	public boolean isShow=false;
	public HomeListAdapter(MyActivity context, List<AbstractCommonData> ids) {
		this.context = context;
		// The list is stored as given with no null check, so callers must pass a non-null list
		// before getCount runs.
		this.ids = ids;
	}
	public HomeListAdapter(MyActivity context, List<AbstractCommonData> ids,boolean isShow) {
		this.context = context;
		this.ids = ids;
		this.isShow=isShow;
	}
	@Override
	public int getCount() {
		return ids.size();
	}
	@Override
	public Object getItem(int p) {
		return ids.get(p);
	}
	@Override
	public long getItemId(int p) {
		return p;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled one is reused and its views are looked
		// up again by id.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.home_list_item, null);
		}
		ImageView iv=(ImageView) convertView.findViewById(R.id.home_list_item_img);
		TextView text=(TextView) convertView.findViewById(R.id.home_list_item_text);
		context.LoadImg(iv, ids.get(position).getStringValue("imgUrl"));
		// A city tile (promotionType 1) shows fanjian_num followed by 个房源. Any other tile shows
		// targetName, or empty text when it is absent.
		if(ids.get(position).getIntValue("promotionType")==1){
			text.setVisibility(View.VISIBLE);
			// The int is concatenated directly, e.g. fanjian_num 12 gives 12个房源.
			text.setText(ids.get(position).getIntValue("fanjian_num")+"个房源");
		}
		else{
			// Visibility is set in both branches so a recycled view always ends up visible.
			text.setVisibility(View.VISIBLE);
			text.setText(ids.get(position).getStringValue("targetName")==null?"":ids.get(position).getStringValue("targetName"));
		}
		return convertView;
	}

}
