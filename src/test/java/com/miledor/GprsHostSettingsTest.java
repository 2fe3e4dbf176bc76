package com.miledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.bratato.host.FakePanel;
import com.bratato.host.FakeXml;
import com.bratato.host.Phone;
import com.view.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The GPRS alarm host's settings, reached from the Device tab's module list (DevCmsGprs). */
@RunWith(RobolectricTestRunner.class)
public class GprsHostSettingsTest {

	/** Logs in with the platform account, picks its GPRS host G1 in the Manage tab and shows the Device tab. */
	static Phone host() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		phone.type("edt_id", "demo").type("edt_ip", "127.0.0.1").click("btn_save").back();
		phone.type("edv_psw", "123456").click("btn_login");
		// Row 1 of the Manage list is G1, whose settings the helpers below read.
		return phone.click("Manage").item("lv_list", 1, false).click("Device");
	}

	static FakeXml xml() {
		// The fake host's live values, so asserts see what the app has just written.
		return FakePanel.get().device("G1").m_xml;
	}

	static String value(String strKey, int s32Row, String strField) {
		return xml().list(strKey).get(s32Row).get(strField);
	}

	static String text(Phone phone, String strName) {
		return ((TextView) phone.find(strName)).getText().toString();
	}

	static boolean on(Phone phone, String strName) {
		return ((SlipButton) phone.find(strName)).isSelect();
	}

	static int rows(Phone phone, String strList) {
		return ((AdapterView<?>) phone.find(strList)).getAdapter().getCount();
	}

	@Test
	public void bypassZonesAndReadThemBack() throws Exception {
		Phone phone = host().item("lv_module", 0, false);
		// Four zones, and only the last one refuses a bypass.
		assertEquals(4, rows(phone, "lv_list"));
		assertEquals("Cannot be bypassed", text(phone, "lv_list:3:tv_status"));
		phone.click("lv_list:0:sbtn_zone_bypass").click("lv_list:1:sbtn_zone_bypass");
		assertEquals("S32,0,255|5", value("Host/GetByWay", 0, ""));
		assertEquals("S32,0,255|1", value("Host/GetByWay", 1, ""));
		// Reopening the module reads the bypass state back from the host, not from the screen.
		phone.back().item("lv_module", 0, false);
		assertTrue(on(phone, "lv_list:0:sbtn_zone_bypass"));
		assertFalse(on(phone, "lv_list:1:sbtn_zone_bypass"));
	}

	@Test
	public void switchOnOffAndEditNameAndTimer() throws Exception {
		Phone phone = host().item("lv_module", 1, false).click("lv_list:0:sbtn_switch");
		assertEquals("S32,0,3|1", value("Host/GetSwitchInfo", 0, "Status"));
		// This 24-character name is refused, and the editor stays open for the next try.
		phone.item("lv_list", 1, false).item("lv_setting_system", 0, false).type("edt_content", "Garden pump and fountain");
		phone.click("btn_save");
		assertEquals("Entry too long, max bytes ", phone.toasts.get(phone.toasts.size() - 1));
		phone.type("edt_content", "Gate light").click("btn_save").item("lv_setting_system", 1, false);
		// The timer is stored zero-padded: 7 and 15 give "07:15".
		phone.type("hour", "7").type("minute", "15").click("btn_ok");
		phone.click("lv_setting_system:4:sbtn_switch");
		// The timer switch writes Status as soon as it is tapped, before the save below; the name
		// and time are written only on that save.
		assertEquals("S32,0,3|0", value("Host/GetSwitchInfo", 1, "Status"));
		phone.click("btn_save");
		assertEquals("Gate light", text(phone, "lv_list:1:tv_name"));
		assertEquals("HMA,5|07:15", value("Host/GetSwitchInfo", 1, "Open"));
		phone.back().item("lv_module", 1, false).item("lv_list", 1, false);
		assertEquals("Gate light", text(phone, "lv_setting_system:0:tv_content"));
		assertEquals("07:15", text(phone, "lv_setting_system:1:tv_content"));
		assertFalse(on(phone, "lv_setting_system:4:sbtn_switch"));
	}

	@Test
	public void hostLogShowsTheArmingJustMadeAndPagesThroughEveryLine() throws Exception {
		Phone phone = host().click("btn_leaveDefense").click("btn_cancelDefense").item("lv_module", 2, false);
		// Twelve rows: the arming and disarming just made, plus ten seeded lines, all on one list.
		assertEquals(12, rows(phone, "lv_list"));
		assertEquals("Disarm", text(phone, "lv_list:0:tv_log_event"));   // newest first, above the seed
		assertEquals("Arm", text(phone, "lv_list:1:tv_log_event"));
		assertEquals("2024-05-01 08:00:00", text(phone, "lv_list:2:tv_log_time"));
		assertEquals("Arm", text(phone, "lv_list:2:tv_log_event"));
		assertEquals("2024-05-10 08:00:00", text(phone, "lv_list:11:tv_log_time"));
	}

	@Test
	public void zoneAndLinkedZoneSavedAndReadBack() throws Exception {
		Phone phone = host().item("lv_module", 3, false).item("gv_setting", 5, false).item("lv_setting_system", 0, false);
		phone.item("lv_list", 0, false).item("lv_setting_system", 1, false).item("lv_setting_system", 3, false);
		phone.item("lv_setting_system", 0, false).type("edt_content", "Back door").click("btn_save").click("btn_save");
		// Choosing row 3 of the type list stores type 3.
		assertEquals("TYP,NONE,|3", value("Host/GetZone", 0, "Type"));
		phone.back().item("lv_setting_system", 0, false);
		assertEquals("Back door", text(phone, "lv_list:0:tv_content"));
		phone.item("lv_list", 0, false);
		assertEquals("Interior", text(phone, "lv_setting_system:1:tv_content"));
		phone.back().back().item("lv_setting_system", 1, false).item("lv_list", 0, false).item("lv_setting_system", 2, false);
		phone.type("edt_content", "300").click("btn_save");
		// The linked-zone time allows 0 to 255.
		assertEquals("Invalid entry 0~255", phone.toasts.get(phone.toasts.size() - 1));
		phone.type("edt_content", "45").click("btn_save").click("btn_save").item("lv_list", 0, false);
		assertEquals("45", text(phone, "lv_setting_system:2:tv_content"));
		assertEquals("S32,0,255|45", value("Host/GetOverlapZone", 0, "Time"));
	}

	@Test
	public void learnListEditAndDeleteWirelessDevices() throws Exception {
		Phone phone = host().item("lv_module", 3, false).item("gv_setting", 4, false).item("lv_setting_system", 3, false);
		phone.click("btn_add").dialog("OK");
		List<Map<String, String>> sensors = xml().list("Host/GetSensor");
		// Learning fills slot 2 of the sensor list; its code is what the list shows next.
		String strLearned = sensors.get(2).get("").split("\\|")[1];
		assertEquals(5, rows(phone, "lv_list"));
		phone.back().item("lv_setting_system", 1, false);
		assertEquals(strLearned, text(phone, "lv_list:2:tv_content"));
		// A four-digit code is refused; the code takes nine digits.
		phone.item("lv_list", 3, false).type("edt_content", "2020").click("btn_save");
		assertEquals("Invalid entry", phone.toasts.get(phone.toasts.size() - 1));
		phone.item("lv_list", 3, false).type("edt_content", "202000009").click("btn_save");
		// The sensor list is live, so it shows the app's write without a fresh read.
		assertEquals("STR,9|202000009", sensors.get(3).get(""));
		phone.back().item("lv_setting_system", 3, false).item("lv_list", 0, true).dialog("OK");
		// Deleting a remote clears its code to zeros and keeps the slot, so the row count stays at
		// 5.
		assertEquals("STR,9|000000000", value("Host/GetRemote", 0, ""));
		assertEquals(5, rows(phone, "lv_list"));
	}

	@Test
	public void wifiHostLearnsFskDevicesScansAndSwitches() throws Exception {
		// Set before host() so the app sees a Wi-Fi host type when it reads the version.
		xml().value("Host/GetVersion", "DevType", "TYP,WIFI|1");
		Phone phone = host().item("lv_module", 3, false).item("gv_setting", 4, false).item("lv_setting_system", 1, false);
		phone.click("btn_add");
		assertEquals(2, rows(phone, "lv_list"));
		phone.item("lv_list", 1, false);
		assertEquals("3.0", text(phone, "lv_setting_system:1:tv_content"));
		phone.back().item("lv_list", 0, true).dialog("OK");
		// The long-press delete removes the entry from the host's list.
		assertEquals(1, xml().list("Host/GetWlsList").size());
		phone.back().item("lv_setting_system", 0, false).click("btn_save");
		assertEquals(2, rows(phone, "lv_setting_system"));
		assertEquals(2, xml().list("Host/SwList").size());
		phone.back().back().back().item("lv_module", 1, false).click("lv_list:1:sbtn_switch");   // switches by their number
		assertEquals("S32,0,3|0", value("Host/GetSwitchInfo", 1, "Status"));
	}
}
