/*
 * Robolectric tests of the landlord's flows: the three-step room wizard, the owner's room list
 * with edit and delete, the per-day price calendar, and check-in contacts. Each test first calls
 * login, which registers a fresh user on the stub server and signs in to the IM. Rooms are either
 * built through the screens or seeded with addRoom. The test then taps through the screens,
 * passing results between activities by hand where needed and waiting on finishing or toasts. It
 * ends by reading the server's tables: rooms, productImgs, goods, properties, prices and contacts.
 */
package cn.welnedor.jijuxie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TimePicker;
import android.app.TimePickerDialog;

import cn.welnedor.jijuxie.adapter.CalendarAdapter;
import cn.welnedor.jijuxie.usercenter.AddFangjianFirstActivity;
import cn.welnedor.jijuxie.usercenter.AddFangjianSecondActivity;
import cn.welnedor.jijuxie.usercenter.AddFangjianThirdActivity;
import cn.welnedor.jijuxie.usercenter.CalendarActivity;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;
import cn.welnedor.jijuxie.usercenter.FanjianGuanliActivity;
import cn.welnedor.jijuxie.usercenter.GoodsListActivity;
import cn.welnedor.jijuxie.usercenter.LianxirenActivity;
import cn.welnedor.jijuxie.usercenter.LocationActivity;
import cn.welnedor.jijuxie.usercenter.RuzhuNeedActivity;
import cn.welnedor.jijuxie.usercenter.RuzhuXuezhiActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;

import cn.jpush.im.android.api.JMessageClient;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bravinex.android.libs.util.MyHttpClient;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.bravinex.util.SSLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The landlord's side: add a room, my rooms, price calendar, check-in contacts. */
@RunWith(RobolectricTestRunner.class)
public class LandlordTest {
	/**
	 * Counter shared by login, to vary the phone number, and by png, to name each file.
	 */
	private static int n;

	@After
	public void settleRequests() {
		// Pending requests are let to finish after each test, so a load started by one test cannot
		// answer into the next.
		AppHost.settle();
	}

	static AbstractCommonData get(String path) throws Exception {
		// Goes through the app's MyHttpClient against the stub server and returns the whole reply,
		// without unwrapping it.
		return MyHttpClient.getData(AppHost.server().baseUrl() + path);
	}

	/** Registers a fresh user through the server, keeps the reply and logs in to the IM as LoginActivity does. */
	static AbstractCommonData login(String nickname) throws Exception {
		// The app is launched only when its service has not been created yet, so repeated logins
		// reuse one running app.
		if (!AppHost.serviceCreated())
			AppHost.launch(); // the app starts, then its user logs in
		StubServer s = AppHost.server();
		// Seconds times 100 plus the counter gives up to 100 distinct numbers per second. For
		// example, 12345 s with n = 0 gives 1234500, which is padded to 01234500, so the number is
		// 13701234500. Numbers repeat only after 10^6 seconds because of the mod 10^8.
		String mobile = String.format("137%08d", (System.currentTimeMillis() / 1000 * 100 + n++) % 100000000);
		get("sendSmsCode?mobile=" + mobile);
		AbstractCommonData d = get("regUser?password=pw&mobile=" + mobile + "&nickname=" + nickname + "&smsCode=" + s.lastSmsCode(mobile));
		// The unwrapped user becomes the app's logged-in user. Screens launched afterwards act on
		// its behalf.
		UserUtils.userData = d.getDataValue("resultData").getDataValue("data");
		String id = UserUtils.userData.getStringValue("userId");
		// The IM account is registered before logging in, both with the chatPassword from the
		// reply. A null callback ignores the outcome.
		JMessageClient.register(id, UserUtils.userData.getStringValue("chatPassword"), null);
		JMessageClient.login(id, UserUtils.userData.getStringValue("chatPassword"), null);
		return UserUtils.userData;
	}

	/** A request as the app sends it, the fields in the query. */
	static AbstractCommonData call(String endpoint, String... fields) throws Exception {
		// Each value is URL-encoded in UTF-8 and a trailing '&' is left on. An odd number of
		// fields throws at fields[i + 1].
		StringBuilder q = new StringBuilder(endpoint + "?");
		for (int i = 0; i < fields.length; i += 2)
			q.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
		AbstractCommonData d = get(q.toString());
		assertEquals(d.getStringValue("message"), "0", d.getStringValue("resultCode"));
		// Unlike DiscoverTest.send, this returns resultData, so callers pick "data" themselves.
		return d.getDataValue("resultData");
	}

