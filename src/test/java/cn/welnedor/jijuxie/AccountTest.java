/*
 * Drives the app's account flows under Robolectric by clicking and typing into its real screens,
 * with AppHost's server answering requests and BaseService sending them. Each test follows started
 * intents with next and runs the main looper with waitFor until the server or a screen shows the
 * outcome. It then checks the server's user maps, UserUtils.userData and the IM client's state.
 * The helpers here create users on the server, walk from the welcome screen to login and fetch the
 * SMS codes the server recorded. After every test, settle lets outstanding requests finish so none
 * is answered during the next one.
 */
package cn.welnedor.jijuxie;

import static cn.welnedor.jijuxie.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.welnedor.jijuxie.usercenter.SettingActivity;
import cn.welnedor.jijuxie.usercenter.UserInfoActivity;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.view.LocationDialog;
import cn.welnedor.jijuxie.wxapi.WXEntryActivity;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import stubserver.AccountApi;

/** Start and account, through the real screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The start is a base plus the current milliseconds modulo 100000000, so it stays within
	 * eleven digits (at most 13899999999) and differs between runs. Each use increments it so
	 * tests in one run take distinct mobiles.
	 */
	private static long nextMobile = 13800000000L + System.currentTimeMillis() % 100000000L;

	@Before
	public void fix() {
		// anonymousVisit expects this latitude on the server's user, and accountErrors clears it
		// to reach the location failure.
		System.setProperty("jijuxie.latitude", "24.48");
		System.setProperty("jijuxie.longitude", "118.09");
	}

	@After
	public void settleRequests() {
		settle();
	}

	static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so a view without one fails
		// here. Idling then runs whatever the listener posted to the main looper.
		assertTrue(a.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only sets the text; nothing runs on the looper until the next click or wait.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static <T> T dialog(Class<T> type) {
		// Takes the first shown dialog of the type; if there is none, the test fails rather than
		// getting null.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (type.isInstance(d))
				return type.cast(d);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** A registered user with a mobile and a password, as the server keeps one. */
	static Map<String, Object> user(String password) {
		// Tests keep this map and read server-side changes from it later; for example,
		// forgottenPassword waits for its _password to become new7.
		Map<String, Object> u = AccountApi.create(server(), "蟹友");
		u.put("mobile", String.valueOf(nextMobile++));
		u.put("_password", password);
		return u;
	}

	/** Welcome, then its login button. */
	static ActivityController<LoginActivity> loginScreen() {
		Activity welcome = launch();
		click(welcome, R.id.welcome_login_btn);
		// The login screen is built from the intent welcome actually started, not from a blank
		// one.
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
	}

	static MainActivity login(Map<String, Object> u) {
		LoginActivity login = loginScreen().get();
		type(login, R.id.login_mobile, (String) u.get("mobile"));
		type(login, R.id.login_password, (String) u.get("_password"));
		click(login, R.id.login_login_btn);
		// Waiting for the login screen to finish gives the server and IM time to answer before
		// next looks for the MainActivity it started.
		waitFor(login::isFinishing);
		return next(login, MainActivity.class);
	}

	/** Asks for a code for the mobile typed in mobileId and types it into codeId. */
	static void smsCode(Activity a, int mobileId, int buttonId, int codeId) {
		// The mobile is read before the click, so the wait asks the server for the code sent to
		// exactly that number.
		String mobile = ((TextView) a.findViewById(mobileId)).getText().toString();
		click(a, buttonId);
		waitFor(() -> server().lastSmsCode(mobile) != null);
		type(a, codeId, server().lastSmsCode(mobile));
	}

	/** The IM's answer to a login of userId with the given password (0: logged in). */
	static int imLogin(String userId, String password) {
		// code[0] is read right after the call, so it stays -1 unless the callback runs before
		// login returns.
		int[] code = {-1};
		JMessageClient.login(userId, password, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				code[0] = responseCode;
			}
		});
		return code[0];
	}

	/** Live threads of MainActivity's location polling. */
	static long pollers() {
		// Counts threads with a frame of MainActivity's first anonymous class on their stack.
		// mainShell compares this count against a baseline, so threads left from earlier tests
		// cancel out.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(e -> e.getClassName().equals(MainActivity.class.getName() + "$1"))).count();
	}

	@Test
	public void companyIntroduction() {
		Activity welcome = launch();
		click(welcome, R.id.welcome_tip);
		WelcomeTipActivity tip = next(welcome, WelcomeTipActivity.class);
		WebView web = tip.findViewById(R.id.welcom_tip_web);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("寄居蟹公司简介"));
	}

	@Test
	public void anonymousVisit() {
		WelcomeActivity welcome = (WelcomeActivity) launch();
		click(welcome, R.id.xieyue_detail_location);
		LocationDialog places = dialog(LocationDialog.class);
		// Waits for the five provinces to arrive from the server before selecting by position.
		waitFor(() -> places.province.getCount() == 5);
		places.province.setSelection(1);
		settle();
		places.city.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Switching province reloads the city list. Waiting for four cities and then settling lets
		// that request finish before enter is pressed.
		places.province.setSelection(4);
		waitFor(() -> places.city.getCount() == 4);
		settle();
		places.enter.performClick(); // 北京 is no longer in the chosen province
		assertEquals("请选择城市", toast());
		places.city.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		places.enter.performClick();
		assertEquals("厦门", welcome.locationText.getText().toString());
		click(welcome, R.id.xieyue_detail_time);
		DatePickerDialog date = dialog(DatePickerDialog.class);
		// DatePicker months count from zero, so month 4 is May and the server records 2030-5-1.
		date.updateDate(2030, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(welcome, R.id.login_in_noname);
		waitFor(welcome::isFinishing);
		assertEquals("登录成功", toast());
		Map<String, Object> u = server().users.get(UserUtils.userData.getStringValue("userId"));
		assertEquals("402", u.get("cityId"));
		assertEquals("2030-5-1", u.get("departDate"));
		assertEquals(24.48, u.get("latitude"));
		// jpushId reaches the server after the login reply, hence the wait.
		waitFor(() -> u.get("jpushId") != null);
		assertEquals(u.get("userId"), JMessageClient.getMyInfo().getUserName());
		// Neither a fixed password nor the userId itself logs into the IM as this user.
		assertNotEquals(0, imLogin((String) u.get("userId"), "123123"));
		assertNotEquals(0, imLogin((String) u.get("userId"), (String) u.get("userId")));
		// MainActivity finds the IM user of an anonymous user (no mobile)
		next(welcome, MainActivity.class);
		assertEquals(u.get("nickname"), JMessageClient.getMyInfo().getNickname());
	}

	@Test
	public void phoneLogin() {
		Map<String, Object> u = user("pw4");
		MainActivity main = login(u);
		// The login keeps the mobile in the "userinfo" preferences.
		assertEquals(u.get("mobile"), main.getSharedPreferences("userinfo", 0).getString("mobile", null));
		assertEquals(u.get("userId"), UserUtils.userData.getStringValue("userId"));
		assertEquals(u.get("nickname"), JMessageClient.getMyInfo().getNickname());
		waitFor(() -> u.get("jpushId") != null);
		assertNotEquals(0, imLogin((String) u.get("userId"), (String) u.get("userId")));
	}

	@Test
	public void wechatAndWeiboLogin() {
		// a WeChat user who has bound a mobile goes straight to Main
		Map<String, Object> wx = user("pw5");
		wx.put("_wechat", "wx-openid-" + wx.get("userId"));
		ActivityController<LoginActivity> c = loginScreen();
		// Writes the user's _wechat id as the openid in preferences before the click, so the
		// WeChat login lands on this already bound user, as the userId check below confirms.
		c.get().getSharedPreferences("wechat_sdk_standin", 0).edit().putString("openid", (String) wx.get("_wechat")).commit();
		click(c.get(), R.id.login_weixin);
		// Pausing the login screen while WXEntryActivity runs and resuming it afterwards matches
		// Android covering it with that activity; the login screen then finishes into Main.
		c.pause();
		next(c.get(), WXEntryActivity.class);
		c.resume();
		waitFor(c.get()::isFinishing);
		next(c.get(), MainActivity.class);
		assertEquals(wx.get("userId"), UserUtils.userData.getStringValue("userId"));
		// Takes the first login screen down before the Weibo part launches a fresh one.
		c.pause().stop().destroy();
		// a new Weibo user has no mobile
		LoginActivity login = launch(LoginActivity.class, new Intent());
		click(login, R.id.login_weibo);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, BindMobileActivity.class);
		// The server user matching the uid in preferences exists but has no mobile, in line with
		// the bind screen that just opened.
		assertNull(server().find("_weibo", login.getSharedPreferences("weibo_sdk_standin", 0).getString("uid", null)).get("mobile"));
	}

	@Test
	public void register() {
		LoginActivity login = loginScreen().get();
		click(login, R.id.login_regist_text);
		RegistActivity reg = next(login, RegistActivity.class);
		String mobile = String.valueOf(nextMobile++);
		type(reg, R.id.regist_mobile, mobile);
		smsCode(reg, R.id.regist_mobile, R.id.regist_checknum_btn, R.id.regist_checknum);
		type(reg, R.id.regist_password, "pw6");
		type(reg, R.id.regist_password_again, "pw6");
		type(reg, R.id.regist_nickname, "小蟹");
		type(reg, R.id.regist_mail, "xie@example.com");
		click(reg, R.id.regist_btn);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", toast());
		// The new account is looked up by mobile on the server to check that the nickname was
		// sent.
		Map<String, Object> u = server().userByMobile(mobile);
		assertEquals("小蟹", u.get("nickname"));
		// Back on the same login screen, the new password must let the user in, and the IM must
		// not accept the userId as password.
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, "pw6");
		click(login, R.id.login_login_btn);
		waitFor(login::isFinishing);
		assertEquals(u.get("userId"), UserUtils.userData.getStringValue("userId"));
		assertNotEquals(0, imLogin((String) u.get("userId"), (String) u.get("userId")));
	}

	@Test
	public void forgottenPassword() {
		Map<String, Object> u = user("old7");
		LoginActivity login = loginScreen().get();
		click(login, R.id.login_remind_text);
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		type(forget, R.id.forget_mobile, (String) u.get("mobile"));
		smsCode(forget, R.id.forget_mobile, R.id.forget_checknum_btn, R.id.forget_checknum);
		type(forget, R.id.forget_password, "new7");
		type(forget, R.id.forget_password_again, "new7");
		click(forget, R.id.forget_btn);
		// No toast is checked; the server's stored password changing shows the reset went through.
		waitFor(() -> "new7".equals(u.get("_password")));
		type(login, R.id.login_mobile, (String) u.get("mobile"));
		type(login, R.id.login_password, "new7");
		click(login, R.id.login_login_btn);
		waitFor(login::isFinishing);
	}

	@Test
	public void bindMobile() {
		ActivityController<LoginActivity> c = loginScreen();
		click(c.get(), R.id.login_weixin);
		c.pause();
		next(c.get(), WXEntryActivity.class);
		c.resume();
		// A new WeChat id with no bound mobile leads to BindMobileActivity, not Main, so the wait
		// is for any started activity.
		waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		c.pause();
		BindMobileActivity bind = next(c.get(), BindMobileActivity.class);
		String mobile = String.valueOf(nextMobile++);
		type(bind, R.id.bind_mobile_mobile, mobile);
		smsCode(bind, R.id.bind_mobile_mobile, R.id.bind_mobile_checknum_btn, R.id.bind_mobile_checknum);
		click(bind, R.id.title_right_text);
		waitFor(bind::isFinishing);
		assertEquals("设置手机号成功", toast());
		// Resuming the login screen after binding lets it finish into Main with the bound mobile.
		c.resume();
		waitFor(c.get()::isFinishing);
		next(c.get(), MainActivity.class);
		assertEquals(mobile, UserUtils.userData.getStringValue("mobile"));
		// The server user with the bound mobile carries the WeChat id.
		assertNotNull(server().userByMobile(mobile).get("_wechat"));
		c.pause().stop().destroy();
	}

	@Test
	public void changePassword() {
		Map<String, Object> u = user("old9");
		MainActivity main = login(u);
		// The tab click and the user info button lead, through settings, to the change-password
		// screen.
		click(main, R.id.wode_layout);
		click(main, R.id.user_info_btn);
		UserInfoActivity info = next(main, UserInfoActivity.class);
		click(info, R.id.title_right1);
		SettingActivity setting = next(info, SettingActivity.class);
		click(setting, R.id.change_pwd);
		ChangePwdActivity change = next(setting, ChangePwdActivity.class);
		type(change, R.id.change_pwd_old, "old9");
		type(change, R.id.change_pwd_new, "new9");
		type(change, R.id.change_pwd_new_again, "new9");
		click(change, R.id.title_right_text);
		waitFor(change::isFinishing);
		assertEquals("修改成功", toast());
		// The server map itself shows the new password.
		assertEquals("new9", u.get("_password"));
	}

	@Test
	public void guidePager() {
		GuideActivity guide = launch(GuideActivity.class, new Intent());
		ViewPager pager = guide.findViewById(R.id.guide_view_pager);
		ViewGroup dots = guide.findViewById(R.id.point_layout);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// Paging to item 1 enables its dot and disables dot 0; a click on a dot then moves the
		// pager to that page.
		assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
		dots.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		click(guide, R.id.guide_btn);
		next(guide, LoginActivity.class);
	}

	@Test
	public void mainShell() throws Exception {
		// a user the IM doesn't know yet (its lookup answers no profile); closing Main ends its location polling
		Map<String, Object> unknown = user("pw11");
		// launch starts the welcome screen and with it BaseService, before userData is set by hand
		// for the unknown user.
		launch();
		UserUtils.userData = LandlordTest.call("login", "mobile", (String) unknown.get("mobile"), "password", "pw11").getDataValue("data");
		// Taken as a baseline, so only the thread this MainActivity starts, and its end after
		// destroy, are measured.
		long pollers = pollers();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> pollers() == pollers + 1);
		first.pause().stop().destroy();
		waitFor(() -> pollers() == pollers);
		Map<String, Object> u = user("pw11");
		MainActivity main = login(u);
		int[] tabs = {R.id.shouye_layout, R.id.xieyue_layout, R.id.faxian_layout, R.id.xieyou_layout, R.id.wode_layout};
		TextView[] labels = {main.shouyeText, main.xieyueText, main.faxianText, main.xieyouText, main.wodeText};
		// Tabs are visited in the order 1, 2, 3, 4 and finally 0, so each click leaves the
		// previous tab. The label at (i + 1) % 5, for example label 0 after tab 4, must then show
		// the other color.
		for (int i : new int[] {1, 2, 3, 4, 0}) {
			click(main, tabs[i]);
			assertEquals(i, main.viewpage.getCurrentItem());
			assertEquals(0xffe05f4d, labels[i].getCurrentTextColor());
			assertEquals(0xffb2b2b2, labels[(i + 1) % 5].getCurrentTextColor());
		}
		// Location polling sends the user's latitude to the server, which this wait observes.
		waitFor(() -> u.get("latitude") != null);
		// It takes two presses to finish; after that, the IM session and userData are both
		// cleared.
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertNull(JMessageClient.getMyInfo());
		assertNull(UserUtils.userData);
	}

	@Test
	public void accountErrors() {
		// Without the latitude property no location is found, so the anonymous login stops at a
		// toast and opens nothing.
		System.clearProperty("jijuxie.latitude");
		Activity welcome = launch();
		click(welcome, R.id.login_in_noname);
		assertEquals("无法定位，请打开gps和网络", toast());
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// wrong password: the server's message, nothing opens
		Map<String, Object> u = user("pw12");
		click(welcome, R.id.welcome_login_btn);
		LoginActivity login = next(welcome, LoginActivity.class);
		type(login, R.id.login_mobile, (String) u.get("mobile"));
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login_login_btn);
		waitFor(() -> "密码错误".equals(toast()));
		assertNull(shadowOf(login).peekNextStartedActivity());
		// the IM refuses the login: its failure is shown, nothing opens
		JMessageClient.register((String) u.get("userId"), "other", null);
		type(login, R.id.login_password, "pw12");
		click(login, R.id.login_login_btn);
		waitFor(() -> "登录聊天失败".equals(toast()));
		assertNull(shadowOf(login).peekNextStartedActivity());
		// register: a missing field, unequal passwords, a wrong SMS code
		click(login, R.id.login_regist_text);
		RegistActivity reg = next(login, RegistActivity.class);
		String mobile = String.valueOf(nextMobile++);
		type(reg, R.id.regist_mobile, mobile);
		smsCode(reg, R.id.regist_mobile, R.id.regist_checknum_btn, R.id.regist_checknum);
		type(reg, R.id.regist_password, "a");
		type(reg, R.id.regist_password_again, "b");
		type(reg, R.id.regist_mail, "m@example.com");
		click(reg, R.id.regist_btn);
		// These checks run before any request: the empty nickname is reported first, then the
		// unequal passwords.
		assertEquals("昵称不能为空", toast());
		type(reg, R.id.regist_nickname, "蟹");
		click(reg, R.id.regist_btn);
		assertEquals("两次密码输入不一致", toast());
		type(reg, R.id.regist_password_again, "a");
		// Prefixing the real code makes it wrong while the SMS record stays; the server then
		// creates no user and the screen stays open.
		type(reg, R.id.regist_checknum, "x" + server().lastSmsCode(mobile));
		click(reg, R.id.regist_btn);
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(server().userByMobile(mobile));
		assertFalse(reg.isFinishing());
	}
}
