// Stand-in for the JPush SDK's internal logger, as called by cn.jpush.android.location.b: logs nothing.
package cn.jpush.android.util;

public class r {
	public static void b() {
	}

	public static void c() {
	}

	public static void e() {
	}

	public static void i() {
	}
}
