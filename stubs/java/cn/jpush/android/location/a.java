// Stand-in for the JPush SDK's internal cell record used by cn.jpush.android.location.b: keeps nothing.
package cn.jpush.android.location;

import org.json.JSONArray;

public class a {
	public void a(int v) {
	}

	public void b(int v) {
	}

	public void c(int v) {
	}

	public void d(int v) {
	}

	public void a(String v) {
	}

	public String a() {
		return null;
	}

	public JSONArray b() {
		return null;
	}
}
