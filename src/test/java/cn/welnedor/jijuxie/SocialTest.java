/*
 * Robolectric tests that drive the app's social screens against the server tables that
 * AppHost.server() exposes: map markers and popups, people travelling to a city on a date, the
 * friends tab, friend requests, group creation, chat and notices. The helpers other() and me()
 * create users through LandlordTest.call and move the session between them, so call order decides
 * who acts. A call made right after other() is made as that user, and me(mobile) gives the session
 * back to the app's user. Assertions read screens, started intents and server tables, while the
 * static counter n keeps names, tokens and ids unique.
 */
package cn.welnedor.jijuxie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.mainpage.XieyouPage;
import cn.welnedor.jijuxie.mainpage.XieyuePage;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.xieyue.ChatActivity;
import cn.welnedor.jijuxie.xieyue.NearPersonActivity;
import cn.welnedor.jijuxie.xieyue.XieyueDetailActivity;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravinex.android.libs.widget.ZSwipeItem;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Map, people going my way, friends, friend requests, groups, chat, notices. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * The app user's fixed position. Other users are placed north of it on the same longitude, so
	 * km() measures their distance along one meridian.
	 */
	private static final double LAT = 24.48, LNG = 118.09;
	/**
	 * Seeded from the current epoch seconds modulo 1,000,000 so that runs differ, and
	 * pre-incremented at each use; for example, a seed of 123456 makes the first other() use
	 * device token "dev123457".
	 */
	private static int n = (int) (System.currentTimeMillis() / 1000 % 1000000);

	/**
	 * Runs before every test, so each test starts from a freshly launched app with empty static
	 * lists.
	 */
	@Before
	public void start() {
		// The value is text built by concatenation, for example "24.48", and is set before
		// AppHost.launch() runs.
		System.setProperty("jijuxie.latitude", "" + LAT);
		System.setProperty("jijuxie.longitude", "" + LNG);
		AppHost.launch(); // the app starts, then its user logs in
		// App.list and App.set are static and outlive a test. Clearing them keeps one test's chat
		// partners out of the next one, which matters because peopleGoingMyWay expects its chat
		// target at index 0.
		App.list.clear();
		App.set.clear();
	}

	/** Another user, anonymous at a point with a trip, known to the IM; the session is now theirs. */
	private static String other(double lat, String cityId, String cityName, String date) throws Exception {
		// Each call uses a new device token, so each call creates a distinct user at the given
		// latitude and the shared LNG, carrying the trip's city and departure date.
		AbstractCommonData d = LandlordTest.call("loginAnonymousUser", "deviceToken", "dev" + ++n, "latitude", "" + lat, "longitude", "" + LNG,
				"cityId", cityId, "cityName", cityName, "departDate", date).getDataValue("data");
		String id = d.getStringValue("userId");
		// This only registers the IM account with the chat password the server returned; the IM
		// login happens in me().
		JMessageClient.register(id, d.getStringValue("chatPassword"), null);
		return id;
	}

	/** The app's user, registered when mobile is null, logged in as LoginActivity does (userData, IM). */
	private static String me(String mobile) throws Exception {
		// A null mobile creates a new user: a number built from n, an SMS code sent and read back
		// from the server, then regUser with password "pw"; for example, n becoming 123457 gives
		// "13900123457".
		if (mobile == null) {
			mobile = "139" + String.format("%08d", ++n);
			LandlordTest.call("sendSmsCode", "mobile", mobile);
			LandlordTest.call("regUser", "mobile", mobile, "password", "pw", "nickname", "我" + n, "smsCode", AppHost.server().lastSmsCode(mobile));
		}
		UserUtils.userData = LandlordTest.call("login", "mobile", mobile, "password", "pw").getDataValue("data");
		String id = UserUtils.userData.getStringValue("userId");
		// Registration comes before login so that a user created a moment ago has an IM account to
		// log in to; me(mobile) repeats both steps for a user who already exists.
		JMessageClient.register(id, UserUtils.userData.getStringValue("chatPassword"), null);
		JMessageClient.login(id, UserUtils.userData.getStringValue("chatPassword"), null);
		return id;
	}

	/**
	 * Returns the first row whose key equals value, or throws an AssertionError naming the value
	 * instead of returning -1, so a missing row fails the test at once; value must not be null.
	 */
	private static int index(List<AbstractCommonData> list, String key, String value) {
		for (int i = 0; i < list.size(); i++)
			if (value.equals(list.get(i).getStringValue(key)))
				return i;
		throw new AssertionError(value);
	}

	/**
	 * Reads BaiduMap's private overlays list by reflection and matches markers by title; the tests
	 * build a title from "p" or "h" plus the row's index in personList or houseList, so "p2" is
	 * the third person.
	 */
	private static Marker marker(BaiduMap map, String title) throws Exception {
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		for (Marker m : (List<Marker>) f.get(map))
			if (title.equals(m.getTitle()))
				return m;
		throw new AssertionError(title);
	}

	/**
	 * Reads the latest PopupWindow again on each call, so it must come after the click that shows
	 * the popup being inspected.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The distance in metres from the fixed point to lat on the same longitude, divided by 1000
	 * and formatted to two decimals; 0.01 degree of latitude is about 1.11 km, so km(LAT + 0.01)
	 * gives roughly "1.11km".
	 */
	private static String km(double lat) {
		return new DecimalFormat("0.00").format(DistanceUtil.getDistance(new LatLng(LAT, LNG), new LatLng(lat, LNG)) / 1000) + "km";
	}

	/**
	 * True if a friends row with this status links a and b in either direction; the tests use
	 * status 0 for a pending invitation and 1 for an accepted one.
	 */
	private static boolean friends(String a, String b, int status) {
		for (Map<String, Object> f : AppHost.server().table("friends"))
			if (f.get("status").equals(status) && (a.equals(f.get("inviterId")) && b.equals(f.get("inviteeId")) || b.equals(f.get("inviterId")) && a.equals(f.get("inviteeId"))))
				return true;
		return false;
	}

	@Test
	public void mapMarkersOpenChatAndRoom() throws Exception {
		// b is 0.01 degree north and the room below is 0.01 degree east, so both lie close to the
		// app user on the map.
		String b = other(LAT + 0.01, "402", "厦门", "2025-5-1");
		String room = "r" + ++n;
		// The room is written straight into the server's rooms table instead of being created
		// through a call.
		AppHost.server().table("rooms").add(stubserver.AccountApi.map("productId", room, "productName", "海景房",
				"productDescription", "近海", "productPrice", "300", "latitude", LAT, "longitude", LNG + 0.01));
		// Called after other() so that the session and UserUtils.userData belong to the app's user
		// when MainActivity starts.
		me(null);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity main = c.get();
		main.xieyue.performClick();
		XieyuePage page = (XieyuePage) main.adapter.views.get(1);
		// Marker titles come from these two lists, so the lookups below need both lists loaded.
		AppHost.waitFor(() -> page.personList != null && page.houseList != null);
		BaiduMap map = ((MapView) page.showView.findViewById(R.id.mapView)).getMap();
		// The person popup shows b's destination city, and its message button opens a chat with b.
		map.performMarkerClick(marker(map, "p" + index(page.personList, "userId", b)));
		assertTrue(AppHost.screenText(popup().getContentView()).contains("目的地：厦门"));
		popup().getContentView().findViewById(R.id.pop_window_xieyou_msg).performClick();
		assertEquals(b, AppHost.next(main, ChatActivity.class).conv.getTargetId());
		// The house popup shows the room's name, and tapping it starts FangjianDetailActivity with
		// the room's productId.
		map.performMarkerClick(marker(map, "h" + index(page.houseList, "productId", room)));
		assertTrue(AppHost.screenText(popup().getContentView()).contains("海景房"));
		popup().getContentView().findViewById(R.id.popwindow_xieyue_layout).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FangjianDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(room, detail.getStringExtra("productId"));
		// The location client is private, so it is read by reflection to check that pausing and
		// resuming Main stops it and starts it again.
		Field f = XieyuePage.class.getDeclaredField("mLocationClient");
		f.setAccessible(true);
		LocationClient client = (LocationClient) f.get(page);
		c.pause(); // the location layer's client stops while Main is away and starts again on its return
		assertFalse(client.isStarted());
		c.resume();
		assertTrue(client.isStarted());
		AppHost.settle(); // the map's requests on its return
	}

	@Test
	public void peopleGoingMyWayByCityAndDateInKilometres() throws Exception {
		// far is 0.1 degree north (about 11 km) and near is 0.01 degree north (about 1.1 km), and
		// both leave for city 403 on 2025-7-7. The third user has the same city but leaves on
		// 2025-7-8, so a list of exactly two shows that the date filters that user out.
		String far = other(LAT + 0.1, "403", "泉州", "2025-7-7");
		String near = other(LAT + 0.01, "403", "泉州", "2025-7-7");
		other(LAT, "403", "泉州", "2025-7-8");
		me(null);
		NearPersonActivity a = AppHost.launch(NearPersonActivity.class,
				new Intent().putExtra("cityId", "403").putExtra("departDate", "2025-7-7").putExtra("cityName", "泉州"));
		AppHost.waitFor(() -> a.adapter.list.size() == 2);
		// Rows come nearest first, and each row shows its distance as km() formats it.
		assertEquals(near, a.adapter.list.get(0).getStringValue("userId"));
		assertEquals(far, a.adapter.list.get(1).getStringValue("userId"));
		assertTrue(AppHost.screenText(a.adapter.getView(0, null, a.personLlist)).contains(km(LAT + 0.01)));
		assertTrue(AppHost.screenText(a.adapter.getView(1, null, a.personLlist)).contains(km(LAT + 0.1)));
		// Tapping the first row opens a chat with near and adds near to App.list, which start()
		// emptied.
		a.personLlist.performItemClick(null, 0, 0);
		assertEquals(near, AppHost.next(a, ChatActivity.class).conv.getTargetId());
		assertEquals(near, App.list.get(0).getStringValue("userId"));

		XieyueDetailActivity d = AppHost.launch(XieyueDetailActivity.class, new Intent());
		AppHost.waitFor(() -> !d.adapter.list.isEmpty());
		// Looked up by userId because the row order is not asserted here; the row shows near's
		// city and distance, and tapping it opens the same chat.
		int i = index(d.adapter.list, "userId", near);
		String row = AppHost.screenText(d.adapter.getView(i, null, d.friendList));
		assertTrue(row, row.contains("泉州") && row.contains(km(LAT + 0.01)));
		d.friendList.performItemClick(null, i, i);
		assertEquals(near, AppHost.next(d, ChatActivity.class).conv.getTargetId());
	}

	@Test
	public void friendsTabListsFriendsGroupsPartnersAndDeletesAFriend() throws Exception {
		// The mobile is kept so that me(mobile) can log the same user back in after other() has
		// taken the session.
		String me = me(null), mobile = UserUtils.userData.getStringValue("mobile");
		String f = other(LAT, "402", "厦门", "2025-5-1");
		// Sent as f, because other() left the session with f; the app user accepts it after
		// logging back in.
		LandlordTest.call("invite", "inviteeId", me);
		me(mobile);
		LandlordTest.call("acceptInvitation", "friendId", f);
		// Made by the app user with group id n, which the group row's intent must later carry as a
		// long.
		LandlordTest.call("addGroup", "groupId", "" + ++n, "groupName", "蟹群" + n, "groupDesc", "同去厦门");
		// The partner exists only in App.list and not on the server, and it fills the third group
		// of the list.
		AbstractCommonData partner = DataConvertFactory.getInstanceEmpty();
		partner.putStringValue("userId", "p" + n);
		partner.putStringValue("nickname", "旅伴" + n);
		partner.putStringValue("sex", "女");
		App.list.add(partner);
		MainActivity main = AppHost.launch(MainActivity.class, new Intent());
		main.xieyou.performClick();
		XieyouPage page = (XieyouPage) main.adapter.views.get(3);
		// Group 0 holds friends, group 1 holds groups and group 2 holds partners, each with one
		// row here.
		AppHost.waitFor(() -> page.adapter.data.getArrayValue("好友").size() == 1 && page.adapter.data.getArrayValue("群组").size() == 1);
		assertEquals(f, page.adapter.data.getArrayValue("好友").get(0).getStringValue("userId"));
		for (int group : new int[] {0, 2}) // the friend's sex is 0 (女, as the profile's spinner stores it), the partner's 女
			assertEquals(R.drawable.woman, shadowOf(page.adapter.getChildView(group, 0, true, null, page.xieyouList)
					.findViewById(R.id.xieyou_list_child_item_sex).getBackground()).getCreatedFromResId());
		assertEquals("蟹群" + n, AppHost.screenText(page.adapter.getChildView(1, 0, true, null, page.xieyouList)).trim());
		// With every group open and holding one row, flat positions count each header: 0 is the
		// friends header, 1 the friend, 2 the groups header, 3 the group, 4 the partners header
		// and 5 the partner.
		page.xieyouList.performItemClick(null, 1, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(f, chat.getStringExtra(App.TARGET_ID));
		assertTrue(chat.getBooleanExtra("isFriend", false));
		page.xieyouList.performItemClick(null, 3, 0);
		assertEquals(n, shadowOf(main).getNextStartedActivity().getLongExtra(App.GROUP_ID, 0));
		page.xieyouList.performItemClick(null, 5, 0);
		assertEquals("p" + n, shadowOf(main).getNextStartedActivity().getStringExtra(App.TARGET_ID));

		// Long-pressing the friend at position 1 asks for confirmation. The positive button
		// deletes the friend, which empties the friends group and leaves no accepted row between
		// the two users.
		page.xieyouList.getOnItemLongClickListener().onItemLongClick(page.xieyouList, null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> page.adapter.data.getArrayValue("好友").isEmpty());
		assertFalse(friends(me, f, 1));
	}

	@Test
	public void friendRequestsAcceptDenyPickAndInviteFromProfile() throws Exception {
		String me = me(null), mobile = UserUtils.userData.getStringValue("mobile");
		// b and c each invite the app user, while stranger sends nothing.
		String b = other(LAT, "402", "厦门", "2025-5-1");
		LandlordTest.call("invite", "inviteeId", me);
		String c = other(LAT, "402", "厦门", "2025-5-1");
		LandlordTest.call("invite", "inviteeId", me);
		String stranger = other(LAT, "402", "厦门", "2025-5-1");
		me(mobile);
		FriendCheckActivity hub = AppHost.launch(FriendCheckActivity.class, new Intent());
		hub.newFriend.performClick();
		// Both invitations are listed. Row 0 is b, because accepting it is what makes b a friend.
		NewFriendActivity requests = AppHost.next(hub, NewFriendActivity.class);
		AppHost.waitFor(() -> requests.adapter.list.size() == 2);
		assertEquals(R.drawable.woman, shadowOf(requests.adapter.getView(0, null, requests.friendList) // sex 0 is 女
				.findViewById(R.id.new_friend_list_item_sex).getBackground()).getCreatedFromResId());
		// Accepting removes the row, so the remaining row moves to position 0 and is the one
		// ignored next.
		requests.adapter.getView(0, null, requests.friendList).findViewById(R.id.new_friend_list_item_accept).performClick();
		AppHost.waitFor(() -> requests.adapter.list.size() == 1);
		requests.adapter.getView(0, null, requests.friendList).findViewById(R.id.new_friend_list_item_ignore).performClick();
		AppHost.waitFor(() -> requests.adapter.list.isEmpty());
		assertTrue(friends(me, b, 1));
		// Ignoring c leaves no friends row for c at either status.
		assertFalse(friends(me, c, 0) || friends(me, c, 1));

		// Set directly in the server's user record so that the picked friend's result carries a
		// known mobile.
		AppHost.server().users.get(b).put("mobile", "13912345678");
		MyFriendActivity pick = AppHost.launch(MyFriendActivity.class, new Intent());
		AppHost.waitFor(() -> pick.adapter != null);
		assertEquals(R.drawable.woman, shadowOf(pick.adapter.getView(0, null, pick.list)
				.findViewById(R.id.xieyou_list_child_item_sex).getBackground()).getCreatedFromResId());
		// Picking a friend sets result code ADD_FRIEND_TO_GROUP, with the friend's userId and
		// mobile in the result intent.
		pick.list.performItemClick(null, 0, 0);
		assertEquals(App.ADD_FRIEND_TO_GROUP, shadowOf(pick).getResultCode());
		assertEquals(b, shadowOf(pick).getResultIntent().getStringExtra("userId"));
		assertEquals("13912345678", shadowOf(pick).getResultIntent().getStringExtra("mobile"));

		ChatActivity chat = AppHost.launch(ChatActivity.class, new Intent().putExtra(App.TARGET_ID, stranger).putExtra("userid", stranger));
		chat.findViewById(R.id.title_right2).performClick();
		FriendInfoActivity info = AppHost.next(chat, FriendInfoActivity.class);
		info.findViewById(R.id.back_btn).performClick();
		// The result is passed to chat by hand; after leaving the profile with the back button,
		// the title still shows stranger's id.
		chat.onActivityResult(App.REQUEST_CODE_FRIEND_INFO, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals(stranger, ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
		chat.findViewById(R.id.title_right2).performClick();
		FriendInfoActivity info2 = AppHost.next(chat, FriendInfoActivity.class);
		Button add = (Button) info2.findViewById(R.id.friend_send_msg_btn);
		// For someone who is not yet a friend, the profile's button reads 加为好友. Pressing it sends
		// an invitation, which shows on the server as a status 0 row, and closes the profile.
		assertEquals("加为好友", add.getText().toString());
		add.performClick();
		AppHost.waitFor(info2::isFinishing);
		assertTrue(friends(me, stranger, 0));
	}

	@Test
	public void createGroupInImAndOnServer() throws Exception {
		String me = me(null);
		CreateGroupsActivity a = AppHost.launch(CreateGroupsActivity.class, new Intent());
		// The name is made unique with n. After the title button, a 创建成功 toast appears and the
		// newest groups row holds this name, the app user as owner and a positive groupId.
		a.name.setText("蟹群" + ++n);
		a.content.setText("同去厦门");
		a.findViewById(R.id.title_right_text).performClick();
		AppHost.waitFor(a::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> g = AppHost.server().table("groups").get(AppHost.server().table("groups").size() - 1);
		assertEquals("蟹群" + n, g.get("groupName"));
		assertEquals(me, g.get("ownerId"));
		assertTrue(((Number) g.get("groupId")).longValue() > 0);
	}

	@Test
	public void groupNeedsARegisteredUserAndAName() throws Exception {
		me(null);
		int groups = AppHost.server().table("groups").size();
		CreateGroupsActivity a = AppHost.launch(CreateGroupsActivity.class, new Intent());
		// Only the description is filled in, so the empty name is refused first.
		a.content.setText("同去厦门");
		a.findViewById(R.id.title_right_text).performClick();
		assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
		// Replaces the current user with an anonymous one, which is refused once a name is
		// present; the screen stays open and the groups table keeps its size.
		UserUtils.userData = LandlordTest.call("loginAnonymousUser", "deviceToken", "dev" + ++n, "latitude", "" + LAT, "longitude", "" + LNG)
				.getDataValue("data");
		a.name.setText("蟹群");
		a.findViewById(R.id.title_right_text).performClick();
		assertEquals("该功能需注册后才能使用", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(groups, AppHost.server().table("groups").size());
	}

	@Test
	public void chatSendsReceivesKeepsHistoryAndGroupChat() throws Exception {
		String b = other(LAT, "402", "厦门", "2025-5-1"), c = other(LAT, "402", "厦门", "2025-5-1");
		me(null);
		// Kept so that the reopened chat below uses the same target.
		Intent single = new Intent().putExtra(App.TARGET_ID, b).putExtra("userid", b).putExtra("isFriend", true);
		ChatActivity chat = AppHost.launch(ChatActivity.class, single);
		TextView input = (TextView) chat.findViewById(R.id.et_sendmessage);
		input.setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		// Typed after sending, to check that incoming messages leave an unsent draft in the box.
		input.setText("草稿");
		// b sends a text, c sends a text into another conversation, and b sends an image built
		// from an anonymous MessageContent.
		JMessageClient.receiveMessage(b, "在吗");
		JMessageClient.receiveMessage(c, "别的会话");
		JMessageClient.receiveMessage(b, new MessageContent() {
			public ContentType getContentType() {
				return ContentType.image;
			}
		});
		// Two rows are expected: the sent 你好 and b's 在吗. c's message belongs to another
		// conversation, and b's image is stored (three messages in the conversation) but not
		// listed.
		AppHost.waitFor(() -> chat.findViewById(R.id.listview) != null && ((android.widget.ListView) chat.findViewById(R.id.listview)).getCount() == 2);
		assertEquals("草稿", input.getText().toString());
		assertEquals(3, JMessageClient.getSingleConversation(b).getAllMessage().size());
		// A new ChatActivity on the same intent rebuilds the list from the conversation's history,
		// in the order sent and then received.
		ActivityController<ChatActivity> reopened = Robolectric.buildActivity(ChatActivity.class, single).setup();
		android.widget.ListView history = (android.widget.ListView) reopened.get().findViewById(R.id.listview);
		assertEquals(2, history.getAdapter().getCount());
		assertTrue(AppHost.screenText(history.getAdapter().getView(0, null, history)).contains("你好"));
		assertTrue(AppHost.screenText(history.getAdapter().getView(1, null, history)).contains("在吗"));
		reopened.destroy(); // the user leaves the chat: it no longer takes messages
		JMessageClient.receiveMessage(b, "再见");
		assertEquals(2, history.getAdapter().getCount());

		// Group chat with id 77: the sent text becomes the latest message of group conversation 77
		// and the only row in the list.
		ChatActivity group = AppHost.launch(ChatActivity.class, new Intent().putExtra(App.GROUP_ID, 77L).putExtra(App.TARGET_ID, "77").putExtra(App.IS_GROUP, true));
		((TextView) group.findViewById(R.id.et_sendmessage)).setText("大家好");
		group.findViewById(R.id.btn_send).performClick();
		assertEquals("大家好", ((cn.jpush.im.android.api.content.TextContent) JMessageClient.getGroupConversation(77).getLatestMessage().getContent()).getText());
		assertEquals(1, ((android.widget.ListView) group.findViewById(R.id.listview)).getCount());
	}

	@Test
	public void noticesListAndDeleteBySwipe() throws Exception {
		String me = me(null), mobile = UserUtils.userData.getStringValue("mobile");
		// Each pass creates a user who invites the app user, which gives two notices.
		for (int i = 0; i < 2; i++) {
			other(LAT, "402", "厦门", "2025-5-1");
			LandlordTest.call("invite", "inviteeId", me);
		}
		me(mobile);
		NotifyActivity a = AppHost.launch(NotifyActivity.class, new Intent());
		AppHost.waitFor(() -> a.adapter != null);
		assertEquals(2, a.adapter.getCount());
		for (int i = 0; i < 2; i++) { // both tapped before the first delete is answered
			View row = a.adapter.getView(i, null, a.list);
			assertTrue(AppHost.screenText(row).contains("请求添加你为好友"));
			((ZSwipeItem) row.findViewById(R.id.swipe_item)).open();
			row.findViewById(R.id.ll).performClick();
		}
		// Both rows disappear, and the server keeps no notice row for the app user.
		AppHost.waitFor(() -> a.adapter.getCount() == 0);
		for (Map<String, Object> notice : AppHost.server().table("notices"))
			assertNotEquals(me, notice.get("userId"));
	}
}
