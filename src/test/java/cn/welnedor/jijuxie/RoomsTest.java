package cn.welnedor.jijuxie;

import static cn.welnedor.jijuxie.LandlordTest.addRoom;
import static cn.welnedor.jijuxie.LandlordTest.call;
import static cn.welnedor.jijuxie.LandlordTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import cn.welnedor.jijuxie.main.CityListActivity;
import cn.welnedor.jijuxie.main.HouseSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The guest's side: J12 home tab, J13 search, J14 room detail, J15 booking, J16 specialities, J17 reviews. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
	static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickDate(LocalDate day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void j13SearchByCityAndDateThenFilterAndSort() throws Exception {
		LocalDate day = LocalDate.now().plusDays(3);
		login("seller");
		addRoom("J13 A", "厦门市", "思明区", 24.45, 118.08, "300", "1=2");
		addRoom("J13 B", "厦门市", "湖里区", 24.51, 118.14, "200", "1=1");
		String closed = addRoom("J13 C", "厦门市", "思明区", 24.44, 118.09, "100", "1=1");
		call("upsertPriceLists", "priceLists", "[{\"productId\":\"" + closed + "\",\"dateId\":\"" + day + "\",\"roomAvailable\":\"0\",\"price\":\"\"}]");
		login("guest");
		SearchActivity search = AppHost.launch(SearchActivity.class, new Intent());
		search.searchBtn.performClick();
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
		AppHost.waitFor(() -> search.isProvince);
		select(search.province, 4);
		AppHost.waitFor(() -> search.isCity);
		select(search.city, 2);
		search.searchBtn.performClick();
		assertEquals("请选择时间！", ShadowToast.getTextOfLatestToast());
		search.keyWord.setText("J13");
		search.dateBtn.performClick();
		pickDate(day);
		search.searchBtn.performClick();
		HouseSearchActivity found = AppHost.next(search, HouseSearchActivity.class);
		AppHost.waitFor(() -> found.isDic && found.products != null);
		assertEquals("厦门", found.cityName.getText().toString());
		String text = AppHost.screenText(found.houseList);
		assertTrue(text, text.contains("J13 A") && text.contains("J13 B") && !text.contains("J13 C"));
		assertTrue(text.contains("剩余房间 2"));
		select(found.sort, 4);
		assertEquals("J13 B", found.adapter.list.get(0).getStringValue("productName"));
		int at = 1;
		while (!"思明区".equals(found.dicList.get(at - 1).getStringValue("districtName")))
			at++;
		select(found.dic, at);
		assertEquals(1, found.adapter.list.size());
		assertEquals("J13 A", found.adapter.list.get(0).getStringValue("productName"));
		AppHost.launch(CityListActivity.class, new Intent());
	}
}
