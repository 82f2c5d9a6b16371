/*
 * Lists coupons in tiyanjuan_list_item rows: couponName, couponValue with 元 appended, and a
 * validity line running from effectDate to expireDate.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTiyanjuanAdapter extends BaseAdapter {
	
	public MyActivity context;
	public List<AbstractCommonData> list;
	/**
	 * Day-only pattern in the default time zone, used for both dates.
	 */
	public SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
	public MyTiyanjuanAdapter(MyActivity context,List<AbstractCommonData> list) {
		this.context=context;
		// A null list becomes an empty one, so getCount never sees null.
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
		// Only a null convertView is inflated; recycled rows have every field rewritten below.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.tiyanjuan_list_item, null);
		}
		TextView title=(TextView) convertView.findViewById(R.id.tiyanjuan_list_item_title);
		TextView tiaojian=(TextView) convertView.findViewById(R.id.tiyanjuan_list_item_tiaojian);
		TextView time=(TextView) convertView.findViewById(R.id.tiyanjuan_list_item_time);
		title.setText(list.get(position).getStringValue("couponName"));
		// e.g. couponValue 50 shows as 50元.
		tiaojian.setText(list.get(position).getStringValue("couponValue")+"元");
		// dates may be timestamps; otherwise show the raw values
		try{
			// Both dates are read as millisecond longs; if anything in this line throws, the catch
			// rewrites the whole line, so a partly formatted period is never shown.
			time.setText("有效期："+sf.format(new Date(list.get(position).getLongValue("effectDate")))+"至"+sf.format(new Date(list.get(position).getLongValue("expireDate"))));
		}catch(Exception e){
			time.setText("有效期："+list.get(position).getStringValue("effectDate")+"至"+list.get(position).getStringValue("expireDate"));
		}
		return convertView;
	}

}
