package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An alarm the push server delivers through PushService pops up MaAlarmActivity, which the user acknowledges;
 * and through PushService the arm-state push reaches the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class MaAlarmActivityTest {

	/**
	 * The vibrator stands in for the siren: it runs while the alarm screen is up and stops once
	 * the alarm is acknowledged.
	 */
	private static boolean siren(Phone phone) {
		return shadowOf((Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private static void showsFrontDoor(Phone phone) {
		assertEquals(MaAlarmActivity.class, phone.top().getClass());
		String strScreen = phone.screen();
		assertTrue(strScreen, strScreen.contains("\"Zone: 3\"") && strScreen.contains("\"Zone name: Front door\"")
				&& strScreen.contains("\"Type: Entry/exit alarm\"") && strScreen.contains("\"Alarm: Entry/exit alarm(P1)\""));
		assertTrue(siren(phone));
	}

	/** Armed away with the front door open: the exit delay passes, the alarm pops up with its video; acknowledged. */
	@Test
	public void alarmAfterArmingPopsUpAndIsAcknowledged() throws Exception {
		Phone phone = MaDeviceActivityTest.login().click("btn_leaveDefense");
		assertEquals("Home Panel(P1) Arm", phone.toasts.get(phone.toasts.size() - 1));
		// After 29 s the exit delay has not yet ended and the main screen is still on top. One
		// more second brings the alarm up.
		assertEquals(MaMainActivity.class, phone.waitMs(29000).top().getClass());
		showsFrontDoor(phone.waitMs(1000));
		phone.click("btn_alarm").dialog("button1");
		assertEquals(MaMainActivity.class, phone.top().getClass());
		assertEquals("Control succeeded", phone.toasts.get(phone.toasts.size() - 1));
		assertFalse(siren(phone));
		// The acknowledgement must reach the panel: the alarm at index 2 is the 1134 and carries
		// m_bAck.
		FakePanel.Alarm alarm = FakePanel.get().device("P1").m_listAlarms.get(2);
		assertTrue(alarm.m_strCode.equals("1134") && alarm.m_bAck);
	}

	/** An alarm raised while the phone was logged out waits on the server; logging in starts the push and brings it. */
	@Test
	public void alarmWaitingOnTheServerPopsUpAtLogin() throws Exception {
		// Raised before login, so it can only arrive through the push that login starts.
		FakePanel.get().raise("P1", "1134", "Entry/exit alarm", 3);
		Phone phone = MaDeviceActivityTest.login();
		showsFrontDoor(phone);
		phone.click("btn_back");
		assertEquals(MaMainActivity.class, phone.top().getClass());
		assertFalse(siren(phone));
	}
}
