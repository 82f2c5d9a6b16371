package cn.welnedor.jijuxie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.BaseService;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part for the start command and the tests: starts the server replacement and points
 * the app at it, launches screens as Android does, creates BaseService when the app starts it (the
 * Robolectric host does not), and runs the main looper while requests are answered.
 */
public final class AppHost {
	private static StubServer server;
	private static boolean serviceCreated;

	public static StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		UrlUtils.baseIp = server.baseIp();
		UrlUtils.baseUrl = server.baseUrl();
		return server;
	}

	/** The launcher activity that the manifest declares, started as Android starts it. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try {
			return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		server();
		if (!serviceCreated && type != WelcomeActivity.class) {
			launch(); // the app's process starts at its launcher, which starts BaseService
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		host();
		return activity;
	}

	/**
	 * Creates BaseService once the app has asked for it, as Android would; once for all tests:
	 * nothing destroys it, so its polling thread sends every later test's requests too.
	 */
	public static void host() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (!serviceCreated && BaseService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(BaseService.class).create();
				serviceCreated = true;
			}
		}
	}

	public static boolean serviceCreated() {
		return serviceCreated;
	}

	/** Runs the main looper until the condition holds (BaseService answers within a few seconds). */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 150; i++) {
			host();
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** The activity the given one started last, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		return launch(type, intent);
	}

	/** The texts the screen shows, one a line. */
	public static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** Runs the main looper until no request is queued or awaits its answer, so none is answered in a later test. */
	public static void settle() {
		waitFor(() -> {
			try {
				java.lang.reflect.Field running = ServiceController.class.getDeclaredField("acd_running_services");
				running.setAccessible(true);
				return ServiceController.getServiceCount() == 0 && ((AbstractCommonData) running.get(null)).size() == 0;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
