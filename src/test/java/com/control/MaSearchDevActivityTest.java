package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screens (no shown popup leads to them: opened by intent with the area they read) pair the Zigbee
 * and Wi-Fi devices nearby; the RF search's menu adds an "other" device. */
@RunWith(RobolectricTestRunner.class)
public class MaSearchDevActivityTest {

	@Test
	public void searchesPairTheDevicesNearby() throws Exception {
		// AREA_NUM gives the area the screen reads; layout_config starts the search.
		Phone phone = SmartHome.open("P1").open("com.control.MaSearchZigbeeDevActivity", "AREA_NUM=1").click("layout_config");
		// Zigbee rows are found by the address they show.
		phone.click("lv_setting_system:00124B0001A2B3C4:btn_add").type("edt_deviceName", "Bedroom curtain").dialog("OK");
		assertTrue(phone.screen().contains("\"00124B0001A2B3C4\" \"Added\""));
		assertEquals("STR,16|00124B0001A2B3C4", SmartHome.dev("Bedroom curtain").get("ZgbAddr"));

		phone.back().open("com.control.MaSearchWifiDevActivity", "AREA_NUM=1").click("lv_setting_system:0:btn_add").dialog("OK");
		assertTrue(phone.screen().contains("\"AC:CF:23:12:34:56\" \"Added\""));
		assertTrue(FakePanel.get().device("P1").m_xml.m_listNearby.size() == 1);

		phone.back().open("com.control.MaSearchRfDevActivity", "AREA_NUM=1");
		assertTrue(phone.screen().contains("\"A10000001\" \"Add\""));
		// The RF search's menu adds the "other" device; gv_dev item 1 gives the Wireless alarm
		// that the smart home then lists.
		phone.click("btn_save").item("popup_edit_area_listview", 1, false).item("gv_dev", 1, false).dialog("OK");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals(MaSmartHomeActivity.class, phone.top().getClass());
		assertTrue(phone.screen().contains("\"Wireless alarm\" \"Normal\""));
	}
}
