package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panel's event log of a day (opened by explicit intent), read from the panel's 48-byte records. */
@RunWith(RobolectricTestRunner.class)
public class MaLogActivityTest {

	@Test
	public void logOfTheChosenDayShowsItsEvents() throws Exception {
		// Arming first puts exactly one event into today's log.
		Phone phone = MaDeviceActivityTest.login().click("btn_leaveDefense").open("com.activity.MaLogActivity").click("btn_ok");
		String strScreen = phone.screen();
		assertTrue(strScreen, strScreen.contains("Remote\" \"Arm\" \"Zone:0\"") && !strScreen.contains("[1]"));   // today's
		phone.click("btn_back").open("com.activity.MaLogActivity").type("year", "2024").type("month", "5").type("day", "1");
		strScreen = phone.click("btn_ok").screen();
		assertTrue(strScreen, strScreen.contains("[0] \"1\" \"2024-05-01 08:00:00        Remote\" \"Arm\"")
				&& strScreen.contains("[1] \"2\" \"2024-05-01 18:00:00        Remote\" \"Disarm\""));
	}

	@Test
	public void logNeedsItsPermissionAndTheDeviceOnLine() throws Exception {
		// Every right but bit 4 is set, so only the log's permission is missing.
		FakePanel.get().m_mapUsers.get("demo").m_s32Permiss = ~(1 << 4);
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaLogActivity").click("btn_ok");
		assertEquals("No permission", phone.toasts.get(phone.toasts.size() - 1));
		FakePanel.get().online("P1", false);
		// settle() lets the off-line state arrive before the log is opened again.
		phone.settle().click("btn_back").open("com.activity.MaLogActivity").click("btn_ok");
		assertEquals("Offline", phone.toasts.get(phone.toasts.size() - 1));
	}
}
