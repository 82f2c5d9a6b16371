// Stand-in for the JMessage IM SDK: kind of a message content (text and image here).
package cn.jpush.im.android.api.enums;

public enum ContentType {
	text, image
}
