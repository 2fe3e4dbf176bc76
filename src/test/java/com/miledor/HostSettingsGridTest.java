package com.miledor;

import static com.miledor.GprsHostSettingsTest.host;
import static com.miledor.GprsHostSettingsTest.on;
import static com.miledor.GprsHostSettingsTest.rows;
import static com.miledor.GprsHostSettingsTest.text;
import static com.miledor.GprsHostSettingsTest.value;
import static com.miledor.GprsHostSettingsTest.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.MaApplication;
import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The rest of the host settings grid (Device tab module [3] of G1, or of the Wi-Fi host W1): each page reads
 * the host's values, an edit is saved to the host and reads back when the page opens again; entries out of range are
 * refused. */
@RunWith(RobolectricTestRunner.class)
public class HostSettingsGridTest {
	private static final String LIST = "lv_setting_system";

	/**
	 * s32Item is the cell of the settings grid.
	 */
	private static Phone grid(int s32Item) throws Exception {
		return host().item("lv_module", 3, false).item("gv_setting", s32Item, false);
	}

	/** A field of a Host page of a device, e.g. field("G1", "GetSys", "ExitDelay"). */
	private static String field(String strDev, String strSub, String strField) {
		// Null when the app never wrote that page; assertNull below relies on this.
		Map<String, String> values = FakePanel.get().device(strDev).m_xml.m_mapValues.get("Host/" + strSub);
		return values == null ? null : values.get(strField);
	}

	/** Opens row n of the page and saves the text typed in the editor. */
	private static Phone edit(Phone phone, int s32Row, String strText) throws Exception {
		// Only the editor's save. Most pages write to the host on a second btn_save, which callers
		// add; the phone page sends at once.
		return phone.item(LIST, s32Row, false).type("edt_content", strText).click("btn_save");
	}

	private static String toast(Phone phone) {
		// Fails if no toast was shown.
		return phone.toasts.get(phone.toasts.size() - 1);
	}

	private static String content(Phone phone, int s32Row) {
		return text(phone, LIST + ":" + s32Row + ":tv_content");
	}

	@Test
	public void alarmCenterPhoneNetworkAndRelay() throws Exception {
		Phone phone = grid(0).item(LIST, 0, false);
		edit(phone, 1, "12");
		assertEquals("Invalid entry", toast(phone));   // an account number has 4 to 8 digits
		// A refused entry leaves the editor open, so the retry types into it without reopening the
		// row.
		phone.type("edt_content", "5678").click("btn_save");
		edit(phone, 4, "02055509999").click("btn_save");
		assertEquals("NUM,4,8|5678", field("G1", "GetTel", "Code"));
		assertEquals("STR,20|02055509999", value("Host/GetTel", 1, ""));
		phone.back().item(LIST, 1, false).click(LIST + ":0:sbtn_zone_bypass");
		edit(phone, 1, "10.0.0.300");
		assertEquals("Invalid entry", toast(phone));
		phone.type("edt_content", "10.0.0.21").click("btn_save").click("btn_save");
		assertEquals("BOL|T", field("G1", "GetServ", "En"));
		assertEquals("IPA,15|10.0.0.21", field("G1", "GetServ", "Ip"));
		edit(phone.back().item(LIST, 2, false), 3, "G1-relay").click("btn_save");
		assertEquals("STR,16|G1-relay", field("G1", "GetPairServ", "Id"));
		phone.back().item(LIST, 0, false);
		assertEquals("5678", content(phone, 1));
		assertEquals("02055509999", content(phone, 4));
	}

	@Test
	public void networkAndVersion() throws Exception {
		Phone phone = grid(1).click(LIST + ":0:sbtn_zone_bypass");
		edit(phone, 1, "192.168.1.50").click("btn_save");
		assertEquals("BOL|T", field("G1", "GetNet", "Dhcp"));
		phone.back().item("gv_setting", 1, false);
		assertEquals("192.168.1.50", content(phone, 1));
		phone.back().click("btn_ctrl");
		// btn_ctrl leads to the version page.
		assertEquals("V1.0.0", content(phone, 0));
	}

