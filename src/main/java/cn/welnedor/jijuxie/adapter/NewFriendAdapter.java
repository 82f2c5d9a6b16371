/*
 * Shows pending friend invitations as list rows and sends accept or ignore requests for them.
 * getView binds one row from the map at its position, reading sex, nickname and avatar, and
 * attaches two click handlers. Each handler builds a request map that holds the endpoint under
 * "url", a friend id and an "iservice" callback, then hands it to ServiceController together with
 * the activity. Both success callbacks ask the activity to reload its data through getData, so the
 * rows shown here follow whatever that reload supplies. Failures only hide the progress indicator.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.NewFriendActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

public class NewFriendAdapter extends BaseAdapter {

    public List<AbstractCommonData> list;
    /**
     * The concrete activity type is needed because rows call its LoadImg, showProcess,
     * cancelProcess, toast and getData helpers.
     */
    public NewFriendActivity context;

    public NewFriendAdapter(NewFriendActivity context, List<AbstractCommonData> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing on
        // list.size().
        this.list = list == null ? new ArrayList<AbstractCommonData>() : list;
        this.context = context;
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
        // Row ids are just positions, so an id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every field and both listeners must be set
        // again below on each call; skipping one would leave values from the row this view showed
        // before.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.new_friend_list_item, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.new_friend_list_item_name);
        ImageView img = (ImageView) convertView.findViewById(R.id.new_friend_list_item_img);
        ImageView sex = (ImageView) convertView.findViewById(R.id.new_friend_list_item_sex);
        Button accept = (Button) convertView.findViewById(R.id.new_friend_list_item_accept);
        Button ignore = (Button) convertView.findViewById(R.id.new_friend_list_item_ignore);
        // A sex value of 1 (男) shows the man icon; any other value (0 is 女) shows the woman icon.
        if (list.get(position).getIntValue("sex") == 1) {
            sex.setBackgroundResource(R.drawable.man);
        } else {
            sex.setBackgroundResource(R.drawable.woman);
        }
        name.setText(list.get(position).getStringValue("nickname"));
        // Avatar loading is delegated to the activity, which receives the image view and the
        // avatar string unchanged.
        context.LoadImg(img, list.get(position).getStringValue("avatar"));

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress indicator shown here is hidden in both callbacks, so any new
                // callback path must also call cancelProcess or the indicator stays up.
                context.showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl
                        + UrlUtils.acceptInvitation);
                // The accept request identifies the friend by the row's inviterId field, read at
                // click time rather than when the row was bound.
                acd.putStringValue("friendId", list.get(position).getStringValue(
                        "inviterId"));
                acd.putObjectValue("iservice", new IServiceLogic() {

                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        context.cancelProcess();
                        context.toast("接受好友请求");
                        // The list is not edited locally; the accepted row goes away only if the
                        // activity's reload replaces the data.
                        context.getData();
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        context.cancelProcess();
                        return null;
                    }
                });

                // The request map carries the whole call: url, parameters and the iservice
                // callback travel together to ServiceController.
                ServiceController.addService(acd, context);

            }
        });

        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showProcess();
                AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                acd.putStringValue("url", UrlUtils.baseUrl
                        + UrlUtils.denyInvitation);
                // The ignore request sends the row's friendId field under the same friendId
                // parameter name.
                acd.putStringValue("friendId", list.get(position).getStringValue(
                        "friendId"));
                acd.putObjectValue("iservice", new IServiceLogic() {

                    @Override
                    public AbstractCommonData doSuccess(AbstractCommonData acd) {
                        context.cancelProcess();
                        context.toast("拒绝好友请求");
                        context.getData();
                        return null;
                    }

                    @Override
                    public AbstractCommonData doError(AbstractCommonData acd) {
                        context.cancelProcess();
                        return null;
                    }
                });

                ServiceController.addService(acd, context);
            }
        });

        return convertView;
    }


}
