/*
 * Exercises the guest's screens against the stub server: room search by place and date, the home
 * tiles, a room's detail, booking with add-ons, contacts and a gift card, local specialities, and
 * review lists. Each test first logs in a landlord through LandlordTest's helpers to add rooms. It
 * then logs in a guest, drives the screens and reads results from the widgets and from the
 * server's tables. select, pickDate and confirm work a widget and then idle the main looper so its
 * listeners run before the next step. OrderTest shares confirm, and the booking test in turn uses
 * OrderTest's list helpers.
 */
package cn.welnedor.jijuxie;

import static cn.welnedor.jijuxie.LandlordTest.addRoom;
import static cn.welnedor.jijuxie.LandlordTest.call;
import static cn.welnedor.jijuxie.LandlordTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;

import cn.welnedor.jijuxie.adapter.CalendarAdapter1;
import cn.welnedor.jijuxie.adapter.MainUiAdapter;
import cn.welnedor.jijuxie.main.CityListActivity;
import cn.welnedor.jijuxie.main.GoodSearchActivity;
import cn.welnedor.jijuxie.main.GoodSearchResultActivity;
import cn.welnedor.jijuxie.main.HouseListActivity;
import cn.welnedor.jijuxie.main.HouseSearchActivity;
import cn.welnedor.jijuxie.main.YudingActivity;
import cn.welnedor.jijuxie.main.YudingSuccessActivity;
import cn.welnedor.jijuxie.mainpage.HomeView;
import cn.welnedor.jijuxie.usercenter.AllPingjiaActivity;
import cn.welnedor.jijuxie.usercenter.BNDemoGuideActivity;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;
import cn.welnedor.jijuxie.usercenter.LianxirenActivity;
import cn.welnedor.jijuxie.usercenter.RuzhuDetailMainActivity;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.xieyue.ChatActivity;

import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import stubserver.AccountApi;
import stubserver.StubServer;

