// Stand-in for the Weibo SDK: the access token read from an authorization result.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "", token = "", refreshToken = "", phoneNum = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = bundle.getString("uid", "");
		t.token = bundle.getString("access_token", "");
		t.refreshToken = bundle.getString("refresh_token", "");
		t.phoneNum = bundle.getString("phone_num", "");
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
