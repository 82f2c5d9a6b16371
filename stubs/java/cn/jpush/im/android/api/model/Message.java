// Stand-in for the JMessage IM SDK: one message of a conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public class Message {
	private final UserInfo from;
	private final String targetId;
	private final ConversationType targetType;
	private final MessageContent content;
	private final MessageDirect direct;
	private final long createTime = System.currentTimeMillis();
	private BasicCallback onSendComplete;

	/** Used by the stand-in; targetId is the receiving user name or the group id. */
	public Message(UserInfo from, String targetId, ConversationType targetType, MessageContent content, MessageDirect direct) {
		this.from = from;
		this.targetId = targetId;
		this.targetType = targetType;
		this.content = content;
		this.direct = direct;
	}

	public MessageContent getContent() {
		return content;
	}

	public ContentType getContentType() {
		return content.getContentType();
	}

	public MessageDirect getDirect() {
		return direct;
	}

	public UserInfo getFromUser() {
		return from;
	}

	public String getFromID() {
		return from.getUserName();
	}

	/** Messages always come from a user. */
	public String getFromType() {
		return "user";
	}

	public String getTargetID() {
		return targetId;
	}

	public ConversationType getTargetType() {
		return targetType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setOnSendCompleteCallback(BasicCallback callback) {
		onSendComplete = callback;
	}

	/** Used by the stand-in JMessageClient.sendMessage. */
	public BasicCallback getOnSendCompleteCallback() {
		return onSendComplete;
	}
}
