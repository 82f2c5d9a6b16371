/*
 * Lists notices in swipeable rows and deletes a notice when its content area is tapped. The swipe
 * base class asks generateView for a new row layout and fillValues to bind it, and
 * getSwipeLayoutResourceId names the swipe container inside that layout. The delete handler posts
 * the notice id to the delNotice endpoint through ServiceController. On success it removes that
 * notice from the shared list and refreshes the rows itself, without asking the server for the
 * list again.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

public class NotifyAdapter extends BaseSwipeAdapter {

    public MyActivity context;
    public List<AbstractCommonData> list;

    public SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public NotifyAdapter(MyActivity context, List<AbstractCommonData> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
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
        // The same id serves every position, since every row comes from the single
        // notify_list_item layout.
        return R.id.swipe_item;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row root its layout params
        // without adding it to the parent, which a row returned from an adapter must not be.
        return context.getLayoutInflater().inflate(R.layout.notify_list_item, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        ZSwipeItem item = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);

        TextView title = (TextView) convertView.findViewById(R.id.notify_list_item_content);
        TextView time = (TextView) convertView.findViewById(R.id.notify_list_item_time);

        title.setText(list.get(position).getStringValue("message"));
        // createdTime is shown as the raw string from the server, with no formatting applied.
        time.setText(list.get(position).getStringValue("createdTime"));

        // Only the ll area carries the delete handler, so taps elsewhere in the swipe item are not
        // handled by this listener.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl + "delNotice");
                // The position is resolved when the tap happens, not when the row was bound, and
                // the notice object taken here is the one doSuccess removes.
                final AbstractCommonData notice = list.get(position);
                acd.putStringValue("noticeId", notice.getStringValue("noticeId"));
                acd.putObjectValue("iservice", new IServiceLogic() {

                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        context.cancelProcess();
                        context.toast("删除成功");
                        // On success the tapped notice is removed locally (by itself, since an
                        // earlier delete may have moved it) and the list is redrawn, with no refetch.
                        list.remove(notice);
                        notifyDataSetChanged();
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        // A failed delete only hides the progress indicator; the notice stays in
                        // the list and no message is shown.
                        context.cancelProcess();
                        return null;
                    }
                });

                ServiceController.addService(acd, context);
            }
        });

    }


}
