// Stand-in for the Weibo SDK's SSO login. In place of the Weibo app, authorize() completes at once with a
// fresh token and this install's Weibo uid (made once, kept in SharedPreferences).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
	private final Activity activity;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("weibo_sdk_standin", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + new Random().nextInt(1000000000));
			sp.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("access_token", "wbtoken-" + UUID.randomUUID());
		values.putString("uid", uid);
		values.putString("expires_in", "157679999");
		listener.onComplete(values);
	}

	/** The answer was given in authorize(), so there is nothing left to read here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
