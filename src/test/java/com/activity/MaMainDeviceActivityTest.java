package com.activity;

import static com.activity.MaDeviceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;

import com.bratato.R;
import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.network.MaSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alternate tab host (opened by explicit intent): the device tree by area, its filters and search, the device
 * page, the web tab and the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class MaMainDeviceActivityTest {

	@Test
	public void deviceTreePicksFiltersAndSearches() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaMainDeviceActivity");
		String strScreen = phone.screen();
		// Area headers and devices share one list: Home at 0, G1 at 2, Office at 3, F1 at 5.
		assertTrue(strScreen, strScreen.contains("[0] \"Home\"") && strScreen.contains("[2] \"GPRS Alarm Host(G1)\"")
				&& strScreen.contains("[3] \"Office\"") && strScreen.contains("[5] \"Fish-eye Camera(F1)\""));
		// Finds the icon view inside row 2 of the tree.
		ImageView icon = (ImageView) phone.find("lv_tree:2:id_treenode_icon");   // G1 is on-line
		// Compares the resource the icon was created from, which is not the off-line icon.
		assertNotEquals(R.drawable.tree_dev_offline, shadowOf(icon.getDrawable()).getCreatedFromResId());
		FakePanel.get().online("N1", false);
		phone.settle().click("edt_devId").item("lv_names", 2, false);   // the first tap lists the filters: off-line
		strScreen = phone.screen();
		// The off-line filter keeps N1 and drops P1.
		assertTrue(strScreen, strScreen.contains("\"Office NVR(N1)\"") && !strScreen.contains("(P1)"));
		phone.item("lv_tree", 2, false);
		// Tapping an off-line device is refused and opens no page.
		assertEquals("Offline", phone.toasts.get(phone.toasts.size() - 1));
		phone.click("edt_devId").item("lv_names", 0, false).item("lv_tree", 2, false);   // all, then G1
		assertEquals("GPRS Alarm Host(G1)", text(phone, "tv_name"));
		// Picking G1 also makes it the current device for the rest of the app.
		assertEquals("G1", MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId());
		phone.click("btn_back");
		phone.type("edt_devId", "X9").click("btn_searchId");
		assertEquals("No such device", phone.toasts.get(phone.toasts.size() - 1));
		phone.click("Web info");
		assertEquals("https://shop.example", shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());
		phone.click("Settings");
		assertEquals(MaHelpsActivity.class, phone.current().getClass());
	}
}
