package com.pribedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;
import com.bratato.host.FakePanel;
import com.bratato.host.FakeWifi;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi devices on the phone's network, found by a LAN search (answered at 127.0.0.1, the setting's
 * address), kept in the app's list, each opened by a login at its own address: the gas detector and the smart plug. */
@RunWith(RobolectricTestRunner.class)
public class MaSmartWifiDeviceListTest {
	/**
	 * NEW_PLUG joins the network only through the smart connection.
	 */
	static final String GAS = "00:1A:2B:3C:4D:01", PLUG = "00:1A:2B:3C:4D:02", NEW_PLUG = "00:1A:2B:3C:4D:03";

	/** The device list opened by explicit intent, then its add screen after a search of the network. */
	static Phone search() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").open("com.pribedex.MaSmartWifiDeviceList");
		// The sleep gives the search time to collect the answers.
		return phone.click("btn_add").click("btn_direct_search").sleep(2500);
	}

	static String text(Phone phone, String strId) {
		return ((TextView) phone.find(strId)).getText().toString();
	}

	static String xml(String strMac, String strKey, String strField) {
		// The fake device's live values, found by MAC; a key it lacks throws a
		// NullPointerException.
		return FakePanel.get().m_wifi.on(strMac).m_dev.m_xml.m_mapValues.get(strKey).get(strField);
	}

	@Test
	public void searchAddsTheDevicesAndTheGasDetectorIsWatched() throws Exception {
		Phone phone = search();
		String screen = phone.screen();
		// Search results list name, address and MAC. The added list, below, lists index, address
		// and name.
		assertTrue(screen, screen.contains("\"Gas detector\" \"127.0.0.2\" \"" + GAS + "\"") && screen.contains("\"Smart plug\" \"127.0.0.3\""));
		assertFalse(screen, screen.contains(NEW_PLUG));   // not on the network yet
		phone.click("btn_addall");
		screen = phone.screen();
		assertTrue(screen, screen.contains("[0] \"127.0.0.2\" \"Gas detector\"") && screen.contains("[1] \"127.0.0.3\" \"Smart plug\""));

		phone.item("lv_setting_system", 0, false);   // logs in at 127.0.0.2 and reads its status
		assertEquals("Gas: Normal Temperature: 24", text(phone, "tv_gas_status"));
		phone.click("btn_off");
		assertEquals("Control succeeded", phone.toasts.get(phone.toasts.size() - 1));
		assertEquals("TYP,STA|2", xml(GAS, "Gas/ChkGasSta", "Status"));
		phone.click("view_circle");
		assertEquals("Monitoring off", text(phone, "tv_current_status"));

		// Pushed by the device; settle() lets the app handle it before the screen is read.
		FakePanel.get().m_wifi.sense(GAS, 3);   // the detector smells gas and pushes it
		phone.settle();
		assertEquals("Gas: Gas leak alarm Temperature: 24", text(phone, "tv_gas_status"));
		assertEquals("ERR|00", xml(GAS, "Gas/PushGasSta", "Err"));   // the app acknowledged the push
	}

	@Test
	public void plugTakesThePhoneTimeAndSwitches() throws Exception {
		Phone phone = search().click("lv_device:Smart plug:btn_add");   // one device handed back to the list
		assertTrue(phone.screen().contains("[0] \"127.0.0.3\" \"Smart plug\""));
		phone.item("lv_setting_system", 0, false);
		assertTrue(phone.screen().contains("The plug's clock differs from the phone's"));
		phone.dialog("OK");
		// Checks only that the date is no longer the seeded one.
		assertFalse(xml(PLUG, "Plug/GetSysTime", "Date").startsWith("DAT,19|2024.05.01"));   // now the phone's time
		assertFalse(phone.screen().contains("The plug's clock differs"));

		phone.click("btn_switch");
		assertEquals("BOL|T", xml(PLUG, "Plug/GetSwSta", "Stat"));
		assertEquals(R.drawable.device_colorlight_on, shadowOf(((ImageView) phone.find("iv_status")).getDrawable()).getCreatedFromResId());
		phone.click("btn_switch");
		assertEquals("BOL|F", xml(PLUG, "Plug/GetSwSta", "Stat"));
		assertEquals(R.drawable.device_colorlight_off, shadowOf(((ImageView) phone.find("iv_status")).getDrawable()).getCreatedFromResId());
	}

	/** A new device joins once the smart connection sends the home network's password; a wrong one leaves it out. */
	@Test
	public void smartConnectionBringsANewDeviceOnlyWithThePassword() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").open("com.pribedex.MaSmartWifiAddDeviceActivity");
		phone.type("et_psw", "wrongpass").click("btn_sure").back().click("btn_direct_search").sleep(2500);
		assertFalse(phone.screen().contains(NEW_PLUG));
		phone.back().open("com.pribedex.MaSmartWifiAddDeviceActivity");
		// Takes the fake network's own password, so the test does not repeat it.
		phone.type("et_psw", FakePanel.get().m_wifi.m_strPsw).click("btn_sure").back().click("btn_direct_search").sleep(2500);
		assertTrue(phone.screen().contains("\"Smart plug 2\" \"127.0.0.4\" \"" + NEW_PLUG + "\""));
	}

	/** A device gone off the network takes no login: its screen refuses control. */
	@Test
	public void deviceOffTheNetworkIsNotControlled() throws Exception {
		Phone phone = search().click("btn_addall");
		FakeWifi.Dev gas = FakePanel.get().m_wifi.on(GAS);
		// Set after the add, before the device is opened, so the login at opening fails and the
		// status keeps its value.
		gas.m_bOnline = false;
		phone.item("lv_setting_system", 0, false).click("btn_on");
		assertEquals("Not logged in to the device", phone.toasts.get(phone.toasts.size() - 1));
		assertEquals("TYP,STA|1", gas.m_dev.m_xml.m_mapValues.get("Gas/ChkGasSta").get("Status"));
	}
}
