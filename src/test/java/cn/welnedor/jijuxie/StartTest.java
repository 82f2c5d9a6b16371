package cn.welnedor.jijuxie;

import static org.junit.Assert.*;

import android.app.Activity;

import cn.welnedor.jijuxie.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start: Android launches the launcher activity; App sets up the SDKs and WelcomeActivity starts BaseService. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherShowsWelcomeAndStartsTheService() {
		Activity activity = AppHost.launch();
		assertTrue(activity instanceof WelcomeActivity);
		assertNotNull(App.mLocationClient);
		assertSame(activity.getApplication(), App.getInstance());
		assertTrue(AppHost.serviceCreated());
		assertTrue(AppHost.screenText(activity.getWindow().getDecorView()).contains("登录"));
	}
}
