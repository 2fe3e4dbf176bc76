package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.control.SmartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device without the smart-home bit (N1) gets the switch screen: areas and switches kept on the phone, the
 * switches set and read through the panel. */
@RunWith(RobolectricTestRunner.class)
public class MaHallEavsActivityTest {

	@Test
	public void switchesAreSetAndRead() throws Exception {
		Phone phone = SmartHome.open("N1", 1);
		assertEquals(MaHallEavsActivity.class, phone.top().getClass());
		phone.click("btn_ctrl").item("lv_menu", 0, false).item("gv_addAreaTable", 0, false).dialog("OK").back();
		// Tile 5 with address 3 becomes the Lamp. The panel stores it under switch key 2.
		phone.click("btn_ctrl").item("lv_menu", 1, false).item("gv_addDeviceTable", 5, false).type("edt_deviceAddr", "3").dialog("OK").back();
		assertTrue(phone.screen().contains("[0] \"Hall\"") && phone.screen().contains("[0] \"Lamp\""));
		phone.click("lv_device:Lamp:btn_ctrl");
		assertEquals("Switched on", phone.toasts.get(phone.toasts.size() - 1));
		assertEquals(Integer.valueOf(1), FakePanel.get().device("N1").m_mapSwitch.get(2));
		// The switch button shows the on state as selected.
		assertTrue(phone.find("lv_device:Lamp:btn_ctrl").isSelected());
		phone.click("lv_device:Lamp:btn_refresh").click("lv_device:Lamp:btn_ctrl");   // the refresh reads it on
		// The refresh reads the switch as on, so the next click turns it off.
		assertEquals("[Refreshed, Switched off]", phone.toasts.subList(phone.toasts.size() - 2, phone.toasts.size()).toString());
		assertEquals(Integer.valueOf(0), FakePanel.get().device("N1").m_mapSwitch.get(2));
	}

	@Test
	public void offlineDeviceIsTurnedAway() throws Exception {
		Phone phone = SmartHome.open("N1", 0);
		// The offline device gets a dialog instead of the switch screen.
		assertTrue(phone.screen().contains("message TextView \"Offline\""));
		phone.dialog("OK");
		// Confirming it returns to the Device tab.
		assertEquals(MaDeviceActivity.class, phone.current().getClass());
	}
}
