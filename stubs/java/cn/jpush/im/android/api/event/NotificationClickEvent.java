// Stand-in for the JMessage IM SDK: event posted to registered receivers when the user tapped the notification of a message.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {
	private final Message message;

	public NotificationClickEvent(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
