package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J41: an alarm the push server delivers through PushService pops up MaAlarmActivity, which the user acknowledges. */
@RunWith(RobolectricTestRunner.class)
public class MaAlarmActivityTest {

	static Phone login() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		phone.type("edt_id", "demo").type("edt_psw", "").type("edt_ip", "127.0.0.1").click("btn_save").back();
		return phone.type("edv_psw", "123456").click("btn_login");
	}

	static String rows(Phone phone) {
		return phone.screen().replaceAll("(?s).*lv_info ListView\n(.*?)\n  \\S.*", "$1");
	}

	/** An alarm raised while the phone was logged out waits on the server; logging in connects the push and brings it. */
	@Test
	public void alarmWaitingOnTheServerPopsUpAtLoginAndIsAcknowledged() throws Exception {
		FakePanel.Alarm alarm = FakePanel.get().raise("P1", "1134", "Entry/exit alarm", 3);
		Phone phone = login();
		assertEquals(MaAlarmActivity.class, phone.top().getClass());
		String strRows = rows(phone);
		assertTrue(strRows, strRows.contains("Zone: 3") && strRows.contains("Zone name: Front door") && strRows.contains("Type: Entry/exit alarm"));
		assertTrue(shadowOf((Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		phone.click("btn_alarmTwo").dialog("button1");
		assertEquals(MaMainActivity.class, phone.top().getClass());
		assertEquals("Ctrl success", phone.toasts.get(phone.toasts.size() - 1));
		assertTrue(alarm.m_bAck);
		assertTrue(!shadowOf((Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
