// Stand-in for the Baidu navigation SDK: no engine; init reports success at once and a route
// plan succeeds at once, so the app's callbacks run.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/** ttsCallback stands for the SDK's outer TTS player callback; the app passes null. */
	public void init(Activity activity, String sdcardRootPath, String appFolderName,
			NaviInitListener listener, Object ttsCallback) {
		listener.initStart();
		listener.initSuccess();
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean realGps, RoutePlanListener listener) {
		listener.onJumpToNavigator();
		return true;
	}

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}
}
