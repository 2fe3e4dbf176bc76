package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.TabWidget;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Device tab of the main screen: arm state, module list, a pushed arm state, log out and exit. */
@RunWith(RobolectricTestRunner.class)
public class MaDeviceActivityTest {

	/** Launches the app, adds the platform account demo at this machine and logs in: the Device tab of P1. */
	public static Phone login() throws Exception {
		// The first dialog is confirmed, then the account list creates the platform account.
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		// back returns from the account list to the login screen, where the password is typed.
		phone.type("edt_id", "demo").type("edt_ip", "127.0.0.1").click("btn_save").back();
		return phone.type("edv_psw", "123456").click("btn_login");
	}

	static String text(Phone phone, String strId) {
		return ((TextView) phone.find(strId)).getText().toString();
	}

	/** The class a module row starts (the row's screen itself is tested elsewhere). */
	static String module(Phone phone, int s32Row) {
		((ListView) phone.find("lv_module")).performItemClick(null, s32Row, 0);
		// Only the intent Robolectric recorded is read, not the started screen. Each call consumes
		// one recorded start.
		return shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void armStayDisarmAndClearFollowThePanel() throws Exception {
		Phone phone = login();
		FakePanel.Device p1 = FakePanel.get().device("P1");
		assertEquals("Current device: Home Panel(P1)", text(phone, "tv_device"));
		assertEquals("Status: Disarmed", text(phone, "tv_status"));
		phone.click("btn_leaveDefense");
		assertEquals("Status: Armed", text(phone, "tv_status"));
		// The panel keeps 2 for armed, 1 for stay armed and 0 for disarmed, as asserted here.
		assertEquals(2, p1.m_s32Status);
		phone.click("btn_stayDefense");
		assertEquals("Status: Stay armed", text(phone, "tv_status"));
		assertEquals(1, p1.m_s32Status);
		phone.click("btn_cancelDefense").click("btn_clearAlarm");
		assertEquals("Status: Disarmed", text(phone, "tv_status"));
		assertEquals(0, p1.m_s32Status);
		// The panel's last log is still the disarm, after clearing the alarm as well.
		assertTrue(p1.m_listLogs.get(p1.m_listLogs.size() - 1).endsWith("1401 disarm"));
	}

	/** The art: the picked tab's word stands out from the bar and the other tabs; each module shows its own image. */
	@Test
	public void tabsAndModulesShowTheirArt() throws Exception {
		Phone phone = login();
		TabWidget tabs = (TabWidget) phone.top().findViewById(android.R.id.tabs);
		// Tab 0 is the one picked right after login.
		int s32Picked = ((TextView) tabs.getChildAt(0).findViewById(android.R.id.title)).getCurrentTextColor();
		int s32Other = ((TextView) tabs.getChildAt(1).findViewById(android.R.id.title)).getCurrentTextColor();
		// The cast fails if the tab background stops being a plain colour.
		int s32Bar = ((ColorDrawable) tabs.getChildAt(0).getBackground()).getColor();
		assertTrue(s32Picked != s32Other && s32Picked != s32Bar && s32Other != s32Bar);
		ListView list = (ListView) phone.find("lv_module");
		Adapter adapter = list.getAdapter();
		int[] s32Colours = new int[2];
		for (int i = 0; i < 2; i++) {
			View icon = adapter.getView(i, null, list).findViewById(com.bratato.R.id.iv_icon);
			// Layer 0 of the icon background is the coloured shape. It must have a size, or the
			// image would not show.
			GradientDrawable shape = (GradientDrawable) ((LayerDrawable) icon.getBackground()).getDrawable(0);
			assertTrue(shape.getIntrinsicWidth() > 0);
			s32Colours[i] = shape.getColor().getDefaultColor();
		}
		assertNotEquals(s32Colours[0], s32Colours[1]);
	}

	@Test
	public void armRefusedByThePanelOfflineOrWithoutPermission() throws Exception {
		Phone phone = login();
		FakePanel.get().device("P1").m_s32Online = 0;   // the server knows, the app not yet: the panel refuses
		phone.click("btn_leaveDefense");
		assertEquals("Control failed", phone.toasts.get(phone.toasts.size() - 1));
		FakePanel.get().online("P1", false);   // now the server tells the app
		// settle lets the offline push reach the app. The app then refuses by itself with
		// "Offline".
		phone.settle().click("btn_leaveDefense");
		assertEquals("Offline", phone.toasts.get(phone.toasts.size() - 1));
		FakePanel.get().online("P1", true);
		// Every permission bit except 17 is set. Permissions are read at login, so the test logs
		// out and back in before trying.
		FakePanel.get().m_mapUsers.get("demo").m_s32Permiss = ~(1 << 17);
		phone.menu("action_unlogin").type("edv_psw", "123456").click("btn_login").click("btn_stayDefense");
		assertEquals("No permission", phone.toasts.get(phone.toasts.size() - 1));
		assertEquals(0, FakePanel.get().device("P1").m_s32Status);
	}

	@Test
	public void moduleListFollowsTheDeviceType() throws Exception {
		Phone phone = login();
		// The expected classes are listed in row order of P1's module list.
		String[] astrP1 = {"activity.MaRealActivity", "activity.MaVideoReplayActivity", "control.MaSmartHomeActivity",
				"miledor.MainGridViewSettingActivity", "control.MaAlarmListActivity"};
		for (int i = 0; i < astrP1.length; i++) {
			assertEquals("com." + astrP1[i], module(phone, i));
		}
		// Row 1 of the Manage list makes G1 current. The Device tab then shows G1's modules, which
		// differ from P1's.
		phone.click("Manage").item("lv_list", 1, false).click("Device");
		assertEquals("Current device: GPRS Alarm Host(G1)", text(phone, "tv_device"));
		String[] astrG1 = {"miledor.SettingBypassActivity", "miledor.SettingSmartSwtichActivity", "miledor.SettingLogActivity",
				"miledor.MainGridViewSettingActivity", "control.MaAlarmListActivity"};
		for (int i = 0; i < astrG1.length; i++) {
			assertEquals("com." + astrG1[i], module(phone, i));
		}
	}

	/** The panel is set to stay at its keypad while the user reads the alarm list: the push updates the Device tab. */
	@Test
	public void pushedArmStateUpdatesTheDeviceTab() throws Exception {
		// Row 4 opens the alarm list, so the push arrives while the Device tab is not on top.
		Phone phone = login().item("lv_module", 4, false);
		FakePanel.get().raise("P1", "3441", "", 0);
		phone.settle();
		// Entry 0 of the stack is the main ActivityGroup. The Device tab is read there while the
		// alarm list is still open.
		ActivityGroup main = (ActivityGroup) phone.stack.get(0).get();
		TextView tvStatus = main.getLocalActivityManager().getActivity("Device").findViewById(com.bratato.R.id.tv_status);
		assertEquals("Status: Stay armed", tvStatus.getText().toString());
		phone.back();
		assertEquals("Status: Stay armed", text(phone, "tv_status"));
	}

	/** The options menu logs out to the login screen (the stop intent reaches NetworkService) or exits the app. */
	@Test
	public void menuLogsOutOrExits() throws Exception {
		Phone phone = login().menu("action_unlogin");
		assertEquals(MaLoginActivity.class, phone.top().getClass());
		// Logging out leaves only the login screen.
		assertEquals(1, phone.stack.size());
		assertTrue(phone.services.containsKey("com.server.NetworkService"));
		phone.type("edv_psw", "123456").click("btn_login").menu("action_exit");
		// Exit finishes every activity.
		assertTrue(phone.stack.isEmpty());
	}
}
