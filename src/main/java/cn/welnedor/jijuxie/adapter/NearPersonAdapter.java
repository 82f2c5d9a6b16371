/*
 * Lists nearby users in near_person_list_item rows with nickname, age, distance, a createdTime
 * date, a sex icon and an avatar. The list starts empty and is filled by callers through the
 * public list field, and the location is taken once, at construction, from App.mLocationClient.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.baidu.location.BDLocation;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.util.MD5;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NearPersonAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public BDLocation location;
	/**
	 * Year, month and day without zero padding, applied to createdTime read as epoch milliseconds.
	 */
	public SimpleDateFormat sf=new SimpleDateFormat("yyyy/M/d");
	/**
	 * Two fixed decimals, e.g. a dis of 3.456 shows as 3.46km.
	 */
	public DecimalFormat df=new DecimalFormat("0.00");
	public NearPersonAdapter(MyActivity context) {
		this.context=context;
		list=new ArrayList<AbstractCommonData>();
		location=App.mLocationClient.getLastKnownLocation();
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
			convertView=View.inflate(context, R.layout.near_person_list_item, null);
		}
		TextView name=(TextView) convertView.findViewById(R.id.near_person_list_item_name);
		TextView age=(TextView) convertView.findViewById(R.id.near_person_list_item_age);
		TextView time=(TextView) convertView.findViewById(R.id.near_person_list_item_time);
		TextView dis=(TextView) convertView.findViewById(R.id.near_person_list_item_dis);
		ImageView photo=(ImageView) convertView.findViewById(R.id.near_person_list_item_photo);
		ImageView sex=(ImageView) convertView.findViewById(R.id.near_person_list_item_sex);
		AbstractCommonData acd=list.get(position);
		name.setText(acd.getStringValue("nickname"));
		// "dis" is already in kilometres (NearPersonActivity.sortDis)
		double distance =acd.getDoubleValue("dis");
		dis.setText(df.format(distance)+"km");
		age.setText(acd.getStringValue("age"));
		time.setText(sf.format(new Date(acd.getLongValue("createdTime"))));
		// sex 1 gets the man icon and any other value the woman icon.
		sex.setBackgroundResource(acd.getIntValue("sex")==1?R.drawable.man:R.drawable.woman);
		// A propertyCard URL, when present, is used as the avatar; otherwise the URL is the
		// upper-case MD5 of AV plus mobile, under baseIp's userAvatar folder.
		if(acd.getStringValue("propertyCard")!=null){
			context.LoadImg(photo, acd.getStringValue("propertyCard"));
			// The URL actually shown is written back to the record as avatar, so later readers of
			// this record see the same image URL; the write repeats on each bind.
			acd.putStringValue("avatar", acd.getStringValue("propertyCard"));
		}
		else{
			context.LoadImg(photo,UrlUtils.baseIp+"userAvatar/"+MD5.getMD5("AV"+acd.getStringValue("mobile")).toUpperCase()+".png");
			acd.putStringValue("avatar", UrlUtils.baseIp+"userAvatar/"+MD5.getMD5("AV"+acd.getStringValue("mobile")).toUpperCase()+".png");
		}
		return convertView;
	}

}
