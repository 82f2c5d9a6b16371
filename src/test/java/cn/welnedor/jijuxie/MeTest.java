/*
 * Robolectric tests of the Me tab and the screens behind it: profile fields, avatar, landlord
 * certificates, payout account, wallet withdrawals, gift and trial cards, and invoices. Most tests
 * call login, which registers a fresh user on the stub server. Its Consumer then edits the stored
 * user map as an administrator would, for example crediting points or approving a landlord, before
 * the app logs in and receives that state. Each test then drives the screens with taps and typing,
 * waits for toasts or finishing, and checks both the server's user map and its tables.
 */
package cn.welnedor.jijuxie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.welnedor.jijuxie.usercenter.*;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.jpush.im.android.api.JMessageClient;

import com.bravinex.android.libs.util.MyHttpClient;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.AccountApi;
import stubserver.StubServer;

/** Me: profile, landlord certificates, payout account, wallet, gift and trial cards, invoice, through their screens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * The current test's stub server, set by login or at the start of the tests that skip it.
	 */
	private StubServer s;

	/** A request as the app's client sends it (same session); gives resultData.data. */
	private static AbstractCommonData post(String endpoint, String... kv) throws Exception {
		// kv alternates name and value. They are sent as form pairs, and an odd count throws at
		// kv[i + 1].
		List<NameValuePair> p = new ArrayList<>();
		for (int i = 0; i < kv.length; i += 2)
			p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		// The reply is parsed from JSON and unwrapped to resultData.data. Unlike
		// DiscoverTest.send, resultCode is not checked here.
		return DataConvertFactory.getInstanceByJson(new MyHttpClient().executeRequest(UrlUtils.baseUrl + endpoint, p))
				.getDataValue("resultData").getDataValue("data");
	}

	@After
	public void settleRequests() {
		AppHost.settle(); // a list still loading when a test ends would hold up the next class's requests
	}

	/** WelcomeActivity starts the service; a fresh user registers, the admin changes the stored user, and it logs in as LoginActivity does. */
	private Map<String, Object> login(Consumer<Map<String, Object>> admin) throws Exception {
		AppHost.launch();
		s = AppHost.server();
		// This gives an 11-digit number from 139: nanoTime ending in 12345678 gives 13912345678.
		String mobile = String.valueOf(13900000000L + System.nanoTime() % 100000000);
		post("sendSmsCode", "mobile", mobile);
		post("regUser", "mobile", mobile, "password", "pw", "nickname", "小蟹", "smsCode", s.lastSmsCode(mobile));
		// u is the server's own stored map. admin's edits, and any later changes the app causes,
		// show up in it directly.
		Map<String, Object> u = s.userByMobile(mobile);
		admin.accept(u);
		// The login comes after admin's edits, so the user the app holds already carries them.
		imLogin(post("login", "mobile", mobile, "password", "pw"));
		return u;
	}

	/** Sets the user and logs in to the IM with the chat password the server gave, as LoginActivity does. */
	private static void imLogin(AbstractCommonData user) {
		// The server's user becomes the app's logged-in user. It is then registered and logged in
		// to the IM with its chatPassword.
		UserUtils.userData = user;
		JMessageClient.register(user.getStringValue("userId"), user.getStringValue("chatPassword"), null);
		JMessageClient.login(user.getStringValue("userId"), user.getStringValue("chatPassword"), null);
	}

	/** Taps v, picks 从相册选择 and answers the gallery with a small image file; gives its bytes. */
	private static byte[] pickPhoto(Activity a, View v) throws Exception {
		v.performClick();
		// Item 1 of the choice dialog is the gallery entry, 从相册选择.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The gallery's reply is the picked file's uri with RESULT_OK.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return Files.readAllBytes(f.toPath());
	}

	private static void toast(String text) {
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity a) {
		return AppHost.screenText(a.getWindow().getDecorView());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a profile field, types the new value in ChangeActivity and confirms; back on the profile. */
	private static void change(UserInfoActivity info, View field, String value) {
		// Each field opens ChangeActivity. Confirming must send the change and finish the screen
		// before the profile is redrawn.
		field.performClick();
		ChangeActivity change = AppHost.next(info, ChangeActivity.class);
		type(change, R.id.change_text, value);
		change.findViewById(R.id.title_right_text).performClick();
		AppHost.waitFor(change::isFinishing);
		info.initUi(); // as onResume does
	}

	@Test
	public void meTabShowsTheUserOpensEveryEntryAndLogsOut() throws Exception {
		AppHost.launch();
		s = AppHost.server();
		// The same deviceToken is used for both anonymous logins below. The second therefore
		// returns the user just approved as a landlord.
		String[] visit = {"deviceToken", "dev" + System.nanoTime(), "latitude", "24.48", "longitude", "118.08"};
		String id = post("loginAnonymousUser", visit).getStringValue("userId");
		s.users.get(id).put("houseOwner", true); // the admin approves the landlord
		imLogin(post("loginAnonymousUser", visit));
		MainActivity main = AppHost.launch(MainActivity.class, new Intent());
		main.findViewById(R.id.wode_layout).performClick();
		assertTrue(text(main).contains("游客" + id));
		// Thirteen entries, each pairing a button with the screen it must open. next is called
		// after every click, so the screens are checked one by one.
		Object[][] entries = {{R.id.user_info_btn, UserInfoActivity.class}, {R.id.wode_page_favourite, ShoucangActivity.class},
				{R.id.wode_page_bill_zhifu, BillActivity.class}, {R.id.wode_page_bill_ruzhu, BillActivity.class},
				{R.id.wode_page_bill_pingjia, BillActivity.class}, {R.id.user_center_caifu, CaifuActivity.class},
				{R.id.usre_center_fangyuan, FanjianGuanliActivity.class}, {R.id.usre_center_pingjia, AllPingjiaActivity.class},
				{R.id.usre_center_lianxiren, LianxirenActivity.class}, {R.id.user_center_bill, NewBillActivity.class},
				{R.id.wode_invited, InvitedActivity.class}, {R.id.card, CardActivity.class},
				{R.id.user_center_fankui, PingjiaActivity.class}};
		for (Object[] e : entries) {
			main.findViewById((Integer) e[0]).performClick();
			AppHost.next(main, (Class<? extends Activity>) e[1]);
		}
		main.findViewById(R.id.wode_page_call).performClick();
		assertEquals("tel:400-000-0000", shadowOf(main).getNextStartedActivity().getDataString());
		// Logging out clears UserUtils.userData, opens LoginActivity and finishes the main screen.
		main.findViewById(R.id.user_center_logout).performClick();
		AppHost.next(main, LoginActivity.class);
		assertNull(UserUtils.userData);
		assertTrue(main.isFinishing());
	}

	@Test
	public void profileFieldsSexAvatarAndItsScreens() throws Exception {
		Map<String, Object> u = login(x -> {});
		UserInfoActivity info = AppHost.launch(UserInfoActivity.class, new Intent());
		change(info, info.nickName, "大蟹");
		// A nickname change also reaches the IM profile.
		assertEquals("大蟹", JMessageClient.getMyInfo().getNickname());
		change(info, info.name, "王大蟹");
		assertEquals("大蟹", u.get("nickname"));
		assertEquals("王大蟹", u.get("name"));
		assertTrue(text(info).contains("大蟹\n真实姓名\n王大蟹"));
		// A touch-down is dispatched before setSelection, as a user's tap would. The test then
		// waits until the server stores sex 1.
		info.sex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		info.sex.setSelection(1);
		AppHost.waitFor(() -> Integer.valueOf(1).equals(u.get("sex")));
		byte[] photo = pickPhoto(info, info.userPhoto);
		toast("上传头像成功");
		// The avatar is stored under userAvatar/ with the upper-case MD5 of "AV" + mobile, and the
		// bytes must match the file picked.
		assertArrayEquals(photo, s.stored("userAvatar/" + StubServer.md5Upper("AV" + u.get("mobile")) + ".png"));
		info.findViewById(R.id.title_right2).performClick();
		AppHost.next(info, QudaoActivity.class);
		CardActivity card = AppHost.launch(CardActivity.class, new Intent());
		// The card shows No.<userId>, the real name and Tel:<mobile> on consecutive lines.
		assertTrue(text(card).contains("No." + u.get("userId") + "\n王大蟹\nTel:" + u.get("mobile")));
		InvitedActivity invited = AppHost.launch(InvitedActivity.class, new Intent());
		assertTrue(text(invited).contains((String) u.get("mobile")));
	}

	@Test
	public void profileSavesWhenTheChatServiceDoesNotKnowTheUser() throws Exception {
		AppHost.launch();
		s = AppHost.server();
		// a visitor whose chat registration failed (no network then): the chat lookup of the user fails
		UserUtils.userData = post("loginAnonymousUser", "deviceToken", "dev" + System.nanoTime(), "latitude", "24.48", "longitude", "118.08");
		Map<String, Object> u = s.users.get(UserUtils.userData.getStringValue("userId"));
		UserInfoActivity info = AppHost.launch(UserInfoActivity.class, new Intent());
		change(info, info.nickName, "蟹友");
		info.sex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		info.sex.setSelection(1);
		toast("修改失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("蟹友 1", u.get("nickname") + " " + u.get("sex"));
	}

	@Test
	public void landlordCertificatePhotosUpload() throws Exception {
		// admin presets the name and identity number, so the certificate screen has them before
		// any photo is sent.
		Map<String, Object> u = login(x -> {
			x.put("name", "王大蟹"); // filled in on the profile
			x.put("identity", "350102199001011234");
		});
		UserInfoActivity info = AppHost.launch(UserInfoActivity.class, new Intent());
		info.fangdong.performClick();
		FangdongInfoActivity f = AppHost.next(info, FangdongInfoActivity.class);
		int[] ids = {R.id.fangdong_fangchan_photo, R.id.fangdong_shenfen_photo, R.id.fangdong_shenfen_photo2,
				R.id.fangdong_car_photo, R.id.fangdong_daoyou_photo};
		String[] tags = {"房产证", "身份证正面", "身份证反面", "行驶证", "导游证"};
		byte[][] photos = new byte[5][];
		// Each photo must be acknowledged by its own toast before the next is picked, so the
		// uploads stay in order.
		for (int i = 0; i < 5; i++) {
			photos[i] = pickPhoto(f, f.findViewById(ids[i]));
			toast("上传" + tags[i] + "成功");
		}
		// The identity photos are stored under the upper-case MD5 of "ID" + mobile. The back side
		// adds "2" to that name.
		String identity = "userIdentity/" + StubServer.md5Upper("ID" + u.get("mobile"));
		assertArrayEquals(photos[0], served(u.get("propertyCard")));
		assertArrayEquals(photos[1], s.stored(identity + ".png"));
		assertArrayEquals(photos[2], s.stored(identity + "2.png"));
		assertArrayEquals(photos[3], served(u.get("vehicleCard")));
		assertArrayEquals(photos[4], served(u.get("guideCard")));
		f.submit.performClick();
		assertTrue(f.isFinishing());
	}

	private byte[] served(Object url) {
		// The URL must start with baseIp. For example, baseIp + "a/b.png" is looked up as
		// "a/b.png".
		return s.stored(((String) url).substring(s.baseIp().length()));
	}

	@Test
	public void payoutAccountIsAdded() throws Exception {
		Map<String, Object> u = login(x -> x.put("houseOwner", true)); // the admin approved the landlord
		UserInfoActivity info = AppHost.launch(UserInfoActivity.class, new Intent());
		info.shoukuan.performClick();
		ShoukuanActivity a = AppHost.next(info, ShoukuanActivity.class);
		type(a, R.id.shoukuan_bank, "招商银行");
		type(a, R.id.shoukuan_zhihang, "厦门分行");
		type(a, R.id.shoukuan_code, "6225880000000000");
		type(a, R.id.shoukuan_city, "厦门");
		type(a, R.id.shoukuan_provice, "福建");
		a.submit.performClick();
		AppHost.waitFor(a::isFinishing);
		Map<String, Object> row = s.table("accounts").get(s.table("accounts").size() - 1);
		assertEquals(u.get("userId"), row.get("userId"));
		// The account row keeps the card number and province as typed.
		assertEquals("6225880000000000 福建", row.get("accountNo") + " " + row.get("ProvinceName"));
	}

	@Test
	public void walletShowsPointsAndWithdrawsSharesAndIncome() throws Exception {
		// houseOwner is set so the wallet offers the share and balance withdrawals used below.
		Map<String, Object> u = login(x -> { // as the admin credits them
			x.put("houseOwner", true);
			x.put("creditBalance", 1500);
			x.put("incomeBalance", 800.0);
			x.put("stockShare", 10);
			x.put("stockAmount", 300.0);
		});
		CaifuActivity caifu = AppHost.launch(CaifuActivity.class, new Intent());
		assertTrue(text(caifu).contains("1500积分"));
		caifu.gufenBtn.performClick();
		GufenActivity gufen = AppHost.next(caifu, GufenActivity.class);
		AppHost.waitFor(() -> text(gufen).contains("上季度份额：10股\n对应收益：300.0元"));
		type(gufen, R.id.gufen_tixian, "100");
		gufen.btn.performClick();
		toast("申请提现成功，请等待处理");
		// Withdrawing 100 from 300.0 of share income leaves 200.0 on the server.
		assertEquals(200.0, u.get("stockAmount"));
		caifu.moneyBtn.performClick();
		YueActivity yue = AppHost.next(caifu, YueActivity.class);
		assertTrue(text(yue).contains("当前余额：800.0元"));
		type(yue, R.id.yue_tixian, "300.5");
		yue.btn.performClick();
		AppHost.waitFor(yue::isFinishing);
		// 800.0 − 300.5 = 499.5, both on the server and in the app's copy of the user.
		assertEquals(499.5, u.get("incomeBalance"));
		assertEquals(499.5, UserUtils.userData.getDoubleValue("incomeBalance"), 0);
		// One withdrawal for the shares and one for the balance.
		assertEquals(2, s.table("withdrawals").stream().filter(w -> u.get("userId").equals(w.get("userId"))).count());
	}

	@Test
	public void giftCardBoughtWithPointsListsInMyCards() throws Exception {
		Map<String, Object> u = login(x -> x.put("creditBalance", 1200)); // as the admin credits them
		CaifuActivity caifu = AppHost.launch(CaifuActivity.class, new Intent());
		caifu.cardBtn.performClick();
		LipinCardActivity shop = AppHost.next(caifu, LipinCardActivity.class);
		AppHost.waitFor(() -> shop.adapter.getCount() > 0);
		// Card 0 costs 1000 points, so 1200 leaves 200.
		buy(shop, 0);
		toast("购买成功，请到我的礼品卡内查看");
		assertEquals(200, u.get("creditBalance"));
		shop.findViewById(R.id.title_right_text).performClick();
		MylipinActivity mine = AppHost.next(shop, MylipinActivity.class);
		AppHost.waitFor(() -> mine.adapter != null);
		assertEquals(1, mine.adapter.getCount());
		assertTrue(text(mine).contains("100元住宿礼品卡\n预订房间时抵扣100元"));
		MylipinActivity picker = AppHost.launch(MylipinActivity.class, new Intent().putExtra("isuse", true));
		// Confirming before the list has loaded still returns a result, with userCouponId −1.
		picker.findViewById(R.id.title_right_text).performClick(); // before the cards have come
		assertEquals(-1, shadowOf(picker).getResultIntent().getIntExtra("userCouponId", 0));
		u.put("creditBalance", 500);
		// A second coupon is redeemed through the server directly, so the picker below lists two
		// cards.
		post("redeemCoupon", "couponId", "2");
		MylipinActivity pick = AppHost.launch(MylipinActivity.class, new Intent().putExtra("isuse", true)); // as a booking opens it
		AppHost.waitFor(() -> pick.adapter != null);
		View row = pick.adapter.getView(0, null, pick.list);
		row.findViewById(R.id.card_list_item_check).performClick();
		// Reusing row 0's view for card 2 must show it unchecked. The check follows the card, not
		// the recycled view.
		assertFalse(((CheckBox) pick.adapter.getView(1, row, pick.list).findViewById(R.id.card_list_item_check)).isChecked()); // the row reused for card 2
		pick.findViewById(R.id.title_right_text).performClick();
		// The result carries the userCouponId of the card checked, index 0.
		assertEquals((int) pick.adapter.list.get(0).getIntValue("userCouponId"), shadowOf(pick).getResultIntent().getIntExtra("userCouponId", -1));
	}

	/** Taps a card on offer and confirms the purchase. */
	private static void buy(LipinCardActivity shop, int position) {
		// The id argument is 0 for every position, so only the position selects the card.
		shop.cardList.performItemClick(null, position, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void trialCardCodeIsRedeemedAndListed() throws Exception {
		Map<String, Object> u = login(x -> {});
		String code = "TY" + System.nanoTime(); // issued by the admin
		// The card is added straight into trialCards, as an administrator issues it. Its code is
		// unique per run because of nanoTime.
		s.table("trialCards").add(AccountApi.map("couponCode", code, "couponName", "免费体验一晚", "couponValue", 200,
				"effectDate", java.sql.Date.valueOf("2016-06-01").getTime(), "expireDate", java.sql.Date.valueOf("2016-12-31").getTime()));
		CaifuActivity caifu = AppHost.launch(CaifuActivity.class, new Intent());
		caifu.tiyanjuanBtn.performClick();
		AddTiyanjuanActivity add = AppHost.next(caifu, AddTiyanjuanActivity.class);
		type(add, R.id.add_tiyanjuan_text, code);
		add.addBtn.performClick();
		toast("添加成功");
		add.findViewById(R.id.title_right_text).performClick();
		MyTiyanjuanActivity mine = AppHost.next(add, MyTiyanjuanActivity.class);
		AppHost.waitFor(() -> mine.adapter != null);
		assertTrue(text(mine).contains("免费体验一晚\n200元\n有效期：2016-06-01至2016-12-31"));
		// After redeeming, the newest trialCards row belongs to this user.
		assertEquals(u.get("userId"), s.table("trialCards").get(s.table("trialCards").size() - 1).get("userId"));
	}

	@Test
	public void invoiceIsRequestedFromSettings() throws Exception {
		Map<String, Object> u = login(x -> x.put("invBalance", 1000.0)); // as the admin credits it
		UserInfoActivity info = AppHost.launch(UserInfoActivity.class, new Intent());
		info.findViewById(R.id.title_right1).performClick();
		SettingActivity setting = AppHost.next(info, SettingActivity.class);
		setting.findViewById(R.id.setting_fapiao).performClick();
		FaPiaoActivity fapiao = AppHost.next(setting, FaPiaoActivity.class);
		type(fapiao, R.id.fapiao_title, "厦门寄居蟹公司");
		type(fapiao, R.id.fapiao_amount, "500");
		type(fapiao, R.id.fapiao_contact, "王大蟹");
		type(fapiao, R.id.fapiao_phone, "13900000000");
		type(fapiao, R.id.fapiao_address, "厦门市思明区");
		fapiao.submit.performClick();
		AppHost.waitFor(fapiao::isFinishing);
		Map<String, Object> inv = s.table("invoices").get(s.table("invoices").size() - 1);
		assertEquals(u.get("userId") + " 厦门寄居蟹公司 500.0", inv.get("userId") + " " + inv.get("title") + " " + inv.get("amount"));
		// The 500 invoiced is taken from the 1000 invBalance, leaving 500.0.
		assertEquals(500.0, u.get("invBalance"));
	}

	@Test
	public void emptyAmountEmptyFieldAndTooFewPointsSendNothingOrFail() throws Exception {
		Map<String, Object> u = login(x -> x.put("creditBalance", 600)); // as the admin credits them
		YueActivity yue = AppHost.launch(YueActivity.class, new Intent());
		yue.btn.performClick();
		// An empty amount is refused on the phone with a toast.
		toast("请输入提现金额");
		UserInfoActivity info = AppHost.launch(UserInfoActivity.class, new Intent());
		info.nickName.performClick();
		ChangeActivity change = AppHost.next(info, ChangeActivity.class);
		type(change, R.id.change_text, "");
		change.findViewById(R.id.title_right_text).performClick();
		toast("请输入昵称");
		LipinCardActivity shop = AppHost.launch(LipinCardActivity.class, new Intent());
		AppHost.waitFor(() -> shop.adapter.getCount() > 1);
		buy(shop, 0); // 1000 points: refused on the phone
		toast("积分不足");
		buy(shop, 1); // 500 points
		toast("购买成功，请到我的礼品卡内查看");
		ShadowToast.reset();
		buy(shop, 1); // the phone still counts 600 points; the server refuses
		toast("积分不足");
		// 600 − 500 = 100. The refused second purchase left the balance unchanged.
		assertEquals(100, u.get("creditBalance"));
		assertEquals("小蟹", u.get("nickname"));
		assertFalse(change.isFinishing());
		// Only the one successful purchase created a gift card, and no withdrawal was recorded.
		assertEquals(1, s.table("giftCards").stream().filter(g -> u.get("userId").equals(g.get("userId"))).count());
		assertFalse(s.table("withdrawals").stream().anyMatch(w -> u.get("userId").equals(w.get("userId"))));
	}
}
