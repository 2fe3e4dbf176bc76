package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activity.MaAddRfDeviceActivity;
import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.tech.xml.XmlDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smart home's areas and devices from the panel's Home lists; on/off, edit, delete, refresh, add by search. */
@RunWith(RobolectricTestRunner.class)
public class MaSmartHomeActivityTest {

	@Test
	public void listsSwitchesEditsAndDeletes() throws Exception {
		Phone phone = SmartHome.open("P1");
		String screen = phone.screen();
		// The smart home opens on the first area, so area 2's devices stay out of the list.
		assertTrue(screen, screen.contains("[1] \"Bedroom\"") && screen.contains("\"Ceiling light\" [ ]"));
		assertFalse(screen, screen.contains("Bedside lamp"));   // area 2's device
		phone.click("lv_device:Ceiling light:sbtn_ctrl");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("onOffStatus=1", SmartHome.status("Ceiling light", 0));
		assertTrue(phone.screen().contains("\"Ceiling light\" [x]"));
		// The refresh re-reads the panel and the switched state survives it.
		phone.click("btn_menu").item("popup_edit_area_listview", 1, false);   // refresh
		assertTrue(phone.screen().contains("\"Ceiling light\" [x]"));

		// The long-press menu: row 0 renames, row 1 deletes.
		phone.longClick("lv_device:Ceiling light:layout_smart_device").item("lv_list", 0, false);
		phone.type("edt_areaName", "Hall light").dialog("OK");
		assertTrue(phone.screen().contains("\"Hall light\" [x]"));
		phone.click("lv_device:Hall light:sbtn_ctrl");   // the second tap turns it off
		assertEquals("onOffStatus=2", SmartHome.status("Hall light", 0));
		phone.longClick("lv_device:Front door:layout_smart_device").item("lv_list", 1, false).dialog("OK");
		assertNull(SmartHome.dev("Front door"));
		assertFalse(phone.screen().contains("Front door"));

		// Renames area 2 to Guest room, then deletes area 1, Living room, leaving one area on the
		// panel.
		phone.item("gv_area", 1, true).item("lv_list", 0, false).type("edt_areaName", "Guest room").dialog("OK");
		phone.item("gv_area", 0, true).item("lv_list", 1, false).dialog("OK");
		screen = phone.screen();
		assertTrue(screen, screen.contains("[0] \"Guest room\"") && !screen.contains("Living room"));
		assertEquals(1, FakePanel.get().device("P1").m_xml.m_listAreas.size());
	}

	@Test
	public void anAreaListsItsOwnDevicesAndARenameKeepsThere() throws Exception {
		// Row 1 is Bedroom, area number 2.
		Phone phone = SmartHome.open("P1").item("gv_area", 1, false);
		String screen = phone.screen();
		assertTrue(screen, screen.contains("\"Bedside lamp\" [ ]") && !screen.contains("Ceiling light"));
		phone.longClick("lv_device:Bedside lamp:layout_smart_device").item("lv_list", 0, false);
		phone.type("edt_areaName", "Night lamp").dialog("OK");
		assertTrue(phone.screen().contains("\"Night lamp\" [ ]"));
		assertEquals(2, XmlDevice.getS32Value(SmartHome.dev("Night lamp").get("AreaNo")));   // Bedroom's number
	}

	@Test
	public void addsADeviceTheSearchFinds() throws Exception {
		// Menu row 0 opens the RF add screen; layout_config runs its search.
		Phone phone = SmartHome.open("P1").click("btn_menu").item("popup_edit_area_listview", 0, false);
		assertEquals(MaAddRfDeviceActivity.class, phone.top().getClass());
		phone.click("layout_config");
		assertTrue(phone.screen().contains("\"Wireless alarm\" \"A10000001\" \"Add\""));
		phone.click("lv_setting_system:0:btn_add").type("edt_deviceName", "Hall alarm").dialog("OK");
		assertTrue(phone.screen().contains("\"Hall alarm\" \"A10000001\" \"Added\""));
		phone.back();
		assertTrue(phone.screen().contains("\"Hall alarm\" \"Normal\""));
		// The RF id lands in the device's WlId, and no nearby entry keeps an RF id afterwards.
		assertEquals("STR,9|A10000001", SmartHome.dev("Hall alarm").get("WlId"));
		assertTrue(FakePanel.get().device("P1").m_xml.m_listNearby.stream().noneMatch(d -> d.containsKey("WlId")));
	}

	/** A device gone from the panel behind the app's back: switching it fails and says so. */
	@Test
	public void controlOfAGoneDeviceFails() throws Exception {
		Phone phone = SmartHome.open("P1");
		// Removed after the list is shown, so the row still exists and the tap reaches the panel.
		FakePanel.get().device("P1").m_xml.m_listDevs.remove(SmartHome.dev("Ceiling light"));
		phone.click("lv_device:Ceiling light:sbtn_ctrl");
		assertEquals("Control failed", SmartHome.lastToast(phone));
	}
}
