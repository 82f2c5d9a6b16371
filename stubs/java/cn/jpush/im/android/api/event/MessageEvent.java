// Stand-in for the JMessage IM SDK: event posted to registered receivers when a message arrived for the logged-in user.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
	private final Message message;

	public MessageEvent(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