	/** The logged-in landlord adds a room as the add-a-room screens do: addRoom, then updProProp with props "id=value;...". */
	static String addRoom(String name, String city, String district, double lat, double lng, String price, String props) throws Exception {
		// The description and address are derived from the name, as name + " view" and name + "
		// Road". The coordinates and price are sent as text.
		String id = call("addRoom", "productName", name, "productDescription", name + " view", "productPrice", price,
				"latitude", "" + lat, "longitude", "" + lng, "cityName", city, "districtName", district, "address", name + " Road")
				.getDataValue("data").getStringValue("productId");
		// props "1=1;11=Quiet after ten" becomes
		// [{"productId":"<id>","propertyId":1,"propertyValue":"1"},{"productId":"<id>","propertyId":11,"propertyValue":"Quiet
		// after ten"}]. The id is unquoted, so it must be numeric. A value cannot hold ';', and
		// anything after a second '=' is dropped. A comma goes in only once the builder holds more
		// than "[".
		StringBuilder json = new StringBuilder("[");
		for (String p : props.split(";"))
			json.append(json.length() > 1 ? "," : "").append("{\"productId\":\"").append(id).append("\",\"propertyId\":")
					.append(p.split("=")[0]).append(",\"propertyValue\":\"").append(p.split("=")[1]).append("\"}");
		call("updProProp", "productProperties", json + "]");
		return id;
	}

	/** Answers the photo picker that confirmImgSelection opened with a small image file. */
	static void pickPhoto(Activity a) throws Exception {
		// Item 1 of the picker dialog is the gallery choice. The started-for-result intent is
		// answered so its request code reaches onActivityResult.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png())));
	}

