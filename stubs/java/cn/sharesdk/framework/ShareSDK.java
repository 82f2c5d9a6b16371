// Stand-in for the ShareSDK framework entry point: init and platforms by name (no account service).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<>();

	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	/** The same Platform for a name each time; ids are given in the order names are first asked for. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name, platforms.size() + 1);
			platforms.put(name, p);
		}
		return p;
	}
}
