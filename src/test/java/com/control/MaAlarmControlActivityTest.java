package com.control;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The arm/disarm page (the slide menu's Alarm, opened by intent) shows and sets the current panel's state. */
@RunWith(RobolectricTestRunner.class)
public class MaAlarmControlActivityTest {
	private static final String PAGE = "com.control.MaAlarmControlActivity";

	private static String status(Phone phone) {
		return ((TextView) phone.find("tv_status")).getText().toString();
	}

	@Test
	public void armsStaysAndDisarmsThePanel() throws Exception {
		Phone phone = SmartHome.login(1, PAGE);
		FakePanel.Device p1 = FakePanel.get().device("P1");
		assertEquals("Status: Disarmed", status(phone));
		phone.click("btn_stayDefense");
		assertEquals("Status: Stay armed", status(phone));
		// The panel stores 0 for disarmed, 1 for stay armed and 2 for armed.
		assertEquals(1, p1.m_s32Status);
		phone.click("btn_leaveDefense");
		assertEquals("Status: Armed", status(phone));
		assertEquals(2, p1.m_s32Status);
		phone.click("btn_back").open(PAGE);   // opened again: the state the server reported
		assertEquals("Status: Armed", status(phone));
		phone.click("btn_cancelDefense");
		assertEquals("Status: Disarmed", status(phone));
		assertEquals(0, p1.m_s32Status);
	}

	/** A local panel is asked for its state; its own report follows a change. */
	@Test
	public void localPanelReportsItsState() throws Exception {
		// Set before the page opens, so the page can only learn it by asking the panel.
		FakePanel.get().m_devLocal.m_s32Status = 1;
		Phone phone = SmartHome.local(PAGE);
		assertEquals("Status: Stay armed", status(phone));
		// The state shown after the change is the panel's own report.
		phone.click("btn_leaveDefense");
		assertEquals("Status: Armed", status(phone));
		assertEquals(2, FakePanel.get().m_devLocal.m_s32Status);
	}

	@Test
	public void panelOffLineKeepsItsState() throws Exception {
		Phone phone = SmartHome.login(1, PAGE);
		// Off line only after the page has loaded, so the page still sends the request.
		FakePanel.get().device("P1").m_s32Online = 0;
		phone.click("btn_leaveDefense");
		// The request fails: the page and the panel both stay disarmed.
		assertEquals("Status: Disarmed", status(phone));
		assertEquals(0, FakePanel.get().device("P1").m_s32Status);
	}
}