	static File png() throws Exception {
		// The file lives in the app's cache dir and gets a new name on every call, so earlier
		// pictures are never overwritten.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + n++ + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** A picture of a room or good, sent as the app's client sends files. */
	static void addImg(String productId) throws Exception {
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("productId", productId);
		acd.putObjectValue("productImg", png());
		// This posts to UrlUtils.baseUrl, the address the app itself is set to, rather than
		// server().baseUrl().
		SSLConnection.sendHttpPostMultipart(UrlUtils.baseUrl + "addProductImg", acd);
	}

	static void pickTime(int hour) {
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, 0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so that work posted by the confirm runs before the test moves
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addARoomInThreeSteps() throws Exception {
		StubServer s = AppHost.server();
		String host = login("host").getStringValue("userId");
		// codeResult is static, so it is cleared to keep a value left by an earlier test from
		// reaching this wizard.
		AddFangjianFirstActivity.codeResult = null;
		FanjianGuanliActivity rooms = AppHost.launch(FanjianGuanliActivity.class, new Intent());
		rooms.findViewById(R.id.title_right1).performClick();
		AddFangjianFirstActivity first = AppHost.next(rooms, AddFangjianFirstActivity.class);
		first.loc.performClick();
		LocationActivity loc = AppHost.next(first, LocationActivity.class);
		((MapView) loc.findViewById(R.id.mapView)).getMap().performMapClick(new LatLng(24.45, 118.08));
		loc.findViewById(R.id.title_right_text).performClick();
		AppHost.waitFor(() -> loc.isFinishing());
		// A separate LocationActivity is set up and destroyed to check that its location client
		// stops. mLocationClient is read by reflection.
		ActivityController<LocationActivity> left = Robolectric.buildActivity(LocationActivity.class).setup();
		LocationClient client = ReflectionHelpers.getField(left.get(), "mLocationClient");
		left.destroy(); // the landlord goes back
		assertFalse(client.isStarted());
		first.title.setText("Seaside");
		first.content.setText("Two rooms by the sea");
		first.price.setText("300");
		((GridView) first.findViewById(R.id.add_fangjian_first_grid)).performItemClick(null, 0, 0);
		pickPhoto(first);
		((GridView) first.findViewById(R.id.add_fangjian_first_grid)).performItemClick(null, 0, 0);
		pickPhoto(first); // picks the first photo again
		assertEquals(2, ((GridView) first.findViewById(R.id.add_fangjian_first_grid)).getAdapter().getCount());
		first.findViewById(R.id.title_right_text).performClick();
		AppHost.waitFor(() -> first.isFinishing());
		AddFangjianSecondActivity second = AppHost.next(first, AddFangjianSecondActivity.class);
		AppHost.waitFor(() -> second.adapter != null);
		for (android.widget.EditText t : new android.widget.EditText[] {second.item1, second.item2, second.item3, second.item4, second.item5, second.item12})
			t.setText("2");
		second.item6.setChecked(true);
		second.item16.performClick();
		// Check-in time 14:00 is stored as 入住时间. item17 gets 11:00.
		pickTime(14);
		second.item17.performClick();
		pickTime(11);
		((CheckBox) second.adapter.getView(0, null, second.itemList).findViewById(R.id.item_list_item_check)).performClick();
		second.item11.performClick();
		RuzhuXuezhiActivity notes = AppHost.next(second, RuzhuXuezhiActivity.class);
		notes.text.setText("No smoking");
		notes.findViewById(R.id.title_right_text).performClick();
		// The notes screen's result is passed back by hand under ADDR_ORDER, so "No smoking"
		// reaches the room as 入住须知.
		second.onActivityResult(AddFangjianSecondActivity.ADDR_ORDER, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
		second.findViewById(R.id.title_right_text).performClick();
		GoodsListActivity goods = AppHost.next(second, GoodsListActivity.class);
		goods.findViewById(R.id.title_right_text).performClick();
		// The goods list leads on to the good's form: a Breakfast at 30 with one photo, saved to
		// the goods table with the room as its parent.
		AddFangjianThirdActivity third = AppHost.next(goods, AddFangjianThirdActivity.class);
		third.title.setText("Breakfast");
		third.price.setText("30");
		third.photo1.performClick();
		pickPhoto(third);
		third.findViewById(R.id.title_right_text).performClick();
		AppHost.waitFor(() -> third.isFinishing());
		// bottom submits the room only after the good is saved. That is why the room's photo is
		// the second-last productImgs row and the good's the last.
		second.bottom.performClick();
		AppHost.waitFor(() -> second.isFinishing());

		Map<String, Object> room = s.table("rooms").get(s.table("rooms").size() - 1);
		assertEquals(host, room.get("sellerId"));
		assertEquals("402", room.get("cityId"));
		assertEquals("Seaside", room.get("productName"));
		List<Map<String, Object>> imgs = s.table("productImgs");
		assertEquals(room.get("productId"), imgs.get(imgs.size() - 2).get("productId"));
		Map<String, Object> good = s.table("goods").get(s.table("goods").size() - 1);
		assertEquals(room.get("productId"), good.get("parentId"));
		assertEquals(good.get("productId"), imgs.get(imgs.size() - 1).get("productId"));
		String props = s.table("properties").toString();
		assertTrue(props, props.contains("propertyName=入住须知, propertyValue=No smoking"));
		assertTrue(props.contains("propertyName=入住时间, propertyValue=14:00"));
		assertTrue(props.contains("propertyName=海景房, propertyValue=1"));
	}

	@Test
	public void myRoomsOpenAndDelete() throws Exception {
		StubServer s = AppHost.server();
		login("owner");
		String hill = addRoom("Hill", "北京市", "海淀区", 39.99, 116.30, "200", "1=1;11=Quiet after ten");
		String lake = addRoom("Lake", "北京市", "朝阳区", 39.92, 116.44, "250", "1=2");
		FanjianGuanliActivity rooms = AppHost.launch(FanjianGuanliActivity.class, new Intent());
		// Both rooms must be listed before item 0 can be opened.
		AppHost.waitFor(() -> rooms.adapter.list != null && rooms.adapter.list.size() == 2);
		rooms.fangjianList.performItemClick(null, 0, 0);
		FangjianDetailActivity detail = AppHost.next(rooms, FangjianDetailActivity.class);
		AppHost.waitFor(() -> detail.teseAdapter != null);
		// For the room's own owner, the manage bar shows and the booking bar stays invisible.
		assertEquals(View.VISIBLE, detail.guanli.getVisibility());
		assertEquals(View.INVISIBLE, detail.bottom.getVisibility());
		assertTrue(AppHost.screenText(detail.getWindow().getDecorView()).contains("1室0厅0卫0厨0阳台"));
		detail.item11.performClick();
		RuzhuNeedActivity need = AppHost.next(detail, RuzhuNeedActivity.class);
		assertEquals("Quiet after ten", need.text.getText().toString());
		StubServer.Handler features = s.endpoints.put("listFeaturesProp", r -> {
			throw new StubServer.Failure("网络异常，请稍后再试");
		});
		detail.changeBtn.performClick();
		AddFangjianSecondActivity edit = AppHost.next(detail, AddFangjianSecondActivity.class);
		// The edit screen must still open and save after its feature list failed to load.
		AppHost.settle(); // the feature list has failed
		s.endpoints.put("listFeaturesProp", features);
		for (android.widget.TextView t : new android.widget.TextView[] {edit.item1, edit.item2, edit.item3, edit.item4, edit.item5, edit.item12, edit.item16, edit.item17})
			t.setText("1");
		// Here the result code is ADDR_ORDER too, and content "Quiet" replaces the check-in notes.
		edit.onActivityResult(AddFangjianSecondActivity.ADDR_ORDER, AddFangjianSecondActivity.ADDR_ORDER, new Intent().putExtra("content", "Quiet"));
		edit.bottom.performClick();
		AppHost.waitFor(() -> edit.isFinishing());
		assertTrue(s.table("properties").toString().contains("propertyName=入住须知, propertyValue=Quiet"));
		for (int i = 0; i < 2; i++) // both tapped before the first delete is answered
			rooms.adapter.getView(i, null, rooms.fangjianList).findViewById(R.id.ll).performClick();
		// Two delete taps before any reply must remove both rooms from the list and from the
		// server.
		AppHost.waitFor(() -> rooms.adapter.list.size() == 0);
		assertFalse(s.table("rooms").toString().contains("productId=" + lake + ","));
		assertFalse(s.table("rooms").toString().contains("productId=" + hill + ","));
	}

	@Test
	public void priceOfADay() throws Exception {
		StubServer s = AppHost.server();
		login("pricer");
		String id = addRoom("Cabin", "上海市", "", 31.2, 121.5, "300", "1=1");
		// The price extra carries the ￥ sign. The edit field shows it without the sign, as 300.0.
		Intent intent = new Intent().putExtra("productId", id).putExtra("price", "￥300.0");
		CalendarActivity cal = AppHost.launch(CalendarActivity.class, intent);
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		CalendarAdapter days = (CalendarAdapter) grid.getAdapter();
		// The cell 14 after firstDay is tapped. Its key from getDayKey names the dateId row that
		// the new price goes to.
		days.getView(days.firstDay + 14, null, grid).performClick();
		assertEquals(View.VISIBLE, cal.bottom.getVisibility());
		assertEquals("300.0", cal.price.getText().toString());
		cal.price.setText("180");
		cal.queren.performClick();
		// A hidden bottom bar marks the save as done. It is stored as 180.0 with roomAvailable 1.
		AppHost.waitFor(() -> cal.bottom.getVisibility() == View.INVISIBLE);
		assertEquals("修改价格成功", ShadowToast.getTextOfLatestToast());
		String day = days.getDayKey(days.firstDay + 14);
		assertTrue(s.table("prices").toString().contains("dateId=" + day + ", price=180.0, roomAvailable=1"));
		CalendarActivity again = AppHost.launch(CalendarActivity.class, intent);
		// A fresh calendar loads the prices for the month. The cell must then show ￥180 instead of
		// the base price.
		AppHost.waitFor(() -> again.priceDate.getDataValue(day) != null);
		GridView grid2 = (GridView) again.findViewById(R.id.gridview);
		assertTrue(AppHost.screenText(grid2.getAdapter().getView(days.firstDay + 14, null, grid2)).contains("￥180"));
	}

	@Test
	public void checkInContacts() throws Exception {
		StubServer s = AppHost.server();
		login("traveller");
		LianxirenActivity contacts = AppHost.launch(LianxirenActivity.class, new Intent());
		contacts.findViewById(R.id.title_right1).performClick();
		AddLianxirenActivity add = AppHost.next(contacts, AddLianxirenActivity.class);
		add.name.setText("Han Meimei");
		add.phone.setText("13800000001");
		// A 14-digit number is refused with a toast, and the screen stays open. The 18-digit one
		// below is accepted.
		add.num.setText("35010219900101");
		add.findViewById(R.id.title_right_text).performClick();
		assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		add.num.setText("350102199001011235");
		add.findViewById(R.id.title_right_text).performClick();
		AppHost.waitFor(() -> add.isFinishing());
		assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());
		LianxirenActivity again = AppHost.launch(LianxirenActivity.class, new Intent());
		AppHost.waitFor(() -> again.adapter.list.size() == 1);
		assertTrue(AppHost.screenText(again.adapter.getView(0, null, again.list)).contains("身份证号：350102199001011235"));
		// Tapping the row's ll deletes the contact, locally and on the server.
		again.adapter.getView(0, null, again.list).findViewById(R.id.ll).performClick();
		AppHost.waitFor(() -> again.adapter.list.isEmpty());
		assertFalse(s.table("contacts").toString().contains("Han Meimei"));
	}
}
