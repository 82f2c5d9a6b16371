/*
 * Binds a list of listing records to rows showing the name, price, address, rating and image. When
 * a distance is known, the row also shows the distance and the rooms left. Rows are reused through
 * convertView. getView also writes a default rating of 0.0 back into any record that lacks one.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FangyuanAdapter extends BaseAdapter {

    public MyActivity context;
    /**
     * Never null after construction. The caller's list object is kept as it is, so the default
     * ratings written below land in that list.
     */
    public List<AbstractCommonData> list;
    public DecimalFormat df = new DecimalFormat("0.00");

    public FangyuanAdapter(MyActivity context, List<AbstractCommonData> list){
        this.context = context;
        this.list = list == null ? new ArrayList<AbstractCommonData>() : list;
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
        if (convertView == null){
            convertView = View.inflate(context, R.layout.fangyuan_list_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.fangyuan_list_item_title);
        TextView price = (TextView) convertView.findViewById(R.id.fangyuan_list_item_price);
        TextView quyu = (TextView) convertView.findViewById(R.id.fangyuan_list_item_quyu);
        TextView pingjia = (TextView) convertView.findViewById(R.id.fangyuan_list_item_pingjia);
        TextView dis = (TextView) convertView.findViewById(R.id.fangyuan_list_item_dis);
        TextView remain = (TextView) convertView.findViewById(R.id.fangyuan_list_item_remain);
        // A rate that is null or empty shows as 0.0 and is stored in the record as the double 0.0,
        // so the record carries a value from then on.
        if(list.get(position).getStringValue("rate") != null && list.get(position).getStringValue("rate").length() >= 1){
            pingjia.setText("评分"+list.get(position).getStringValue("rate"));
        }else{
            pingjia.setText("评分0.0");
            list.get(position).putDoubleValue("rate", 0.0);
        }

        // Without a distance, both the distance and the rooms-left views are hidden. With one,
        // both are shown again, which recycled rows need.
        if (list.get(position).getDoubleValue("dis") == null){
            remain.setVisibility(View.GONE);
            dis.setVisibility(View.GONE);
        }else{
            double d = list.get(position).getDoubleValue("dis");
            // Under 100 the distance is cut to whole meters, so 57.8 gives 57m. From 100 on it is
            // shown in km with two decimals, so 1234 gives 1.23km and 100 gives 0.10km.
            if (d < 100){
                dis.setText(((int)d) + "m");
            }else{
                dis.setText(df.format(d / 1000.0) + "km");
            }
            remain.setText("剩余房间 " + list.get(position).getIntValue("productRooms"));
            remain.setVisibility(View.VISIBLE);
            dis.setVisibility(View.VISIBLE);
        }
        price.setText("￥" + list.get(position).getStringValue("productPrice"));
        title.setText(list.get(position).getStringValue("productName"));
        quyu.setText(list.get(position).getStringValue("address"));
        ImageView iv = (ImageView) convertView.findViewById(R.id.fangyuan_list_item_img);
        context.LoadImg(iv, list.get(position).getStringValue("img_url"));
        return convertView;
    }

}
