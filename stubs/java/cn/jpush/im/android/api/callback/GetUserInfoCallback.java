// Stand-in for the JMessage IM SDK: result of a user lookup (userInfo is null on failure).
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
	public abstract void gotResult(int responseCode, String responseMessage, UserInfo userInfo);
}
