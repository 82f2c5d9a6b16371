// Stand-in for the JMessage IM SDK: an in-memory IM service inside the app's process. Users,
// their conversations and messages live in static state; callbacks and events run on the main
// thread (at once when called there, else posted to the main Looper).
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
	private static final Map<String, UserInfo> users = new HashMap<>();
	private static final Map<String, String> passwords = new HashMap<>();
	/** owner user name -> ("single:"/"group:" + target id) -> conversation */
	private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
	private static final Map<String, String> groupNames = new HashMap<>();
	private static final List<Object> receivers = new ArrayList<>();
	private static long lastGroupId;
	private static String me;

	public static void init(Context context) {
	}

	public static void setNotificationMode(int mode) {
	}

	public static void register(String userName, String password, BasicCallback callback) {
		if (users.containsKey(userName)) {
			answer(callback, 898001, "user exist");
			return;
		}
		users.put(userName, new UserInfo(userName));
		passwords.put(userName, password);
		answer(callback, 0, "Success");
	}

	public static void login(String userName, String password, BasicCallback callback) {
		if (!users.containsKey(userName))
			answer(callback, 801003, "user not exist");
		else if (!passwords.get(userName).equals(password))
			answer(callback, 801004, "invalid password");
		else {
			me = userName;
			answer(callback, 0, "Success");
		}
	}

	public static void logout() {
		me = null;
	}

	/** A copy of the logged-in user's profile, or null. */
	public static UserInfo getMyInfo() {
		return me == null ? null : copy(users.get(me));
	}

	public static void getUserInfo(String userName, final GetUserInfoCallback callback) {
		final UserInfo u = users.get(userName);
		onMain(() -> {
			if (u == null)
				callback.gotResult(898002, "user not exist", null);
			else
				callback.gotResult(0, "Success", copy(u));
		});
	}

	/** Copies the given field of info into the logged-in user's profile. */
	public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
		if (me == null) {
			answer(callback, 871300, "not logged in");
			return;
		}
		if (field == UserInfo.Field.nickname)
			users.get(me).setNickname(info.getNickname());
		else
			users.get(me).setGender(info.getGender());
		answer(callback, 0, "Success");
	}

	/** Keeps the file's path as the logged-in user's avatar. */
	public static void updateUserAvatar(File avatar, BasicCallback callback) {
		if (me == null)
			answer(callback, 871300, "not logged in");
		else if (avatar == null || !avatar.isFile())
			answer(callback, 871301, "file not found");
		else {
			users.get(me).setAvatar(avatar.getAbsolutePath());
			answer(callback, 0, "Success");
		}
	}

	/** Group ids are 1, 2, 3... The creator's group conversation is not created. */
	public static void createGroup(String name, String desc, final CreateGroupCallback callback) {
		if (me == null) {
			onMain(() -> callback.gotResult(871300, "not logged in", 0));
			return;
		}
		final long id = ++lastGroupId;
		groupNames.put(String.valueOf(id), name);
		onMain(() -> callback.gotResult(0, "Success", id));
	}

	public static Conversation getSingleConversation(String userName) {
		return conversation(me, userName, ConversationType.single, false);
	}

	public static Conversation getGroupConversation(long groupId) {
		return conversation(me, String.valueOf(groupId), ConversationType.group, false);
	}

	/** Used by Conversation.createSingleConversation / createGroupConversation. */
	public static Conversation createConversation(String targetId, ConversationType type) {
		return conversation(me, targetId, type, true);
	}

	public static boolean deleteSingleConversation(String userName) {
		return me != null && conversations.containsKey(me)
				&& conversations.get(me).remove(ConversationType.single + ":" + userName) != null;
	}

	/**
	 * Stores the message in the sender's conversation and a received copy on the other side: in
	 * the target user's conversation with the sender, or in every other user's conversation of
	 * the group. The copy is posted as a MessageEvent when its owner is the logged-in user.
	 */
	public static void sendMessage(Message message) {
		BasicCallback callback = message.getOnSendCompleteCallback();
		String target = message.getTargetID();
		boolean single = message.getTargetType() == ConversationType.single;
		if (me == null || single && !users.containsKey(target)) {
			answer(callback, me == null ? 871300 : 898002, me == null ? "not logged in" : "user not exist");
			return;
		}
		String from = message.getFromID();
		conversation(from, target, message.getTargetType(), true).add(message);
		if (single)
			deliver(target, from, ConversationType.single, message);
		else
			for (String owner : new ArrayList<>(conversations.keySet()))
				if (!owner.equals(from) && conversations.get(owner).containsKey(ConversationType.group + ":" + target))
					deliver(owner, target, ConversationType.group, message);
		answer(callback, 0, "Success");
	}

	public static Message receiveMessage(String fromUser, String text) {
		return receiveMessage(fromUser, new TextContent(text));
	}

	/**
	 * Stands for the push channel: a message from fromUser reaches the logged-in user. It is stored
	 * in the single conversation with fromUser and posted as a MessageEvent to the receivers.
	 * Returns the received message, or null when nobody is logged in.
	 */
	public static Message receiveMessage(String fromUser, MessageContent content) {
		if (me == null)
			return null;
		UserInfo from = users.containsKey(fromUser) ? copy(users.get(fromUser)) : new UserInfo(fromUser);
		Message m = new Message(from, me, ConversationType.single, content, MessageDirect.receive);
		conversation(me, fromUser, ConversationType.single, true).add(m);
		post(new MessageEvent(m));
		return m;
	}

	/** Stands for the user tapping the notification of message: posts a NotificationClickEvent. */
	public static void clickNotification(Message message) {
		post(new NotificationClickEvent(message));
	}

	/** Receivers get events through their public onEvent(E) / onEventMainThread(E) methods. */
	public static void registerEventReceiver(Object receiver) {
		if (!receivers.contains(receiver))
			receivers.add(receiver);
	}

	public static void unRegisterEventReceiver(Object receiver) {
		receivers.remove(receiver);
	}

	private static void deliver(String owner, String convTarget, ConversationType type, Message sent) {
		Message m = new Message(sent.getFromUser(), sent.getTargetID(), type, sent.getContent(), MessageDirect.receive);
		conversation(owner, convTarget, type, true).add(m);
		if (owner.equals(me))
			post(new MessageEvent(m));
	}

	private static Conversation conversation(String owner, String targetId, ConversationType type, boolean create) {
		if (owner == null)
			return null;
		Map<String, Conversation> mine = conversations.computeIfAbsent(owner, k -> new HashMap<>());
		String key = type + ":" + targetId;
		if (create && !mine.containsKey(key))
			mine.put(key, type == ConversationType.single
					? new Conversation(targetId, users.containsKey(targetId) ? users.get(targetId) : new UserInfo(targetId), null)
					: new Conversation(targetId, null, groupNames.containsKey(targetId) ? groupNames.get(targetId) : targetId));
		return mine.get(key);
	}

	private static UserInfo copy(UserInfo u) {
		UserInfo c = new UserInfo(u.getUserName());
		c.setNickname(u.getNickname());
		c.setAvatar(u.getAvatar());
		c.setGender(u.getGender());
		return c;
	}

	private static void answer(final BasicCallback callback, final int code, final String desc) {
		if (callback != null)
			onMain(() -> callback.gotResult(code, desc));
	}

	private static void post(final Object event) {
		onMain(() -> {
			for (Object r : new ArrayList<>(receivers))
				for (Method m : r.getClass().getMethods())
					if ((m.getName().equals("onEvent") || m.getName().equals("onEventMainThread"))
							&& m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInstance(event))
						try {
							m.setAccessible(true);
							m.invoke(r, event);
						} catch (Exception e) {
							throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
						}
		});
	}

	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
	}
}
