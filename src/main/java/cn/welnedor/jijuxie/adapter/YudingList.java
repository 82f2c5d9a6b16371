/*
 * Lists bookable products in fangjian_yuding_item rows, each with a title and a count that the
 * user changes with plus and minus buttons. The count lives in each record's "num" key. getView
 * shows it, or 0 when it is absent, and the buttons call numChange, which edits both the row text
 * and the record.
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

import java.util.ArrayList;
import java.util.List;

public class YudingList extends BaseAdapter {
    public MyActivity context;
    public List<AbstractCommonData> list;

    public YudingList(MyActivity context, List<AbstractCommonData> list) {
        this.context = context;
        // A null list becomes an empty one; otherwise the caller's list is used as is, so counts
        // written by numChange show up in the caller's records.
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

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fangjian_yuding_item, null);
        }
        final ImageView plus = (ImageView) convertView.findViewById(R.id.fangjian_yuding_item_plus);
        final ImageView minus = (ImageView) convertView.findViewById(R.id.fangjian_yuding_item_minus);
        final TextView title = (TextView) convertView.findViewById(R.id.fangjian_yuding_item_title);
        final TextView num = (TextView) convertView.findViewById(R.id.fangjian_yuding_item_num);
        // Listeners are set again on every call, so a recycled row acts on its current position
        // and num view.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numChange(num, position, true);
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numChange(num, position, false);
            }
        });
        title.setText(list.get(position).getStringValue("productName"));
        num.setText(list.get(position).getStringValue("num")==null?"0":list.get(position).getStringValue("num"));
        return convertView;
    }

    /**
     * Changes the count at position by one and updates both the text and the record. The count
     * stops at 0 going down.
     */
    public void numChange(TextView text, int position, boolean isPlus) {
        int num = 0;
        // A record with no "num" counts as 0.
        if (list.get(position).getIntValue("num") == null) {
            num = 0;
        } else {
            num = list.get(position).getIntValue("num");
        }
        // Going down from 0 only resets the text and writes nothing, so a record that was never
        // incremented keeps no "num" key. Otherwise a count of 2, for example, becomes 3 or 1, and
        // there is no upper bound.
        if (!isPlus && num == 0) {
            text.setText("0");
        } else {
            if (isPlus) {
                num++;
            } else {
                num--;
            }
            text.setText(String.valueOf(num));
            list.get(position).putIntValue("num", num);
        }
    }
}
