// Stand-in for the JMessage IM SDK: the logged-in user's conversation with a user or a group.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {
	private final String targetId;
	private final UserInfo user;
	private final String groupName;
	private final List<Message> messages = new ArrayList<>();
	private int unread;

	/** Used by the stand-in JMessageClient: user is the target user, or null for a group. */
	public Conversation(String targetId, UserInfo user, String groupName) {
		this.targetId = targetId;
		this.user = user;
		this.groupName = groupName;
	}

	/** Returns the existing conversation or a new one; null when nobody is logged in. */
	public static Conversation createSingleConversation(String userName) {
		return JMessageClient.createConversation(userName, ConversationType.single);
	}

	public static Conversation createGroupConversation(long groupId) {
		return JMessageClient.createConversation(String.valueOf(groupId), ConversationType.group);
	}

	/** The user name, or the group id as a string. */
	public String getTargetId() {
		return targetId;
	}

	public ConversationType getType() {
		return user == null ? ConversationType.group : ConversationType.single;
	}

	/** The target user's nickname (its user name when it has none), or the group name. */
	public String getTitle() {
		if (user == null)
			return groupName;
		String nick = user.getNickname();
		return nick == null || nick.isEmpty() ? targetId : nick;
	}

	/** Not stored until JMessageClient.sendMessage. */
	public Message createSendMessage(MessageContent content) {
		return new Message(JMessageClient.getMyInfo(), targetId, getType(), content, MessageDirect.send);
	}

	/** Oldest first. */
	public List<Message> getAllMessage() {
		return new ArrayList<>(messages);
	}

	/** Newest first: skips offset newest messages, then returns at most limit. */
	public List<Message> getMessagesFromNewest(int offset, int limit) {
		List<Message> l = getAllMessage();
		Collections.reverse(l);
		return new ArrayList<>(l.subList(Math.min(offset, l.size()), Math.min(offset + limit, l.size())));
	}

	public Message getLatestMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnReadMsgCnt() {
		return unread;
	}

	public void resetUnreadCount() {
		unread = 0;
	}

	/** Used by the stand-in JMessageClient: stores a message; received ones count as unread. */
	public void add(Message message) {
		messages.add(message);
		if (message.getDirect() == MessageDirect.receive)
			unread++;
	}
}
