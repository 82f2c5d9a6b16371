/*
 * Binds post records to faxian_list_item rows: each row shows content, author name and createdTime
 * as received, an avatar URL handed to the activity's LoadImg, and a NoScrollGridView fed by a
 * fresh FaxianGridAdapter holding up to six picture URLs. Views are inflated once per recycled row
 * and reached again through a ViewHolder kept as that row's tag.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.view.NoScrollGridView;

import com.bravinex.commondata.AbstractCommonData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FaxianListAdapter extends BaseAdapter{

	public MyActivity context;
	public List<AbstractCommonData> list;
	public SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Holder of the row bound last; getView overwrites it on every call, so it only ever refers to
	 * the current row.
	 */
	public ViewHolder vh;
	public FaxianListAdapter(MyActivity context,List<AbstractCommonData> list) {
		this.context=context;
		// A null list becomes an empty one, so getCount and lookups never see null.
		this.list=list==null?new ArrayList<AbstractCommonData>():list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.faxian_list_item, null);
			vh=new ViewHolder();
			vh.content=(TextView) convertView.findViewById(R.id.faxian_list_item_content);
			vh.author=(TextView) convertView.findViewById(R.id.faxian_list_item_author);
			vh.time=(TextView) convertView.findViewById(R.id.faxian_list_item_time);
			vh.grid=(NoScrollGridView) convertView.findViewById(R.id.faxian_list_item_grid);
			vh.photo=(ImageView) convertView.findViewById(R.id.faxian_list_item_photo);
			convertView.setTag(vh);
		}
		vh=(ViewHolder) convertView.getTag();
		AbstractCommonData acd=list.get(position);
		vh.content.setText(acd.getStringValue("content"));
		vh.time.setText(acd.getStringValue("createdTime"));
		vh.author.setText(acd.getStringValue("name"));
		context.LoadImg(vh.photo, acd.getStringValue("avatar"));
		// collect the optional images img1..img6
		ArrayList<String> imgs=new ArrayList<String>();
		// Keys img1 to img6 are checked in order and absent ones skipped, so a post with only img1
		// and img4 yields a two-entry list in that order.
		for(int i=1;i<7;i++){
			if(acd.getStringValue("img"+i)!=null)
				imgs.add(acd.getStringValue("img"+i));
		}
		vh.grid.setAdapter(new FaxianGridAdapter(context, imgs));
		return convertView;
	}
	public class ViewHolder{
		TextView content;
		TextView author,time;
		NoScrollGridView grid;
		ImageView photo;
	}
}
