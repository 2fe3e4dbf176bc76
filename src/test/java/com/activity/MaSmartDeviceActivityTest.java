package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.control.SmartHome;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older smart-device manager (opened by intent) on the local panel's empty smart home: adds an area and a
 * light (a wrong address is refused), opens and closes it, deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MaSmartDeviceActivityTest {

	@Test
	public void addsControlsAndDeletesADevice() throws Exception {
		Phone phone = SmartHome.local("com.activity.MaSmartDeviceActivity").click("btn_menu").item("lv_menu", 1, false);
		phone.item("gv_addAreaTable", 0, false).dialog("OK");
		// Held by reference, so the asserts below see the panel's list change as the app adds and
		// deletes.
		List<Map<String, String>> devs = FakePanel.get().m_devLocal.m_xml.m_listDevs;
		// Panel values read "TYPE,…|value": a string carries its length (4 for Hall, 9 for the
		// address), an S32 its range 0 to 65535.
		assertEquals("STR,4|Hall", FakePanel.get().m_devLocal.m_xml.m_listAreas.get(0).get("Name"));
		// Cell 6 of the device table is the light; a four-digit address is refused and nothing
		// reaches the panel.
		phone.click("btn_menu").item("lv_menu", 2, false).item("gv_addDeviceTable", 6, false).type("edt_deviceAddr", "1234").dialog("OK");
		assertTrue(devs.isEmpty());   // an address is nine digits
		phone.click("btn_menu").item("lv_menu", 2, false).item("gv_addDeviceTable", 6, false).type("edt_deviceAddr", "123456789").dialog("OK");
		assertTrue(phone.screen().contains("[0] \"Light\" \"Open\" \"Close\""));
		assertEquals("STR,9|123456789", devs.get(0).get("WlId"));

		phone.click("lv_device:0:btn_open");
		assertEquals("Control succeeded", phone.toasts.get(phone.toasts.size() - 1));
		// Open writes status 1 and close writes 2.
		assertEquals("S32,0,65535|1", devs.get(0).get("S0/StatusInt"));
		phone.click("lv_device:0:btn_close");
		assertEquals("S32,0,65535|2", devs.get(0).get("S0/StatusInt"));
		// Row 1 of the long-press menu deletes, once OK confirms it.
		phone.longClick("lv_device:0:layout_smart_device").item("lv_list", 1, false).dialog("OK");
		assertTrue(devs.isEmpty());
		assertFalse(phone.screen().contains("\"Light\""));
	}

	/** A device gone from the panel behind the app's back: controlling it fails and says so. */
	@Test
	public void controlOfAGoneDeviceFails() throws Exception {
		FakePanel.get().m_devLocal.m_xml.area("Hall", 1);
		FakePanel.get().m_devLocal.m_xml.device(7, "Lamp", 1, 1);
		Phone phone = SmartHome.local("com.activity.MaSmartDeviceActivity");
		// Emptied after the screen has loaded, so Lamp is still listed and its control goes to a
		// device the panel no longer has.
		FakePanel.get().m_devLocal.m_xml.m_listDevs.clear();
		phone.click("lv_device:Lamp:btn_open");
		assertEquals("Control failed", phone.toasts.get(phone.toasts.size() - 1));
	}
}
