package com.activity;

import static com.activity.MaDeviceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.Phone;
import com.view.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Legacy settings (opened by explicit intent): the alarm and CMS forms of the old socket client, and the device's
 * network parameters (CMS centre, local network, ports) that the panel keeps. */
@RunWith(RobolectricTestRunner.class)
public class MaSettingActivityTest {

	@Test
	public void networkParametersAreStoredInThePanel() throws Exception {
		// Logs in to the local panel, then opens the legacy settings by class name.
		Phone phone = MaVideoActivityTest.local().open("com.activity.MaSettingActivity");
		phone.item("lv_setting", 0, false).click("layout_entryDelay");
		assertEquals("Entry delay (s)", text(phone, "tv_name"));
		// OK on the dialog commits the value, and its row shows it straight away.
		phone.type("edt_edit", "30").dialog("OK");
		assertEquals("30", text(phone, "tv_entryDelay"));
		phone.click("btn_back").item("lv_setting", 1, false);
		assertTrue(phone.top() instanceof MaSettingSubActivity && phone.find("tv_heartbeat") != null);

		phone.click("btn_back").click("layout_net");
		// The port reads 0 until the panel has been given one.
		assertEquals("0", text(phone, "tv_port"));
		phone.click("layout_domain").type("edt_edit", "cms.example").dialog("OK");
		// Domain, HTTP port and DHCP go out together with btn_save; the reopened page below reads
		// them back.
		phone.click("layout_http").type("edt_edit", "8080").dialog("OK").click("sbtn_dhcp").click("btn_save");
		assertEquals("Control succeeded", MaRealActivityTest.toast(phone));
		phone.click("btn_back").click("layout_net");
		assertEquals("cms.example 8080", text(phone, "tv_domain") + " " + text(phone, "tv_http"));
		assertTrue(((SlipButton) phone.find("sbtn_dhcp")).isSelect());
	}
}
