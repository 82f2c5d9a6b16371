/*
 * Binds a list of review records to rows showing the check-in date, the reviewer nickname, the
 * comment text and, when present, the reply. Rows are reused through convertView, so each bind
 * resets every visibility it touches. The isFangdong flag decides whether a reply button appears
 * on unanswered reviews. Tapping that button opens the review screen with status 2 and the
 * record's ratingId.
 */
package cn.welnedor.jijuxie.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.PingjiaActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.usercenter.AllPingjiaActivity;

import com.bravinex.commondata.AbstractCommonData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllPingjiaAdapter extends BaseAdapter {

    /**
     * Starts empty. Callers fill this list and then must notify the adapter before the rows
     * change.
     */
    public List<AbstractCommonData> list;
    public AllPingjiaActivity context;
    public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * When true, unanswered reviews get a reply button. When false, no row ever shows it.
     */
    public boolean isFangdong;

    public AllPingjiaAdapter(AllPingjiaActivity context, boolean isFangdong){
        this.context = context;
        this.isFangdong = isFangdong;
        this.list = new ArrayList<AbstractCommonData>();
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
        if (convertView == null){
            convertView = View.inflate(context, R.layout.all_pingjia_list_item, null);
        }
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.all_pingjia_list_item_ll);
        Button btn = (Button) convertView.findViewById(R.id.all_pingjia_list_item_btn);
        TextView time = (TextView) convertView.findViewById(R.id.all_pingjia_list_item_time);
        TextView name = (TextView) convertView.findViewById(R.id.all_pingjia_list_item_name);
        TextView content = (TextView) convertView.findViewById(R.id.all_pingjia_list_item_content);
        TextView pingfen = (TextView) convertView.findViewById(R.id.all_pingjia_list_item_pingfen);
        // The score is formatted to two decimals, so 4.5 becomes 4.50, but the line stays hidden.
        pingfen.setVisibility(View.GONE);
        pingfen.setText("评分：" + df.format(list.get(position).getDoubleValue("point")) + "分");
        ImageView[] iv = new ImageView[5];
        iv[0] = (ImageView) convertView.findViewById(R.id.all_pingjia_list_item_star1);
        iv[1] = (ImageView) convertView.findViewById(R.id.all_pingjia_list_item_star2);
        iv[2] = (ImageView) convertView.findViewById(R.id.all_pingjia_list_item_star3);
        iv[3] = (ImageView) convertView.findViewById(R.id.all_pingjia_list_item_star4);
        iv[4] = (ImageView) convertView.findViewById(R.id.all_pingjia_list_item_star5);
        TextView huifu = (TextView) convertView.findViewById(R.id.all_pingjia_list_item_huifu_content);
        // createdTime is read as epoch milliseconds and shown as a yyyy-MM-dd date followed by the
        // check-in label.
        time.setText(sf.format(new Date(list.get(position).getLongValue("createdTime"))) + " 入住");
        name.setText(list.get(position).getStringValue("commentatorNickname"));
        content.setText(list.get(position).getStringValue("comment"));
        if (isFangdong){
            btn.setVisibility(View.VISIBLE);
        }else{
            btn.setVisibility(View.GONE);
        }
        // A non-null reply always wins: the reply block is shown and the button hidden, whatever
        // isFangdong is. Otherwise the block is hidden and the button follows isFangdong. Both
        // branches set both views, which recycled rows need.
        String reply = list.get(position).getStringValue("reply");
        if (reply != null) {
            btn.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            huifu.setText(reply);
        }else{
            ll.setVisibility(View.GONE);
            // only the landlord may reply
            btn.setVisibility(isFangdong ? View.VISIBLE : View.GONE);
        }

        // A new listener replaces any earlier one on a recycled row, so a click always uses this
        // bind's position.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PingjiaActivity.class);
                intent.putExtra("status", 2);
                // The integer ratingId is sent as a string under the orderId extra, alongside
                // status 2.
                intent.putExtra("orderId", "" + list.get(position).getIntValue("ratingId"));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
