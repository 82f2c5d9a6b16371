/*
 * Robolectric tests that drive the Discover feed, the article detail, the publishing screen and
 * the favourites screen, then compare what the screens hold with rows in the stub server's tables.
 * Articles, likes and rooms are seeded through send and LandlordTest helpers, which talk to the
 * server as the logged-in user that LandlordTest.login sets up. The screens are then opened with
 * launch, next or discoverTab and driven by clicks. Because loading is asynchronous, each step
 * waits on a toast text, a page counter or an adapter before it asserts.
 */
package cn.welnedor.jijuxie;

import static cn.welnedor.jijuxie.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnedor.jijuxie.adapter.FangyuanAdapter;
import cn.welnedor.jijuxie.adapter.FaxianListAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.faxian.FaxianDetailActivity;
import cn.welnedor.jijuxie.faxian.IdentityVerifyActivity;
import cn.welnedor.jijuxie.mainpage.FaxianView;
import cn.welnedor.jijuxie.usercenter.ShoucangActivity;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.xieyue.ChatActivity;

import com.bravinex.android.libs.util.SystemUtil;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The Discover feed and article detail, publishing an article, the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
	/** A request as the app sends it (fields and files, one cookie store); its resultData.data. */
	static AbstractCommonData send(String endpoint, Object... kv) throws Exception {
		// kv alternates name and value, so an odd length throws at kv[i + 1]. Values go in as
		// objects, so a File can be sent alongside strings, while "url" carries the full address.
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", server().baseUrl() + endpoint);
		for (int i = 0; i < kv.length; i += 2)
			acd.putObjectValue((String) kv[i], kv[i + 1]);
		AbstractCommonData back = SystemUtil.sendData(acd);
		// A resultCode other than "0" fails the test with the server's message as the assertion
		// text. The result is unwrapped two levels, resultData then data.
		assertEquals(back.getStringValue("message"), "0", back.getStringValue("resultCode"));
		return back.getDataValue("resultData").getDataValue("data");
	}

	static FaxianView discoverTab(MainActivity main) {
		main.findViewById(R.id.faxian_layout).performClick();
		FaxianView tab = (FaxianView) main.adapter.views.get(2);
		waitFor(() -> tab.page == 2);
		return tab;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedPagesDetailLikesSharesAndChats() throws Exception {
		String author = LandlordTest.login("作者").getStringValue("userId");
		for (int i = 1; i <= 12; i++)
			send("addArticle", "title", "标题" + i, "content", "游记第" + i + "篇");
		LandlordTest.login("读者");
		FaxianView tab = discoverTab(launch(MainActivity.class, new Intent()));
		assertEquals(10, tab.adapter.list.size());
		assertEquals("游记第12篇", tab.adapter.list.get(0).getStringValue("content"));
		// The pull appends rather than replaces: afterwards the list holds all 12, with the oldest
		// article at index 11.
		tab.list.setRefreshing(); // the pull
		waitFor(() -> tab.page == 3);
		assertEquals("游记第1篇", tab.adapter.list.get(11).getStringValue("content"));
		assertTrue(screenText(tab.adapter.getView(11, null, tab.list)).contains("作者"));

		ListView lv = tab.list.getRefreshableView();
		// Position 1 opens list index 0, the newest article: the list view counts one row ahead of
		// the adapter's list.
		lv.performItemClick(null, 1, 1);
		FaxianDetailActivity detail = next(tab.context, FaxianDetailActivity.class);
		String text = screenText(detail.getWindow().getDecorView());
		assertTrue(text, text.contains("游记第12篇") && text.contains("作者"));

		detail.findViewById(R.id.title_right3).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		String articleId = detail.articleData.getStringValue("articleId");
		// Exactly one articleLikes row for this article and the reader, so a single tap must not
		// store the like twice.
		assertEquals(1, server().table("articleLikes").stream().filter(l -> articleId.equals(l.get("articleId"))
				&& UserUtils.userData.getStringValue("userId").equals(l.get("userId"))).count());

		detail.findViewById(R.id.title_right1).performClick();
		// The share popup is opened by title_right1, and its content view holds the share targets.
		detail.popWindow.getContentView().findViewById(R.id.fenxiang_pengyouquan).performClick();
		waitFor(() -> "分享成功".equals(toast()));
		detail.popWindow.dismiss(); // as a tap outside the popup does
		// Alpha back to 1 shows that dismissing the popup undoes the dimming of the window.
		assertEquals(1f, detail.getWindow().getAttributes().alpha, 0);

		detail.findViewById(R.id.title_right2).performClick();
		ChatActivity chat = next(detail, ChatActivity.class);
		// The chat is keyed by the author's userId, both in the TARGET_ID extra and in the
		// screen's mobile field.
		assertEquals(author, chat.getIntent().getStringExtra(App.TARGET_ID));
		assertEquals(author, chat.mobile);

		// an article whose picture can't be fetched is still shared to Weibo, with its text
		FaxianDetailActivity pic = launch(FaxianDetailActivity.class, new Intent().putExtra("json",
				"{\"articleId\":\"1\",\"name\":\"作者\",\"content\":\"游记\",\"img1\":\"http://127.0.0.1:1/gone.png\"}"));
		pic.findViewById(R.id.title_right1).performClick();
		ShadowToast.reset();
		pic.popWindow.getContentView().findViewById(R.id.fenxiang_weibo).performClick();
		waitFor(() -> "分享成功".equals(toast()));
	}

	/** Picks a photo in the slot through the gallery, as the picker answers with a small image file. */
	static byte[] pick(IdentityVerifyActivity screen, int slot) throws Exception {
		// The grid position doubles as the slot index. Dialog item 1 is the gallery choice, which
		// is answered with RESULT_OK and the file's uri.
		AdapterView<?> grid = screen.findViewById(R.id.shenfen_grid);
		grid.performItemClick(null, slot, slot);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File f = File.createTempFile("pick", ".png");
		// A height of 1 + slot makes each slot's PNG differ, so the bytes returned can tell which
		// photo the server stored.
		ImageIO.write(new BufferedImage(2, 1 + slot, BufferedImage.TYPE_INT_RGB), "png", f);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void publishWithPhotosShowsInFeed() throws Exception {
		LandlordTest.login("发布者");
		MainActivity main = launch(MainActivity.class, new Intent());
		FaxianView tab = discoverTab(main);
		tab.addBtn.performClick();
		IdentityVerifyActivity screen = next(main, IdentityVerifyActivity.class);
		((EditText) screen.findViewById(R.id.identity_verify_title)).setText("鼓浪屿");
		((EditText) screen.findViewById(R.id.identity_verify)).setText("海边的小屋");
		pick(screen, 0);
		byte[] first = pick(screen, 0); // another photo in place of the first
		for (int i = 1; i < 6; i++)
			pick(screen, i);
		// Six photos give seven cells. Tapping the seventh with six already chosen is refused with
		// 最多选择6张图片 instead of opening the picker.
		assertEquals(7, ((AdapterView<?>) screen.findViewById(R.id.shenfen_grid)).getCount());
		((AdapterView<?>) screen.findViewById(R.id.shenfen_grid)).performItemClick(null, 6, 6);
		assertEquals("最多选择6张图片", toast());
		screen.findViewById(R.id.title_right_text).performClick();
		waitFor(screen::isFinishing);
		assertEquals("发布成功", toast());

		List<Map<String, Object>> articles = server().table("articles");
		// The last row is taken as the article just published.
		Map<String, Object> a = articles.get(articles.size() - 1);
		assertEquals("鼓浪屿", a.get("title"));
		assertNotNull(a.get("img6"));
		// img1 is a URL the stub server serves, and its downloaded bytes must equal the
		// replacement photo.
		try (InputStream in = new URL((String) a.get("img1")).openStream()) {
			assertArrayEquals(first, in.readAllBytes());
		}

		main.findViewById(R.id.shouye_layout).performClick();
		// Leaving for the home tab and coming back reloads the feed. discoverTab returns the same
		// view object, so tab sees the new first row.
		discoverTab(main);
		AbstractCommonData row = tab.adapter.list.get(0);
		assertEquals("海边的小屋", row.getStringValue("content"));
		assertEquals(a.get("img6"), row.getStringValue("img6"));
		assertEquals("发布者", row.getStringValue("name"));
	}

	@Test
	public void articleWithoutTextOrTitleIsNotSent() throws Exception {
		LandlordTest.login("空文");
		IdentityVerifyActivity screen = launch(IdentityVerifyActivity.class, new Intent());
		// The count is taken after launch, so only sends triggered by the taps below could change
		// it.
		int before = server().table("articles").size();
		screen.findViewById(R.id.title_right_text).performClick();
		// With every field empty, the content check fires before the title check. Filling the
		// content alone then yields the title message.
		assertEquals("内容不能为空", toast());
		((EditText) screen.findViewById(R.id.identity_verify)).setText("只有内容");
		screen.findViewById(R.id.title_right_text).performClick();
		assertEquals("标题不能为空", toast());
		assertFalse(screen.isFinishing());
		assertEquals(before, server().table("articles").size());
	}

	@Test
	public void favouriteArticlesOpenAndUnfavourite() throws Exception {
		LandlordTest.login("收藏者");
		// The article and the room are seeded and liked through the server, so the favourites
		// screen has one of each to load.
		String id = send("addArticle", "title", "收藏", "content", "值得收藏").getStringValue("articleId");
		send("like", "articleId", id);
		String room = LandlordTest.addRoom("收藏的房间", "厦门市", "思明区", 24.45, 118.08, "300", "1=1");
		send("likeProduct", "productId", room);
		ShoucangActivity screen = launch(ShoucangActivity.class, new Intent());
		// Page 0 of the screen's viewList holds the rooms and page 1 the articles.
		ListView rooms = screen.viewList.get(0).findViewById(R.id.fangyuan_list);
		waitFor(() -> rooms.getAdapter().getCount() == 1);
		assertEquals(room, ((FangyuanAdapter) rooms.getAdapter()).list.get(0).getStringValue("productId"));
		// The long press is invoked through the listener with a null view. Confirming the dialog
		// unfavourites the room on the server, which then lists no products.
		rooms.getOnItemLongClickListener().onItemLongClick(rooms, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "取消收藏房间成功".equals(toast()));
		assertTrue(send("favoriteProducts").getArrayValue("products").isEmpty());

		ListView lv = screen.viewList.get(1).findViewById(R.id.wenzhang_list);
		// The article list's adapter is set only once its request returns.
		waitFor(() -> lv.getAdapter() != null);
		screen.findViewById(R.id.shoucang_wenzhang).performClick();
		assertEquals(1, screen.viewpage.getCurrentItem());
		FaxianListAdapter adapter = (FaxianListAdapter) lv.getAdapter();
		assertEquals("值得收藏", adapter.list.get(0).getStringValue("content"));
		assertEquals("收藏者", adapter.list.get(0).getStringValue("name"));

		screen.findViewById(R.id.shoucang_fangyuan).performClick();
		assertEquals(0, screen.viewpage.getCurrentItem());
		lv.performItemClick(null, 0, 0);
		assertEquals(id, next(screen, FaxianDetailActivity.class).articleData.getStringValue("articleId"));

		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "取消收藏文章成功".equals(toast()));
		// After the confirm, the row leaves the local adapter list as well as the server's
		// favourites.
		assertTrue(adapter.list.isEmpty());
		assertTrue(send("favoriteArticles").getArrayValue("articles").isEmpty());
	}
}
