/*
 * Drives the order screens end to end under Robolectric against the stub server. order() sets up a
 * landlord, a room with a dinner add-on and a booking by a fresh guest, and book() adds more
 * bookings by that guest. The static fields carry those users and ids from order() into book() and
 * the tests, so each test must call order() first. Tests switch sides with as(), which replaces
 * UserUtils.userData, and check results both on screen and in the server's stored rows through
 * stored(). RoomsTest reuses the list and detail helpers.
 */
package cn.welnedor.jijuxie;

import static cn.welnedor.jijuxie.LandlordTest.addRoom;
import static cn.welnedor.jijuxie.LandlordTest.call;
import static cn.welnedor.jijuxie.LandlordTest.login;
import static cn.welnedor.jijuxie.RoomsTest.confirm;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.welnedor.jijuxie.usercenter.AllPingjiaActivity;
import cn.welnedor.jijuxie.usercenter.BillActivity;
import cn.welnedor.jijuxie.usercenter.NewBillActivity;
import cn.welnedor.jijuxie.usercenter.RuzhuDetailMainActivity;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.wxapi.WXPayEntryActivity;

import com.bravinex.commondata.AbstractCommonData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import stubserver.StubServer;

/** Orders: lists, detail (confirm, pay left unpaid, cancel), review, reply, appeal and feedback. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Set by order() and read by book(), by the as() calls and by the tests; each call to order()
	 * replaces them.
	 */
	private static AbstractCommonData landlord, guest;
	private static String room, dinner;

	/**
	 * Runs after every test so that requests a test left open settle before the next one starts.
	 */
	@After
	public void settleRequests() {
		AppHost.settle();
	}

	/** A landlord's room (200 a night, deposit 100) with a dinner (50); a fresh guest books it: the order's id. */
	static String order() throws Exception {
		AppHost.launch(); // the app's start, before the logins
		landlord = login("landlord");
		AppHost.server().users.get(landlord.getStringValue("userId")).put("houseOwner", true); // the admin approved the landlord
		room = addRoom("Order Inn", "福州市", "鼓楼区", 26.08, 119.29, "200", "1=2;12=100");
		dinner = call("addProduct", "parentId", room, "categoryId", "2", "productName", "Dinner", "productPrice", "50")
				.getDataValue("data").getStringValue("productId");
		guest = login("guest");
		return book();
	}

	/** The guest books the room for a night with two dinners and a contact, as YudingActivity sends it. */
	static String book() throws Exception {
		// Each booking adds its own new contact. bookOrder takes the dates, the contact ids and
		// the add-on quantities as JSON strings.
		String contact = call("addContact", "contactName", "Li Lei", "contactMobile", "13900000000", "contactIdentity", "350102199001011234")
				.getDataValue("data").getStringValue("contactId");
		// The stay starts tomorrow. Dates go out through LocalDate.toString, which gives the ISO
		// year-month-day form.
		LocalDate in = LocalDate.now().plusDays(1);
		return call("bookOrder", "roomId", room, "datesJson", "[\"" + in + "\",\"" + in.plusDays(1) + "\"]", "roomQuantity", "1",
				"contactIdsJson", "[\"" + contact + "\"]", "productQuantityJson", "[{\"productId\":\"" + dinner + "\",\"quantity\":2}]",
				"userCouponId", "-1").getDataValue("data").getStringValue("orderId");
	}

	/** Logs in again as a user made before, as LoginActivity does. */
	static void as(AbstractCommonData user) throws Exception {
		// Relies on the user's password being pw. The returned data replaces the session that the
		// screens read.
		UserUtils.userData = call("login", "mobile", user.getStringValue("mobile"), "password", "pw").getDataValue("data");
	}

	/**
	 * Finds the order in the stub server's orders table by id. It returns null once the order is
	 * gone, which the delete check relies on.
	 */
	static Map<String, Object> stored(String orderId) {
		for (Map<String, Object> o : AppHost.server().table("orders"))
			if (orderId.equals(o.get("orderId")))
				return o;
		return null;
	}

	static void toast(String text) {
		// Waits rather than asserts, because the toast may only appear after the request the tap
		// started has been answered.
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The guest's order list at a tab (1 to pay, 2 to check in, 3 to review), once it shows the given rows. */
	static BillActivity bills(int tab, int rows) {
		BillActivity bills = AppHost.launch(BillActivity.class, new Intent().putExtra("status", tab));
		// Waits for the exact row count, so a list with more or fewer rows than expected never
		// ends the wait.
		AppHost.waitFor(() -> bills.adapter.list.size() == rows);
		return bills;
	}

	/** The landlord's tab of NewBillActivity, once it shows the given rows. */
	static NewBillActivity sold(int rows) {
		NewBillActivity sold = AppHost.launch(NewBillActivity.class, new Intent());
		// The landlord sees the title here, while the guest's check in
		// listsDeleteAndAppealFromARow expects it gone.
		assertEquals(View.VISIBLE, sold.title.getVisibility());
		// Lets the first load finish before fangdong switches to the landlord's tab.
		AppHost.settle();
		sold.fangdong.performClick();
		AppHost.waitFor(() -> sold.adapter.list.size() == rows);
		return sold;
	}

	/** Taps the list's first row: the order's detail, loaded. */
	static RuzhuDetailMainActivity open(Activity from) {
		// Only these two list screens are handled; any other activity fails the cast.
		ListView list = from instanceof BillActivity ? ((BillActivity) from).billList : ((NewBillActivity) from).billList;
		list.performItemClick(null, 0, 0);
		RuzhuDetailMainActivity detail = AppHost.next(from, RuzhuDetailMainActivity.class);
		// billData is filled when the detail's request returns, so tests read the screen only
		// after that.
		AppHost.waitFor(() -> detail.billData != null);
		return detail;
	}

	@Test
	public void listsDeleteAndAppealFromARow() throws Exception {
		// a and b are two bookings by the same guest. b is cancelled at once, so only a stays on
		// the to-pay tab.
		String a = order(), b = book();
		call("cancelOrder", "orderId", b);
		BillActivity bills = bills(1, 1);
		String text = AppHost.screenText(bills.adapter.getView(0, null, bills.billList));
		assertTrue(text, text.contains("Order Inn") && text.contains("等待房东确认") && text.contains("￥400.0"));
		// ruzhu switches to page 2, the to-check-in tab, where neither order is listed yet.
		bills.ruzhu.performClick();
		AppHost.waitFor(() -> bills.page == 2);
		assertEquals(0, bills.adapter.list.size());

		NewBillActivity mine = AppHost.launch(NewBillActivity.class, new Intent());
		assertEquals(View.GONE, mine.title.getVisibility());
		AppHost.waitFor(() -> mine.adapter.list.size() == 2);
		// Row 1 is the live order a, which may not be deleted. Row 0 is the cancelled b, which the
		// confirmed dialog removes from the server.
		mine.billList.getOnItemLongClickListener().onItemLongClick(mine.billList, null, 1, 1);
		assertEquals("该订单不可删除", ShadowToast.getTextOfLatestToast());
		mine.billList.getOnItemLongClickListener().onItemLongClick(mine.billList, null, 0, 0);
		confirm();
		toast("删除成功");
		assertNull(stored(b));
		assertEquals(1, mine.adapter.list.size());
		// With b gone, row 0 is a. Its appeal button moves the stored status to 6, which the
		// landlord's list then shows as 申诉中.
		mine.adapter.getView(0, null, mine.billList).findViewById(R.id.bill_list_item_shensu_btn).performClick();
		toast("申诉成功");
		assertEquals(6, stored(a).get("orderStatus"));

		as(landlord);
		NewBillActivity sold = sold(1);
		assertTrue(AppHost.screenText(sold.adapter.getView(0, null, sold.billList)).contains("申诉中"));
	}

	@Test
	public void detailConfirmPayLeftUnpaidAndCancel() throws Exception {
		String id = order();
		RuzhuDetailMainActivity detail = open(bills(1, 1));
		String text = AppHost.screenText(detail.getWindow().getDecorView());
		assertTrue(text, text.contains("Order Inn Road") && text.contains("landlord") && text.contains("400.0元") && text.contains("取消订单"));
		assertTrue(AppHost.screenText(detail.adapter.getView(0, null, detail.detailList)).contains("￥50.0 × 2")); // the dinner line
		// The goods and contacts buttons open lists of the order's add-ons and of its guests.
		detail.good.performClick();
		GoodsActivity goods = AppHost.next(detail, GoodsActivity.class);
		assertTrue(AppHost.screenText(goods.adapter.getView(0, null, goods.list)).contains("Dinner"));
		detail.contacts.performClick();
		ContactsActivity contacts = AppHost.next(detail, ContactsActivity.class);
		assertTrue(AppHost.screenText(contacts.adapter.getView(0, null, contacts.list)).contains("Li Lei"));

		as(landlord);
		// The landlord opens the same order from the landlord tab. Its second button accepts the
		// order and moves the status to 2.
		RuzhuDetailMainActivity accept = open(sold(1));
		assertEquals("确认接单", accept.bottomBtn2.getText().toString());
		accept.bottomBtn2.performClick();
		toast("房东确认成功");
		assertEquals(2, stored(id).get("orderStatus"));

		as(guest);
		RuzhuDetailMainActivity pay = open(bills(1, 1));
		assertEquals("确认支付", pay.bottomBtn2.getText().toString());
		// Paying with WeChat opens WXPayEntryActivity, and the toast reports that the payment did
		// not finish, so the order stays unpaid.
		pay.weixin.performClick();
		pay.bottomBtn2.performClick();
		confirm();
		AppHost.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		AppHost.next(pay, WXPayEntryActivity.class);
		assertEquals("支付未完成，订单未支付", ShadowToast.getTextOfLatestToast());
		// Clearing the toast makes the next wait need a new toast with the same text rather than
		// matching the old one.
		ShadowToast.reset();
		pay.zhifubao.performClick();
		pay.bottomBtn2.performClick();
		confirm();
		toast("支付未完成，订单未支付");
		assertEquals(2, stored(id).get("orderStatus"));

		// bottomBtn1 cancels the still unpaid order, which moves its status from 2 to 4.
		pay.bottomBtn1.performClick();
		toast("取消订单成功");
		assertEquals(4, stored(id).get("orderStatus"));
		// the list opened before still offers to cancel: the server refuses
		RuzhuDetailMainActivity stale = AppHost.launch(RuzhuDetailMainActivity.class, pay.getIntent());
		AppHost.waitFor(() -> stale.billData != null);
		stale.bottomBtn1.performClick();
		toast("该订单不可取消");
		assertEquals(4, stored(id).get("orderStatus"));
	}

	@Test
	public void reviewReplyAppealAndFeedback() throws Exception {
		StubServer s = AppHost.server();
		String a = order(), b = book();
		stored(a).put("orderStatus", 5); // the guest has checked out: the replacement keeps no clock for it
		stored(b).put("orderStatus", 5);
		// Tab 3 lists both checked-out orders. Row 1 is a, as the status check after the review
		// shows.
		BillActivity bills = bills(3, 2);
		bills.adapter.getView(1, null, bills.billList).findViewById(R.id.bill_list_item_pingjian_btn).performClick();
		PingjiaActivity review = AppHost.next(bills, PingjiaActivity.class);
		review.submit.performClick();
		assertEquals("请选择原生星级", ShadowToast.getTextOfLatestToast());
		// Index 3 of each star row is the fourth star, which ends up as point=4 in the stored
		// comment.
		for (int[] stars : new int[][] {review.yuansheng, review.chengxin, review.huzhu, review.jijian, review.gongxiang})
			review.findViewById(stars[3]).performClick();
		review.submit.performClick();
		assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
		// Settling after the refused submit shows that no request changed a's status.
		AppHost.settle();
		assertEquals(5, stored(a).get("orderStatus"));
		review.content.setText("Quiet and clean");
		review.submit.performClick();
		toast("评价成功");
		assertEquals(8, stored(a).get("orderStatus"));

		as(landlord);
		AllPingjiaActivity toMe = AppHost.launch(AllPingjiaActivity.class, new Intent());
		AppHost.waitFor(() -> toMe.adapter.list.size() == 1);
		assertTrue(AppHost.screenText(toMe.adapter.getView(0, null, toMe.pingjiaList)).contains("Quiet and clean"));
		toMe.adapter.getView(0, null, toMe.pingjiaList).findViewById(R.id.all_pingjia_list_item_btn).performClick();
		PingjiaActivity reply = AppHost.next(toMe, PingjiaActivity.class);
		reply.content.setText("Welcome back");
		reply.submit.performClick();
		toast("回复成功");
		// The table's toString prints map entries, so the rating, the text and the reply are
		// checked as key=value pieces.
		assertTrue(s.table("comments").toString().contains("comment=Quiet and clean, point=4") && s.table("comments").toString().contains("reply=Welcome back"));

		as(guest);
		// Only b is left on tab 3, because the review moved a off it; here the detail's cancel
		// button is labelled as an appeal.
		RuzhuDetailMainActivity detail = open(bills(3, 1));
		assertEquals("立即申诉", detail.cancelBtn.getText().toString());
		detail.cancelBtn.performClick();
		AppHost.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		PingjiaActivity appeal = AppHost.next(detail, PingjiaActivity.class);
		appeal.content.setText("Noisy at night");
		appeal.submit.performClick();
		toast("申诉成功");
		assertEquals(6, stored(b).get("orderStatus"));
		assertTrue(s.table("appeals").toString().contains("orderId=" + b + ", userId=" + guest.getStringValue("userId") + ", appeal=Noisy at night"));

		// Feedback is reached from the user-centre page of the main screen. It shares
		// PingjiaActivity with reviews, replies and appeals.
		MainActivity main = AppHost.launch(MainActivity.class, new Intent());
		main.findViewById(R.id.wode_layout).performClick();
		main.findViewById(R.id.user_center_fankui).performClick();
		PingjiaActivity feedback = AppHost.next(main, PingjiaActivity.class);
		feedback.content.setText("More rooms in Fuzhou");
		feedback.submit.performClick();
		toast("反馈成功");
		assertTrue(s.table("suggestions").toString().contains("suggestion=More rooms in Fuzhou"));
	}
}
