package com.activity;

import static com.activity.MaDeviceActivityTest.module;
import static com.activity.MaDeviceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alternate device home (opened by explicit intent): arm state, the module grid per device type, select
 * device, and the panel's wireless learning (MaDeviceConfigActivity). */
@RunWith(RobolectricTestRunner.class)
public class MaIndexActivityTest {

	static Phone index() throws Exception {
		// Opens the activity by class name after the platform login on P1.
		return MaDeviceActivityTest.login().open("com.activity.MaIndexActivity");
	}

	@Test
	public void armAndModuleGridFollowTheSelectedDevice() throws Exception {
		Phone phone = index().click("btn_leaveDefense");
		assertEquals("Status: Armed", text(phone, "tv_status"));
		// Arming is checked on the panel's own device record, not only on the label.
		assertEquals(2, FakePanel.get().device("P1").m_s32Status);
		phone.click("btn_cancelDefense");
		assertEquals("Status: Disarmed", text(phone, "tv_status"));
		FakePanel.get().online("P1", false);
		// settle() lets the app take in the off-line state before the tap; the tap is then refused
		// with "Offline".
		phone.settle().click("btn_leaveDefense");
		assertEquals("Offline", phone.toasts.get(phone.toasts.size() - 1));
		// Back on line so the module taps below open their screens.
		FakePanel.get().online("P1", true);
		String[] astrP1 = {"activity.MaRealActivity", "activity.MaVideoReplayActivity", "activity.MaImageGridViewActivity",
				"control.MaSmartHomeActivity", "activity.MaDeviceConfigActivity", "control.MaAlarmListActivity",
				"activity.MaSelectDeviceActivity"};   // [7] settings: see the G1 list
		for (int i = 0; i < astrP1.length; i++) {
			// Grid position i must open astrP1[i]. Reordering the grid breaks this loop.
			assertEquals("com." + astrP1[i], module(phone, i));
		}
		// Module 6 opens device selection; row 1 there is G1, which swaps the grid.
		phone.item("lv_module", 6, false).item("lv_list", 1, false);
		assertEquals("GPRS Alarm Host(G1)", text(phone, "tv_name"));
		phone.back();
		String[] astrG1 = {"SettingBypassActivity", "SettingSmartSwtichActivity", "SettingLogActivity",
				"MainGridViewSettingActivity", "activity.MaSelectDeviceActivity", "MainGridViewSettingActivity"};
		for (int i = 0; i < astrG1.length; i++) {
			// Entries starting "activity" live under com.; the others live under com.miledor.
			assertEquals(astrG1[i].startsWith("activity") ? "com." + astrG1[i] : "com.miledor." + astrG1[i], module(phone, i));
		}
		assertTrue(phone.top().isFinishing());   // the last module leaves this home
	}

	/** A local panel: its arm state is read from the panel; its refusal toasts. */
	@Test
	public void localPanelStateAndRefusals() throws Exception {
		// Set before login, so the local panel reports status 1 ("Stay armed") when the home
		// opens.
		FakePanel.get().m_devLocal.m_s32Status = 1;
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_local");
		phone.type("edt_id", "admin").type("edt_ip", "127.0.0.1").click("btn_save").click("layout_userId").item("lv_account", 0, false);
		phone.type("edv_psw", "1234").click("btn_login").open("com.activity.MaIndexActivity");
		assertEquals("Status: Stay armed", text(phone, "tv_status"));
		assertEquals("com.activity.MaDeviceConfigActivity", module(phone, 4));
		assertEquals("com.activity.MaSelectDeviceActivity", module(phone, 5));
		// Taken off line after login. A local panel's refusal reads "Control failed", not
		// "Offline", and its status stays 1.
		FakePanel.get().m_devLocal.m_s32Online = 0;
		phone.click("btn_leaveDefense");
		assertEquals("Control failed", phone.toasts.get(phone.toasts.size() - 1));
		assertEquals(1, FakePanel.get().m_devLocal.m_s32Status);
	}

	/** Learns a door contact and a remote into the panel's image, hears nothing, deletes the door: the panel keeps it. */
	@Test
	public void wirelessLearningAddsAndDeletesPanelDevices() throws Exception {
		// Module 4 is MaDeviceConfigActivity, as in the P1 grid.
		Phone phone = index().item("lv_module", 4, false).click("btn_add");
		assertEquals("Add the learned device: Door contact\nID: 161001001", text(phone, "message"));
		phone.dialog("OK");
		// The next learn hears the remote control instead of the door contact.
		FakePanel.get().m_s32LearnType = 4;
		phone.click("btn_add").dialog("OK");
		String strScreen = phone.screen();
		assertTrue(strScreen, strScreen.contains("[0] \"Door contact\" \"161001001\"") && strScreen.contains("[1] \"Remote control\" \"161004002\""));
		// -1 makes the learn hear nothing, so it ends in the timeout message.
		FakePanel.get().m_s32LearnType = -1;
		phone.click("btn_add");
		assertEquals("No device was heard in time", text(phone, "message"));
		// A long press on row 0 deletes the door contact. Reopening module 4 reads the list again
		// from the panel.
		phone.dialog("OK").item("lv_list", 0, true).dialog("OK").back().item("lv_module", 4, false);
		strScreen = phone.screen();
		assertTrue(strScreen, strScreen.contains("[0] \"Remote control\" \"161004002\"") && !strScreen.contains("[1]"));
	}
}