/** The guest's side: home tab, search, room detail, booking, specialities, reviews. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
	/**
	 * Settles leftover requests after each test so that they cannot reach into the next one.
	 */
	@After
	public void settleRequests() {
		AppHost.settle();
	}

	static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// Idling the main looper lets the spinner's selection listener run before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickDate(LocalDate day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so LocalDate's month is reduced by one; for March, 2 is
		// passed.
		d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		// The positive button hands the chosen date to the screen's listener.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchByCityAndDateThenFilterAndSort() throws Exception {
		// Three days ahead is both the searched day and the day Harbour C is closed.
		LocalDate day = LocalDate.now().plusDays(3);
		login("seller");
		addRoom("Harbour A", "厦门市", "思明区", 24.45, 118.08, "300", "1=2");
		addRoom("Harbour B", "厦门市", "湖里区", 24.51, 118.14, "200", "1=1");
		String closed = addRoom("Harbour C", "厦门市", "思明区", 24.44, 118.09, "100", "1=1");
		// Harbour C has no free room on that day, so the search must leave it out.
		call("upsertPriceLists", "priceLists", "[{\"productId\":\"" + closed + "\",\"dateId\":\"" + day + "\",\"roomAvailable\":\"0\",\"price\":\"\"}]");
		login("guest");
		SearchActivity search = AppHost.launch(SearchActivity.class, new Intent());
		search.searchBtn.performClick();
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
		// The province spinner fills once its data loads; isProvince and isCity mark when each
		// list is ready.
		AppHost.waitFor(() -> search.isProvince);
		select(search.province, 4);
		AppHost.waitFor(() -> search.isCity);
		select(search.city, 2);
		search.searchBtn.performClick();
		assertEquals("请选择时间！", ShadowToast.getTextOfLatestToast());
		search.keyWord.setText("Harbour");
		search.dateBtn.performClick();
		pickDate(day);
		// Changing the province clears the city choice, so the search is refused again even though
		// the keyword and date are set.
		select(search.province, 3); // another province, its city not picked yet
		AppHost.settle();
		search.searchBtn.performClick();
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
		select(search.province, 4);
		// isCity is already true from the first load, so the test settles instead of waiting on
		// it, to be sure the new cities are in.
		AppHost.settle();
		select(search.city, 2);
		search.searchBtn.performClick();
		HouseSearchActivity found = AppHost.next(search, HouseSearchActivity.class);
		AppHost.waitFor(() -> found.isDic && found.products != null);
		assertEquals("厦门", found.cityName.getText().toString());
		String text = AppHost.screenText(found.houseList);
		assertTrue(text, text.contains("Harbour A") && text.contains("Harbour B") && !text.contains("Harbour C"));
		assertTrue(text.contains("剩余房间 2"));
		// Sort option 4 is expected to put Harbour B, at 200, before Harbour A, at 300.
		select(found.sort, 4);
		assertEquals("Harbour B", found.adapter.list.get(0).getStringValue("productName"));
		// dicList entry at - 1 sits at spinner position at, one place further on. Picking 思明区
		// leaves only Harbour A, because C is closed.
		int at = 1;
		while (!"思明区".equals(found.dicList.get(at - 1).getStringValue("districtName")))
			at++;
		select(found.dic, at);
		assertEquals(1, found.adapter.list.size());
		assertEquals("Harbour A", found.adapter.list.get(0).getStringValue("productName"));
		Map<String, StubServer.Handler> api = AppHost.server().endpoints;
		// Map.put returns the real handler. It is kept so finally can restore it and the failure
		// cannot reach later steps.
		StubServer.Handler rooms = api.put("listAvailableRooms", r -> { throw new StubServer.Failure("服务器繁忙"); });
		try {
			AppHost.launch(HouseSearchActivity.class, found.getIntent()); // the districts come before (here without) the rooms
			// No assertion follows: the step passes if loading under the failing endpoint throws
			// nothing.
			AppHost.settle();
		} finally {
			api.put("listAvailableRooms", rooms);
		}
		// A keyword that names one room narrows the result to that room.
		HouseSearchActivity named = AppHost.launch(HouseSearchActivity.class, new Intent(found.getIntent()).putExtra("keyword", "Harbour B"));
		AppHost.waitFor(() -> named.products != null);
		assertEquals(1, named.products.size());
		AppHost.launch(CityListActivity.class, new Intent());
	}

	/** The room's row of a room list, as the lists hand it to the detail screen. */
	static AbstractCommonData row(String productId, String list, String... query) throws Exception {
		// Looks for the room in the list endpoint's products, so the detail screen gets the same
		// row a list would pass; if the room is missing, the test fails.
		for (AbstractCommonData r : call(list, query).getDataValue("data").getArrayValue("products"))
			if (productId.equals(r.getStringValue("productId")))
				return r;
		throw new AssertionError(productId + " not in " + list);
	}

	/** A guest's room detail: the landlord's room with a picture, a paid service and a day price. */
	static FangjianDetailActivity detail(String name) throws Exception {
		String seller = login("landlord").getStringValue("userId");
		// The room's default price is 200. The price list below makes today 150, which the
		// calendar check tells apart.
		String id = addRoom(name, "福州市", "鼓楼区", 26.08, 119.29, "200", "1=2;11=Shoes off;12=100;26=1");
		LandlordTest.addImg(id);
		call("addProduct", "parentId", id, "categoryId", "2", "productName", "Breakfast", "productPrice", "20");
		call("addProduct", "parentId", id, "categoryId", "2", "productName", "Dinner", "productPrice", "50");
		call("upsertPriceLists", "priceLists", "[{\"productId\":\"" + id + "\",\"dateId\":\"" + LocalDate.now() + "\",\"roomAvailable\":\"1\",\"price\":\"150\"}]");
		login("guest");
		// The intent carries the row as JSON, the way the lists send it. detail() fails if
		// listPromoRooms for this city id does not return the room.
		Intent intent = new Intent().putExtra("productId", id).putExtra("isUser", false)
				.putExtra("json", DataConvertFactory.praseNormJson(row(id, "listPromoRooms", "cityId", "401")));
		FangjianDetailActivity detail = AppHost.launch(FangjianDetailActivity.class, intent);
		// teseAdapter is set once the detail data has loaded, so the seller check below reads
		// loaded data.
		AppHost.waitFor(() -> detail.teseAdapter != null);
		assertEquals(seller, detail.sellerData.getStringValue("sellerId"));
		return detail;
	}

	@Test
	public void roomDetailForAGuest() throws Exception {
		StubServer s = AppHost.server();
		FangjianDetailActivity detail = detail("Garden");
		String text = AppHost.screenText(detail.getWindow().getDecorView());
		assertTrue(text, text.contains("Garden") && text.contains("2室0厅0卫0厨0阳台") && text.contains("Breakfast"));
		assertTrue(AppHost.screenText(detail.teseAdapter.getView(0, null, detail.itemList)).contains("海景房"));
		Fragment pager = detail.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		// The pager's adapter appears only after the pictures load, and the test expects 3 pages.
		AppHost.waitFor(() -> ((ViewPager) ((ViewGroup) pager.getView()).getChildAt(0)).getAdapter() != null);
		assertEquals(3, ((ViewPager) ((ViewGroup) pager.getView()).getChildAt(0)).getAdapter().getCount());
		GridView grid = (GridView) detail.findViewById(R.id.gridview);
		CalendarAdapter1 days = (CalendarAdapter1) grid.getAdapter();
		AppHost.waitFor(() -> detail.priceDate.getDataValue(LocalDate.now().toString()) != null);
		// Cells before firstDay are padding, so day n sits at firstDay + n - 1; with firstDay 3,
		// the 15th is cell 17.
		int today = days.firstDay + LocalDate.now().getDayOfMonth() - 1;
		assertTrue(AppHost.screenText(days.getView(today, null, grid)).contains("￥150"));
		// The neighbouring cell is the day before, or the day after when today is the first cell,
		// so it stays in the month and shows the default 200.
		assertTrue(AppHost.screenText(days.getView(today == days.firstDay ? today + 1 : today - 1, null, grid)).contains("￥200"));

		detail.shoucang.performClick();
		AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(s.table("roomLikes").toString().contains("productId=" + detail.productId));
		detail.msg.performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(detail.sellerData.getStringValue("sellerId"), chat.getStringExtra("targetID"));
		// The location comes from these system properties. With the latitude cleared, navigation
		// must refuse with a toast and leave its progress dialog hidden.
		System.clearProperty("jijuxie.latitude"); // no location fix yet
		detail.daohang.performClick();
		assertEquals("无法定位，请打开gps和网络", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.pd.isShowing());
		System.setProperty("jijuxie.latitude", "26.05");
		System.setProperty("jijuxie.longitude", "119.30");
		detail.daohang.performClick();
		BNDemoGuideActivity guide = AppHost.next(detail, BNDemoGuideActivity.class);
		assertTrue(AppHost.screenText(guide.getWindow().getDecorView()).contains("导航中"));
		s.table("rooms").removeIf(r -> detail.productId.equals(r.get("productId"))); // the landlord deletes it meanwhile
		FangjianDetailActivity gone = AppHost.launch(FangjianDetailActivity.class, detail.getIntent());
		AppHost.waitFor(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast()));
		// On a room that no longer exists, the chat and booking taps must start nothing.
		gone.msg.performClick();
		gone.yuding.performClick();
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	/**
	 * Presses the positive button of the latest alert dialog and idles the main looper so the
	 * click's handler runs before the caller checks results.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookWithAddOnsContactAndGiftCard() throws Exception {
		StubServer s = AppHost.server();
		FangjianDetailActivity detail = detail("Loft");
		String guest = UserUtils.userData.getStringValue("userId");
		call("addContact", "contactName", "Li Lei", "contactMobile", "13900000000", "contactIdentity", "350102199001011234");
		call("addContact", "contactName", "Han Meimei", "contactMobile", "13900000001", "contactIdentity", "350102199001011235");
		s.users.get(guest).put("creditBalance", 500); // as the admin credits them
		AbstractCommonData card = call("redeemCoupon", "couponId", "2").getDataValue("data"); // 50元住宿礼品卡
		detail.yuding.performClick();
		YudingActivity book = AppHost.next(detail, YudingActivity.class);
		assertEquals("Shoes off", book.yaoqiu.getText().toString());
		// Two taps on each add-on's plus button make quantity 2 of Breakfast (20) and of Dinner
		// (50).
		for (int row = 0; row < 2; row++) {
			View service = book.adpater.getView(row, null, book.yudingList); // Breakfast, Dinner
			service.findViewById(R.id.fangjian_yuding_item_plus).performClick();
			service.findViewById(R.id.fangjian_yuding_item_plus).performClick();
		}
		book.yew.setChecked(true);
		LocalDate today = LocalDate.now();
		// Check-out is first picked before check-in to trigger the date check, then reset to three
		// days ahead, two nights after check-in.
		book.startBtn.performClick();
		pickDate(today.plusDays(1));
		book.endBtn.performClick();
		pickDate(today);
		book.yudingBtn.performClick();
		assertEquals("离店日期不能早于入住日期", ShadowToast.getTextOfLatestToast());
		book.endBtn.performClick();
		pickDate(today.plusDays(3));
		// With valid dates, the next refusal is the empty guest list.
		book.yudingBtn.performClick();
		assertEquals("入住人不能为空", ShadowToast.getTextOfLatestToast());

		book.addBtn.performClick();
		LianxirenActivity pick = AppHost.next(book, LianxirenActivity.class);
		AppHost.waitFor(() -> pick.adapter.list.size() == 2);
		View row = pick.adapter.getView(0, null, pick.list);
		// Selecting row 0 picks Li Lei alone; the stored contacts later hold Li Lei and not Han
		// Meimei.
		row.findViewById(R.id.lianxiren_list_item_all).performClick();
		// Passing row 0's view back in as convertView checks that a recycled row takes row 1's
		// unchecked state instead of keeping row 0's tick.
		assertFalse(((CheckBox) pick.adapter.getView(1, row, pick.list).findViewById(R.id.lianxiren_item_radio)).isChecked()); // the row reused for Han Meimei
		pick.findViewById(R.id.title_right_text).performClick();
		// Robolectric does not deliver activity results by itself, so the picker's result is fed
		// to onActivityResult by hand.
		book.onActivityResult(YudingActivity.ADDR_ORDER, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		book.lipinBtn.performClick();
		assertTrue(shadowOf(book).getNextStartedActivity().getBooleanExtra("isuse", false));
		// The gift card choice is fed back the same way, with request and result codes of 100 and
		// the card inside a one-item list JSON.
		book.onActivityResult(100, 100, new Intent().putExtra("userCouponId", card.getIntValue("userCouponId"))
				.putExtra("json", "{\"list\":[" + DataConvertFactory.praseNormJson(card) + "]}"));
		book.yudingBtn.performClick();
		confirm();
		// Booking finishes YudingActivity and opens the success screen; the newest order row is
		// then the one just made.
		AppHost.waitFor(() -> book.isFinishing());
		AppHost.next(book, YudingSuccessActivity.class);
		Map<String, Object> order = s.table("orders").get(s.table("orders").size() - 1);
		assertEquals(guest, order.get("buyerId"));
		// 540 matches two nights at the default 200 plus 2 × 20 and 2 × 50 for the add-ons; the
		// card and the 100 deposit are stored apart.
		assertEquals(540.0, order.get("amount"));
		assertEquals(50.0, order.get("couponValue"));
		assertEquals(100.0, order.get("deposite"));
		assertTrue(order.get("contacts").toString().contains("Li Lei") && !order.get("contacts").toString().contains("Han Meimei"));
		assertTrue(order.get("orderDetails").toString().contains("productName=Breakfast, unitPrice=20.0, quantity=2"));
		assertTrue(order.get("orderDetails").toString().contains("productName=Dinner, unitPrice=50.0, quantity=2"));
		// The guest's to-pay list holds exactly this order, opened with OrderTest's helpers.
		RuzhuDetailMainActivity shown = OrderTest.open(OrderTest.bills(1, 1));
		assertEquals("50.0", shown.youhui.getText().toString());
		// The shown 590 is the 540 amount plus the 100 deposit, less the 50 card.
		assertEquals("590.0元", shown.zongjia.getText().toString());
		assertEquals(2, shown.adapter.getCount());
		assertTrue(AppHost.screenText(shown.adapter.getView(0, null, shown.detailList)).contains("￥20.0 × 2"));
		assertTrue(AppHost.screenText(shown.adapter.getView(1, null, shown.detailList)).contains("￥50.0 × 2"));
	}

	/** The room list that a home tile opened. */
	static String opened(MainActivity main) {
		HouseListActivity list = AppHost.next(main, HouseListActivity.class);
		AppHost.waitFor(() -> list.adapter != null);
		return AppHost.screenText(list.houseList);
	}

	@Test
	public void homeTilesOpenRoomLists() throws Exception {
		login("seller");
		String id = addRoom("Pine", "泉州市", "鲤城区", 24.9, 118.6, "260", "1=1;27=1");
		call("upsertPriceLists", "priceLists", "[{\"productId\":\"" + id + "\",\"dateId\":\"" + LocalDate.now().plusDays(1) + "\",\"roomAvailable\":\"1\",\"price\":\"199\"}]");
		login("guest");
		MainActivity main = AppHost.launch(MainActivity.class, new Intent());
		// The home tab is the first view of the main pager's adapter.
		HomeView home = (HomeView) ((MainUiAdapter) main.viewpage.getAdapter()).views.get(0);
		home.searchBtn.performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		// Setting cityId directly skips the city picker, so the next refusal is about the missing
		// date.
		home.cityId = "403";
		home.searchBtn.performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		AppHost.waitFor(() -> home.homeAdapter != null);
		int city = 0, feature = 0;
		// Tiles are found by target id and name rather than by position; a missing tile runs the
		// loop past the list's end.
		while (!"403".equals(home.homes.get(city).getStringValue("targetId")))
			city++;
		while (!"古镇民居".equals(home.teses.get(feature).getStringValue("targetName")))
			feature++;
		assertEquals("1个房源", AppHost.screenText(home.homeAdapter.getView(city, null, home.homeList)).trim());
		// The city tile, the feature tile and the special-price button must each open a
		// HouseListActivity that lists Pine.
		home.homeList.performItemClick(null, city, city);
		assertTrue(opened(main).contains("Pine"));
		home.teseList.performItemClick(null, feature, feature);
		assertTrue(opened(main).contains("Pine"));
		home.tejiaList.performClick();
		assertTrue(opened(main).contains("Pine"));
	}

	@Test
	public void localSpecialities() throws Exception {
		login("farmer");
		String room = addRoom("Farm", "广州市", "", 23.1, 113.3, "120", "1=1");
		String tea = call("addProduct", "parentId", room, "categoryId", "3", "productName", "凤凰单丛 Tea", "productPrice", "88")
				.getDataValue("data").getStringValue("productId");
		// The tea's picture is what gives its keyword entry the url checked below.
		LandlordTest.addImg(tea);
		login("guest");
		TeChanActivity keywords = AppHost.launch(TeChanActivity.class, new Intent());
		AppHost.waitFor(() -> keywords.adapter != null);
		int at = 0;
		// The keyword list is searched by name; tapping the entry opens that name's results,
		// showing the tea's price of 88.
		while (!"凤凰单丛 Tea".equals(keywords.adapter.list.get(at).getStringValue("name")))
			at++;
		assertNotNull(keywords.adapter.list.get(at).getStringValue("url"));
		keywords.list.performItemClick(null, at, at);
		GoodSearchResultActivity byName = AppHost.next(keywords, GoodSearchResultActivity.class);
		AppHost.waitFor(() -> byName.adapter.list != null);
		assertTrue(AppHost.screenText(byName.goodList).contains("￥88.0"));

		GoodSearchActivity search = AppHost.launch(GoodSearchActivity.class, new Intent());
		// Without a product name, the search is refused before the place is looked at.
		search.searchBtn.performClick();
		assertEquals("请输入农产品名称", ShadowToast.getTextOfLatestToast());
		AppHost.waitFor(() -> search.isProvince);
		select(search.province, 3);
		AppHost.waitFor(() -> search.isCity);
		select(search.city, 1);
		// Going back to province position 0 reduces the city list to its single 请选择 entry and
		// clears cityId.
		select(search.province, 0);
		assertEquals(1, search.city.getAdapter().getCount());
		assertEquals("请选择", search.city.getAdapter().getItem(0));
		assertNull(search.cityId);
		select(search.province, 3);
		AppHost.waitFor(() -> search.isCity);
		select(search.city, 1);
		// Part of the name is enough for a search within the chosen city, whose id travels in the
		// intent and is expected to be 301.
		search.text.setText("单丛");
		search.searchBtn.performClick();
		GoodSearchResultActivity inCity = AppHost.next(search, GoodSearchResultActivity.class);
		AppHost.waitFor(() -> inCity.adapter.list != null);
		assertEquals("301", inCity.getIntent().getStringExtra("cityId"));
		assertTrue(AppHost.screenText(inCity.goodList).contains("凤凰单丛"));
	}

	@Test
	public void reviewsOfARoomAndToMe() throws Exception {
		StubServer s = AppHost.server();
		String seller = login("host").getStringValue("userId");
		String room = addRoom("Yard", "深圳市", "南山区", 22.5, 113.9, "180", "1=1");
		// The review goes straight into the server's comments table, for the landlord who just
		// logged in, with point 4.
		s.table("comments").add(AccountApi.map("ratingId", "901", "orderId", "1", "roomId", room, "sellerId", seller,
				"commentatorNickname", "Visitor", "comment", "Lovely stay", "point", 4, "createdTime", System.currentTimeMillis()));
		AllPingjiaActivity toMe = AppHost.launch(AllPingjiaActivity.class, new Intent());
		AppHost.waitFor(() -> toMe.adapter.list.size() == 1);
		View row = toMe.adapter.getView(0, null, toMe.pingjiaList);
		assertTrue(AppHost.screenText(row).contains("Lovely stay"));
		// The landlord, viewing reviews of their own rooms, gets a reply button; the guest's
		// by-room view below hides it.
		assertEquals(View.VISIBLE, row.findViewById(R.id.all_pingjia_list_item_btn).getVisibility());
		login("guest");
		AllPingjiaActivity byRoom = AppHost.launch(AllPingjiaActivity.class, new Intent().putExtra("roomId", room).putExtra("isUser", false));
		AppHost.waitFor(() -> byRoom.adapter.list.size() == 1);
		row = byRoom.adapter.getView(0, null, byRoom.pingjiaList);
		assertTrue(AppHost.screenText(row).contains("Visitor"));
		assertEquals(View.GONE, row.findViewById(R.id.all_pingjia_list_item_btn).getVisibility());
		// The room's rate in the promo list reflects its single review's point of 4.
		assertEquals("4.0", row(room, "listPromoRooms", "cityId", "302").getStringValue("rate"));
	}
}
