// Stand-in for the JMessage IM SDK: result of a call; responseCode 0 means success.
package cn.jpush.im.api;

public abstract class BasicCallback {
	public abstract void gotResult(int responseCode, String responseMessage);
}
