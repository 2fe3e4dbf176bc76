package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.activity.MaDeviceActivityTest;
import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The alarm list shows the current device's unread alarms of a day (today first), searched by date, marked read. */
@RunWith(RobolectricTestRunner.class)
public class MaAlarmListActivityTest {

	/**
	 * Counts the adapter's rows, so rows scrolled off screen count too.
	 */
	static int rows(Phone phone) {
		return ((ListView) phone.find("lv_list")).getAdapter().getCount();
	}

	@Test
	public void unreadAlarmsByDateMarkedRead() throws Exception {
		Phone phone = MaDeviceActivityTest.login().item("lv_module", 4, false);
		assertEquals(0, rows(phone));   // the seed's alarms are of May 2024
		phone.click("btn_search").type("year", "2024").type("month", "5").type("day", "1").click("btn_ok");
		assertTrue(phone.screen().contains("\"2024-05-01 12:30:00\" \"Burglary\""));
		assertEquals(1, rows(phone));
		// Deleting marks the alarm read and leaves it on the panel; only the first alarm changes,
		// as the checks below show.
		phone.click("btn_del").dialog("OK");
		assertEquals(0, rows(phone));
		FakePanel.Device p1 = FakePanel.get().device("P1");
		assertTrue(p1.m_listAlarms.get(0).m_bRead);
		assertFalse(p1.m_listAlarms.get(1).m_bRead);
		phone.click("btn_search").type("day", "2").click("btn_ok");   // the wheels keep May 2024
		assertTrue(phone.screen().contains("\"2024-05-02 09:15:00\" \"Fire\""));

		// Formatted like the seed's timestamps and stamped now, so it falls on today, the day the
		// list opens on.
		String strNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		FakePanel.get().alarm(p1, "1130", "Burglary", 4, strNow);   // an alarm of today, read from the Manage tab's list
		phone.back().click("Manage").click("btn_alarm");
		assertEquals(1, rows(phone));
	}
}
