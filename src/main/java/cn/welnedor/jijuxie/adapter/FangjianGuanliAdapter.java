/*
 * Lists rooms as swipeable rows with an image, a name and a creation date, and deletes a room when
 * its inner layout is tapped. The tap shows the activity's spinner and posts the productId to the
 * delete-house endpoint through the service controller. On success it removes that record from the
 * shared list and redraws; on error it only hides the spinner. Unlike the order list, no confirm
 * dialog or status check comes before the request.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.adapter.BaseSwipeAdapter;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.android.libs.widget.ZSwipeItem;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FangjianGuanliAdapter extends BaseSwipeAdapter {

    public MyActivity context;
    /**
     * Never null: a null argument becomes an empty list. Otherwise the caller's own list is kept,
     * so removals made here also change it.
     */
    public List<AbstractCommonData> list;
    /**
     * Shows the full date and the time to the second. HH is the 24-hour field, so 2 p.m. appears
     * as 14:00:00.
     */
    public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public FangjianGuanliAdapter(MyActivity context, List<AbstractCommonData> list) {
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
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated against the parent without attaching, so the list can add the row itself.
        View v = context.getLayoutInflater().inflate(R.layout.fangjian_guanli_list_item, parent, false);
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem item = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
        final TextView text = (TextView) convertView.findViewById(R.id.fangjian_guanli_list_item_text);
        TextView time = (TextView) convertView.findViewById(R.id.fangjian_guanli_list_item_time);
        ImageView img = (ImageView) convertView.findViewById(R.id.fangjian_guanli_list_item_img);
        context.LoadImg(img, list.get(position).getStringValue("img_url"));
        text.setText(list.get(position).getStringValue("productName"));
        time.setText(sf.format(new Date(list.get(position).getLongValue("createdTime"))));

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays up until one of the callbacks below closes it, so each
                // callback must call cancelProcess.
                context.showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.deleteHouse);
                // Captured at tap time, so the productId sent and the object removed later come
                // from the same record.
                final AbstractCommonData room = list.get(position);
                acd.putStringValue("productId", room.getStringValue("productId"));
                acd.putObjectValue("iservice", new IServiceLogic() {
                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        context.cancelProcess();
                        context.toast("删除成功");
                        // The room is removed only after the server confirms, by itself, since an
                        // earlier delete may have moved it from the position the row was bound at.
                        list.remove(room);
                        notifyDataSetChanged();
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        // A failed delete leaves the row in place, and nothing happens besides
                        // closing the spinner.
                        context.cancelProcess();
                        return null;
                    }
                });
                ServiceController.addService(acd, context);
            }
        });
    }
}
