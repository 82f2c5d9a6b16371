// Stand-in for the JMessage IM SDK: whether a message was sent or received by the logged-in user.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
	send, receive
}
