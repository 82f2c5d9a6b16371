/*
 * Backs an expandable list whose groups are the keys of one data map and whose children are the
 * array stored under each key. The group keys are copied into parents once in the constructor,
 * while child counts and child rows are read from the map on every call. The arrays may therefore
 * change, but the set of keys must stay as it was at construction. Rows under the group titled 群组
 * are drawn as chat groups; rows under any other key are drawn as people with a sex icon, a name
 * and an avatar.
 */
package cn.welnedor.jijuxie.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.util.MD5;

import java.util.ArrayList;
import java.util.List;

public class XieyouListAdapter extends BaseExpandableListAdapter {

    /**
     * Every value must be readable through getArrayValue, since each child lookup and child count
     * goes through it.
     */
    public AbstractCommonData data;
    public List<String> parents;
    public MyActivity context;


    public XieyouListAdapter(MyActivity context, AbstractCommonData data) {
        this.context = context;
        this.data = data;
        parents = new ArrayList<String>();
        // Group order is the iteration order of data.keySet(), and a null data fails here.
        for (String s : data.keySet()) {
            parents.add(s);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.getArrayValue(parents.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xieyou_list_child_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.xieyou_list_child_item_name);
        ImageView photo = (ImageView) convertView.findViewById(R.id.xieyou_list_child_item_photo);
        ImageView sex = (ImageView) convertView.findViewById(R.id.xieyou_list_child_item_sex);

        // The child is fetched by group key and index each time, so it reflects the current
        // contents of that key's array.
        AbstractCommonData acd = data.getArrayValue(parents.get(groupPosition))
                .get(childPosition);
        // Only the exact key 群组 takes the group branch below; any other key is treated as a list
        // of people.
        if (!parents.get(groupPosition).equals("群组")) {
            sex.setVisibility(View.VISIBLE);
            // A missing sex value hides the icon. 0 (女, as the profile stores it) or the string 女
            // gets the woman icon, and "1" or any other value gets the man icon.
            if (acd.getStringValue("sex") == null) {
                sex.setVisibility(View.GONE);
            } else if (acd.getStringValue("sex").equals("1")) {
                sex.setVisibility(View.VISIBLE);
                sex.setBackgroundResource(R.drawable.man);
            } else if (acd.getStringValue("sex").equals("0") || acd.getStringValue("sex").equals("女")) {
                sex.setVisibility(View.VISIBLE);
                sex.setBackgroundResource(R.drawable.woman);
            } else {
                sex.setVisibility(View.VISIBLE);
                sex.setBackgroundResource(R.drawable.man);
            }
            // A missing or empty nickname falls back to the name field.
            if (acd.getStringValue("nickname") != null && acd.getStringValue("nickname").length() > 0) {
                name.setText(acd.getStringValue("nickname"));
            } else {
                name.setText(acd.getStringValue("name"));
            }
            // Avatars are taken first from a remote avatar string, then from a local file path
            // decoded on the UI thread, then from a URL built from the mobile field.
            if (acd.getStringValue("avatar") != null) {
                context.LoadImg(photo, acd.getStringValue("avatar"));
            } else if (acd.getStringValue("file") != null) {
                photo.setImageBitmap(BitmapFactory.decodeFile(acd.getStringValue("file")));
            } else {
                context.LoadImg(photo, UrlUtils.baseIp + "userAvatar/" + MD5.getMD5("AV" + acd.getStringValue("mobile")).toUpperCase() + ".png");
            }
        } else {
            // INVISIBLE keeps the icon's space in group rows, whereas a person with no sex value
            // gets GONE and the space collapses.
            sex.setVisibility(View.INVISIBLE);
            name.setText(acd.getStringValue("groupName"));
            photo.setImageResource(R.drawable.chatgroup);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.getArrayValue(parents.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xieyou_list_father_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.xieyou_list_father_item_title);
        // The group header shows the raw map key as its title.
        title.setText(parents.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal to positions are declared stable, which holds only while the groups and their
        // children keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's click listeners.
        return true;
    }

}
