// Stand-in for the JMessage IM SDK: result of creating a group, with its id.
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {
	public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