	@Test
	public void wifiHostJoinsANetworkAndRestarts() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		phone.type("edt_id", "wifi").type("edt_ip", "127.0.0.1").click("btn_save").back();
		// The "wifi" account's host is W1, the one the asserts below read.
		phone.type("edv_psw", "123456").click("btn_login").item("lv_module", 3, false).item("gv_setting", 1, false);
		phone.item(LIST, 0, false);
		assertEquals("192.168.1.100", content(phone, 2));   // row 0 says a change needs a restart
		phone.back().item(LIST, 1, false).item(LIST, 0, false).item(LIST, 1, false);   // "Guest", an open network nearby
		assertEquals("Open", content(phone, 1));
		// Cancel leaves the host's network unchanged, which the next line checks.
		phone.click("btn_save").click("Cancel");   // no password: the app asks first
		assertEquals("STR,32|HomeWiFi", field("W1", "GetWifiAp", "Ssid"));
		edit(phone, 2, "secret99").click("btn_save").click("OK");   // restart now
		assertEquals("STR,5|Guest", field("W1", "GetWifiAp", "Ssid"));
		assertEquals("TYP,OPEN|0", field("W1", "GetWifiAp", "Secure"));
		assertEquals("PWD,64|secret99", field("W1", "GetWifiAp", "Pwd"));
		// Each restart the app asks for adds one to the host's count.
		assertEquals(1, FakePanel.get().device("W1").m_xml.m_s32Reboots);
		phone.back().back().click("btn_ctrl").item(LIST, 0, false);
		assertEquals("V1.0.0", content(phone, 0));
		phone.back().item(LIST, 1, false).click("OK");
		// Asking to restart the host again raises the count to 2.
		assertEquals("The host is restarting", toast(phone));
		assertEquals(2, FakePanel.get().device("W1").m_xml.m_s32Reboots);
	}

	@Test
	public void systemDelays() throws Exception {
		Phone phone = grid(2);
		edit(phone, 1, "300");
		assertEquals("Invalid entry 0~255", toast(phone));
		phone.type("edt_content", "45").click("btn_save").click(LIST + ":3:sbtn_zone_bypass").click("btn_save");
		// Both fields are written by one save of the page.
		assertEquals("S32,0,255|45", field("G1", "GetSys", "ExitDelay"));
		assertEquals("BOL|F", field("G1", "GetSys", "ArmBeep"));
		phone.back().item("gv_setting", 2, false);
		assertEquals("45", content(phone, 1));
		assertFalse(on(phone, LIST + ":3:sbtn_zone_bypass"));
	}

	@Test
	public void phoneNumbersAndCallAttempts() throws Exception {
		Phone phone = edit(grid(3), 2, "13900000003");   // sent at once
		assertEquals("STR,20|13900000003", value("Host/GetPhone", 2, ""));
		edit(phone, 4, "0");
		// Call attempts allow 1 to 10.
		assertEquals("Invalid entry 1~10", toast(phone));
		phone.type("edt_content", "2").click("btn_save");
		assertEquals("S32,1,10|2", field("G1", "GetPhone", "RepeatCnt"));
		phone.back().item("gv_setting", 3, false);
		assertEquals("13900000003", content(phone, 2));
		assertEquals("2", content(phone, 4));
	}

	@Test
	public void rfidCardFunctionAndMessage() throws Exception {
		Phone phone = grid(6).item("lv_list", 1, false).item(LIST, 1, false).item(LIST, 0, false);   // function: disabled
		edit(phone, 2, "Guest").click("btn_save");
		assertEquals("TYP,NONE,|0", value("Host/GetRfid", 1, "Type"));
		assertEquals("STR,16|Guest", value("Host/GetRfid", 1, "Msg"));
		phone.back().item("gv_setting", 6, false).item("lv_list", 1, false);
		assertEquals("Disabled", content(phone, 1));
		assertEquals("Guest", content(phone, 2));
	}

	@Test
	public void eachEventHasItsOwnChannels() throws Exception {
		Phone phone = grid(7);
		assertEquals("Perimeter alarm", text(phone, "lv_list:0:tv_title"));
		phone.item("lv_list", 1, false).click(LIST + ":2:sbtn_zone_bypass").click("btn_save");   // fire alarm by email
		// Saving one event writes only its own GetSendby page; the other event's page is never
		// written.
		assertEquals("BOL|T", field("G1", "GetSendby/1110", "EmailEn"));
		assertNull(field("G1", "GetSendby/1131", "EmailEn"));
		phone.back().item("lv_list", 1, false);
		assertTrue(on(phone, LIST + ":2:sbtn_zone_bypass"));
		phone.back().item("lv_list", 0, false);
		assertFalse(on(phone, LIST + ":2:sbtn_zone_bypass"));
		// Each event's page shows its own switches, not the page last edited.
		assertTrue(on(phone, LIST + ":0:sbtn_zone_bypass"));
	}

	@Test
	public void gprsSettings() throws Exception {
		Phone phone = edit(grid(8), 0, "internet").click("btn_save");
		assertEquals("STR,32|internet", field("G1", "GetGprs", "Apn"));
		phone.back().item("gv_setting", 8, false);
		assertEquals("internet", content(phone, 0));
	}

	@Test
	public void timedArmingOnTheWheels() throws Exception {
		Phone phone = grid(9).item(LIST, 1, false).type("hour", "9").type("minute", "15").click("btn_ok");
		// Two wheel dialogs in turn: the arming time, then the disarming time.
		phone.type("hour", "17").type("minute", "45").click("btn_ok");
		assertEquals("HMA,5|09:15", value("Host/GetDefense", 1, "Def"));
		assertEquals("HMA,5|17:45", value("Host/GetDefense", 1, "Undef"));
		phone.back().item("gv_setting", 9, false);
		assertEquals("09:15", content(phone, 1));
	}

	@Test
	public void emailSettings() throws Exception {
		Phone phone = grid(10).click(LIST + ":0:sbtn_zone_bypass");
		edit(phone, 2, "70000");
		assertEquals("Invalid entry 1~65535", toast(phone));
		phone.type("edt_content", "465").click("btn_save").click("btn_save");
		assertEquals("BOL|T", field("G1", "GetEmail", "En"));
		assertEquals("S32,1,65535|465", field("G1", "GetEmail", "Port"));
		phone.back().item("gv_setting", 10, false);
		assertEquals("465", content(phone, 2));
	}

	@Test
	public void dateTimeZoneAndTimeServer() throws Exception {
		// The date wheels come first, then the time wheels.
		Phone phone = grid(11).item(LIST, 0, false).type("year", "2025").type("month", "6").type("day", "15").click("btn_ok");
		phone.type("hour", "8").type("minute", "30").click("btn_ok");
		assertEquals("2025-06-15 08:30:00", content(phone, 0));
		phone.item(LIST, 3, false).item(LIST, 12, false);
		assertEquals("GMT", content(phone, 3));
		// Turning the time server off removes its rows, and the page stays at two rows after
		// reopening.
		phone.click(LIST + ":1:sbtn_zone_bypass");   // no time server: its rows go
		assertEquals(2, rows(phone, LIST));
		phone.click("btn_save");
		// The host stores the date with dots; the screen shows it as "yyyy-MM-dd HH:mm:ss".
		assertEquals("DTA,19|2025.06.15.08.30.00", field("G1", "GetTime", "Time"));
		assertEquals("BOL|F", field("G1", "GetTime", "En"));
		// Row 12 of the zone list is stored as 12 and shown as "GMT".
		assertEquals("TYP,0|12", field("G1", "GetTime", "Type"));
		phone.back().item("gv_setting", 11, false);
		assertEquals(2, rows(phone, LIST));
		assertEquals("2025-06-15 08:30:00", content(phone, 0));
	}

	/** Draws a pattern over the lock's 3x3 cells (1..9, by rows) with one finger. */
	private static void draw(Phone phone, int... as32Cells) throws Exception {
		View lock = phone.find("id_gestureLockViewGroup");
		float fCell = lock.getWidth() / 3f, fX = 0, fY = 0;
		for (int i = 0; i < as32Cells.length; i++) {
			// Cell c lies in column (c - 1) % 3 and row (c - 1) / 3, hit at its centre. For a 300
			// px lock, cell 6 is at (250, 150).
			fX = ((as32Cells[i] - 1) % 3 + 0.5f) * fCell;
			fY = ((as32Cells[i] - 1) / 3 + 0.5f) * fCell;
			// Touches are 50 ms apart: DOWN on the first cell, MOVE over the rest.
			lock.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, fX, fY, 0));
		}
		// The finger lifts on the last cell; with no cells, only an UP at (0, 0) is sent.
		lock.dispatchTouchEvent(MotionEvent.obtain(0, as32Cells.length * 50, MotionEvent.ACTION_UP, fX, fY, 0));
		phone.settle();
	}

	/** Nothing sets MaApplication's lock flag (isHadLock() is never true); set here by reflection, the lock stands
	 * in front of the grid: a pattern drawn twice alike is kept, then only that pattern opens the grid. */
	@Test
	public void gestureLockInFrontOfTheGrid() throws Exception {
		ReflectionHelpers.setStaticField(MaApplication.class, "m_bIsHadLock", true);
		try {
			Phone phone = host().item("lv_module", 3, false);
			draw(phone, 1, 2, 3, 6, 9);
			assertEquals("Draw the pattern again", text(phone, "tv_tips"));
			draw(phone, 1, 2, 3);
			assertEquals("The patterns differ, draw a new one", text(phone, "tv_tips"));
			// A mismatch drops the first pattern, so it must be drawn twice again.
			draw(phone, 1, 2, 3, 6, 9);
			draw(phone, 1, 2, 3, 6, 9);
			assertEquals("Pattern saved", text(phone, "tv_tips"));
			// The grid opens after a pause that follows "Pattern saved".
			phone.waitMs(1000);
			assertTrue(phone.top() instanceof MainGridViewSettingActivity);
			phone.back().item("lv_module", 3, false);
			draw(phone, 1, 5, 9);
			assertEquals("Wrong pattern, try again", text(phone, "tv_tips"));
			draw(phone, 1, 2, 3, 6, 9);
			assertTrue(phone.top() instanceof MainGridViewSettingActivity);
		} finally {
			// Reset in finally, so the flag is off again even when an assertion fails.
			ReflectionHelpers.setStaticField(MaApplication.class, "m_bIsHadLock", false);
		}
	}
}
