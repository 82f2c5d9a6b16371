/*
 * Shows friends in xieyou_list_child_item rows with nickname, a sex icon and an avatar whose URL
 * is built from the friend's mobile number.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.util.MD5;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends BaseAdapter {
	
	public MyActivity context;
	public List<AbstractCommonData> list;
	public MyFriendAdapter(MyActivity context,List<AbstractCommonData> list) {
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
	public View getView(int i, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; recycled rows are reused and their views looked up
		// by id on each bind.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.xieyou_list_child_item, null);
		}
		TextView name=(TextView) convertView.findViewById(R.id.xieyou_list_child_item_name);
		ImageView photo=(ImageView) convertView.findViewById(R.id.xieyou_list_child_item_photo);
		ImageView sex=(ImageView) convertView.findViewById(R.id.xieyou_list_child_item_sex);
		AbstractCommonData acd=list.get(i);
		// sex 1 (男) shows the man icon; any other value (0 is 女) the woman icon.
		sex.setVisibility(View.VISIBLE);
		if(acd.getIntValue("sex")==1){
			sex.setBackgroundResource(R.drawable.man);
		}else{
			sex.setBackgroundResource(R.drawable.woman);
		}
		name.setText(acd.getStringValue("nickname"));
		// avatar file name is the upper-case MD5 of "AV" + mobile
		context.LoadImg(photo,UrlUtils.baseIp+"userAvatar/"+MD5.getMD5("AV"+acd.getStringValue("mobile")).toUpperCase()+".png");
		return convertView;
	}
	

}
