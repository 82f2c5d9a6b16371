/*
 * Builds the contacts tab of the main screen: an expandable list with friend, group and 漫友
 * sections, all expanded. initView must run after the constructor has inflated the layout. It
 * wires the two header texts to the new-friend and create-group screens and seeds the adapter with
 * empty friend and group lists plus App.list. It then sends GET requests whose replies replace
 * those lists in adapter.data and refresh the view. Long-pressing a friend row offers to delete
 * that friend on the server, and tapping any child opens ChatActivity for that friend, 漫友 or
 * group.
 */
package cn.welnedor.jijuxie.mainpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.welnedor.jijuxie.CreateGroupsActivity;
import cn.welnedor.jijuxie.MainActivity;
import cn.welnedor.jijuxie.NewFriendActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.XieyouListAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.xieyue.ChatActivity;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

/*
 * 主界面——>协友界面
 */
public class XieyouPage extends BaseView {
	public ExpandableListView xieyouList;
	public TextView friend;
	public TextView createGroup;

	/**
	 * Shared by every callback below; each reply writes into adapter.data under its own key, so
	 * the order in which replies arrive does not matter.
	 */
	public XieyouListAdapter adapter;

	/**
	 * The context is cast to MainActivity, so passing any other Context throws ClassCastException.
	 * Only the layout is inflated here; views are looked up later in initView.
	 */
	public XieyouPage(Context context) {
		super((MainActivity) context);

		showView = View.inflate(context, R.layout.xieyou_page, null);

	}

	public void initView() {
		System.out.println(App.list);
		xieyouList = (ExpandableListView) showView.findViewById(R.id.xieyou_list);
		friend = (TextView) showView.findViewById(R.id.xieyou_right_text);
		createGroup = (TextView) showView.findViewById(R.id.xieyou_right_text1);
		friend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context, NewFriendActivity.class);
				context.startActivity(intent);
			}
		});

		createGroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context, CreateGroupsActivity.class);
				context.startActivity(intent);
			}
		});

		// Placeholder empty lists give the adapter all three keys before any reply arrives, so the
		// friend and group sections start empty instead of missing.
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		List<AbstractCommonData> list = new ArrayList<AbstractCommonData>();
		acd.putArrayValue("好友", list);
		List<AbstractCommonData> list1 = new ArrayList<AbstractCommonData>();
		acd.putArrayValue("群组", list1);
		acd.putArrayValue("漫友", App.list);
		adapter = new XieyouListAdapter(context, acd);
		xieyouList.setAdapter(adapter);
		xieyouList.setGroupIndicator(null);
		// Every group is expanded up front, and the indicator arrow is hidden by the
		// setGroupIndicator(null) call above.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			xieyouList.expandGroup(i);
		}

		// Each request shows the progress indicator, and its callback cancels it on both success
		// and error, so two calls are outstanding until both replies land.
		context.showProcess();
		acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.listMyFriends);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				context.cancelProcess();
				// Replaces the placeholder with the "data" array inside the reply's "resultData"
				// object, then redraws.
				adapter.data.putArrayValue("好友", acd.getDataValue("resultData").getArrayValue("data"));
				adapter.notifyDataSetChanged();
				return null;
			}

			public AbstractCommonData doError(AbstractCommonData acd) {
				context.cancelProcess();
				return null;
			}
		});

		ServiceController.addService(acd, context);

		context.showProcess();
		acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.listMyGroups);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				context.cancelProcess();
				// Same pattern as the friend request, filling the group section.
				adapter.data.putArrayValue("群组", acd.getDataValue("resultData").getArrayValue("data"));
				adapter.notifyDataSetChanged();
				return null;
			}

			public AbstractCommonData doError(AbstractCommonData acd) {
				context.cancelProcess();
				return null;
			}
		});

		ServiceController.addService(acd, context);

		xieyouList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The list is read at press time and captured for the dialog, so the delete works
				// on the list current when the row was pressed.
				final List<AbstractCommonData> list = adapter.data.getArrayValue("好友");
				int houyouNum = list.size() + 1;
				// Treats flat position 0 as the friend header and the rows after it as friends.
				// With 3 friends, positions 1 to 3 open the dialog and position 4 or later does
				// nothing.
				if (houyouNum > position && position > 0) {
					new AlertDialog.Builder(context).setTitle("提示").setMessage("是否删除好友？")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									context.showProcess();
									AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
									acd.putStringValue("url", UrlUtils.baseUrl + "delFriend");
									// Subtracting 1 skips the header, so position 1 maps to list
									// index 0.
									final AbstractCommonData friend = list.get(position - 1);
									acd.putStringValue("friendId", friend.getStringValue("userId"));
									acd.putObjectValue("iservice", new IServiceLogic() {
										@Override
										public AbstractCommonData doSuccess(AbstractCommonData acd) {
											context.cancelProcess();
											// Removes the friend long-pressed (by itself, since an
											// earlier delete may have moved it), so the local row
											// disappears only after the server confirms.
											adapter.data.getArrayValue("好友").remove(friend);
											adapter.notifyDataSetChanged();
											context.toast("刪除好友成功");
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
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
				// Returning true consumes the long press on every row, even when no dialog is
				// shown.
				return true;
			}
		});

		xieyouList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// The section is picked by its header title, and childPosition indexes that
				// section's array directly.
				if (adapter.parents.get(groupPosition).equals("好友")) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("targetID", adapter.data.getArrayValue("好友").get(childPosition).getStringValue("userId"));
					intent.putExtra("userid", adapter.data.getArrayValue("好友").get(childPosition).getStringValue("userId"));
					intent.putExtra("isFriend", true);
					context.startActivity(intent);
				} else if (adapter.parents.get(groupPosition).equals("漫友")) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("targetID", adapter.data.getArrayValue("漫友").get(childPosition).getStringValue("userId"));
					intent.putExtra("userid", adapter.data.getArrayValue("漫友").get(childPosition).getStringValue("userId"));
					intent.putExtra("isFriend", false);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ChatActivity.class);
					// The group id is read twice from the same entry: as an int widened to long
					// for "groupID", and as a string for "targetID".
					intent.putExtra("groupID", (long) adapter.data.getArrayValue("群组").get(childPosition).getIntValue("groupId"));
					intent.putExtra("targetID", adapter.data.getArrayValue("群组").get(childPosition).getStringValue("groupId"));
					intent.putExtra("isGroup", true);
					context.startActivity(intent);
				}
				// Returning false leaves the click unconsumed after the chat screen is started.
				return false;
			}
		});
	}

	public void onResume() {
	}
}
