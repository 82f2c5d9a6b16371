/*
 * Binds user records to xieyue_list_item rows, showing nickname, city, age, creation date, sex
 * icon, avatar and distance from the device. The device position is read once from App's location
 * client when the adapter is built, and every row's distance is measured from that fixed point.
 * Callers fill the public list, and getView both reads each record and writes the chosen avatar
 * URL back into it.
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.util.MD5;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XieyueFriendAdapter extends BaseAdapter {

    public MyActivity context;
    public List<AbstractCommonData> list;
    public SimpleDateFormat sf=new SimpleDateFormat("yyyy/M/d");
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Last known fix at construction time; it may be null, and getView then sets no distance text.
     */
    public BDLocation location;
    public XieyueFriendAdapter(MyActivity context){
        this.context = context;
        list=new ArrayList<>();
        location = App.mLocationClient.getLastKnownLocation();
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

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // again on every call.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.xieyue_list_item, null);
        }
        TextView name=(TextView) convertView.findViewById(R.id.xieyue_list_item_name);
        TextView destination=(TextView) convertView.findViewById(R.id.xieyue_list_item_destination);
        TextView dis=(TextView) convertView.findViewById(R.id.xieyue_list_item_dis);
        TextView age=(TextView) convertView.findViewById(R.id.xieyue_list_item_age);
        TextView time=(TextView) convertView.findViewById(R.id.xieyue_list_item_time);
        ImageView photo=(ImageView) convertView.findViewById(R.id.xieyue_list_item_photo);
        ImageView sex=(ImageView) convertView.findViewById(R.id.xieyue_list_item_sex);
        final AbstractCommonData acd=list.get(position);
        name.setText(acd.getStringValue("nickname"));
        if(location!=null){
            // The distance comes back in metres and is shown in km with two decimals, e.g. 1500 m
            // gives "1.50km".
            double distance = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(acd.getDoubleValue("latitude"), acd.getDoubleValue("longitude")));
            dis.setText(df.format(distance/1000)+"km");
        }
        destination.setText(acd.getStringValue("cityName")==null?"未指定":acd.getStringValue("cityName"));
        age.setText(acd.getStringValue("age"));
        // createdTime is read as epoch milliseconds and printed as year/month/day without zero
        // padding.
        time.setText(sf.format(new Date(acd.getLongValue("createdTime"))));
        // A sex value of 1 picks the man icon; any other value picks the woman icon.
        sex.setBackgroundResource(acd.getIntValue("sex")==1?R.drawable.man:R.drawable.woman);
        // The avatar is the propertyCard URL when one is present. Otherwise it is a PNG under
        // baseIp/userAvatar/, named by the upper-case MD5 of "AV" plus the mobile number. The same
        // URL is stored as "avatar" in the record for later readers.
        if(acd.getStringValue("propertyCard")!=null){
            context.LoadImg(photo, acd.getStringValue("propertyCard"));
            acd.putStringValue("avatar",acd.getStringValue("propertyCard"));
        }else{
            context.LoadImg(photo, UrlUtils.baseIp+"userAvatar/"+MD5.getMD5("AV"+acd.getStringValue("mobile")).toUpperCase()+".png");
            acd.putStringValue("avatar", UrlUtils.baseIp+"userAvatar/"+MD5.getMD5("AV"+acd.getStringValue("mobile")).toUpperCase()+".png");
        }
        return convertView;
    }

}
