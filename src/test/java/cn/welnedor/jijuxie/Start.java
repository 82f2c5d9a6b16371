package cn.welnedor.jijuxie;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the server replacement, launches the launcher activity
 * on the Robolectric host and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Activity activity = AppHost.launch();
		System.out.println("== " + activity.getClass().getName() + " (server " + cn.welnedor.jijuxie.utils.UrlUtils.baseUrl + ")");
		System.out.print(AppHost.screenText(activity.getWindow().getDecorView()));
	}
}
