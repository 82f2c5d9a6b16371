// Stand-in for the JPush SDK's internal helper called by cn.jpush.android.location.b: always false.
package cn.jpush.android.util;

import android.content.Context;

public class a {
	public static boolean c(Context context, String name) {
		return false;
	}
}
