// Stand-in for the JPush SDK: the install's registration id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	/** A UUID made on first use and kept in the SharedPreferences "jpush". */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String id = sp.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("registrationId", id).apply();
		}
		return id;
	}
}
