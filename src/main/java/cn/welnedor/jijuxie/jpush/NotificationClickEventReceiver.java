/*
 * Registers itself with JMessageClient on construction, and the client then calls onEvent when a
 * notification is tapped. A group message opens the chat by numeric group id with the group flag
 * set, and any other message opens it by the sender's id. FLAG_ACTIVITY_NEW_TASK lets mContext
 * start the activity even when it is not an Activity.
 */
package cn.welnedor.jijuxie.jpush;

import android.content.Context;
import android.content.Intent;

import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.xieyue.ChatActivity;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

/**
 * Opens the chat of a message whose notification the user tapped.
 */
public class NotificationClickEventReceiver {
	private Context mContext;

	public NotificationClickEventReceiver(Context context) {
		mContext = context;
		JMessageClient.registerEventReceiver(this);
	}

	public void onEvent(NotificationClickEvent event) {
		Message msg = event.getMessage();
		Intent intent = new Intent(mContext, ChatActivity.class);
		if (msg.getTargetType() == ConversationType.group) {
			// The target id is parsed as a long, so a non-numeric id throws NumberFormatException
			// here.
			intent.putExtra(App.GROUP_ID, Long.parseLong(msg.getTargetID()));
			intent.putExtra(App.IS_GROUP, true);
		} else
			intent.putExtra(App.TARGET_ID, msg.getFromID());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
