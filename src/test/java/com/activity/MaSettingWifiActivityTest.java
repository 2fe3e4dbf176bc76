package com.activity;

import static com.activity.MaDeviceActivityTest.text;
import static org.junit.Assert.assertEquals;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi parameters of the local chip-92 panel (opened by explicit intent), its security mode picked from a list. */
@RunWith(RobolectricTestRunner.class)
public class MaSettingWifiActivityTest {

	@Test
	public void wifiParametersAreStoredInThePanel() throws Exception {
		// Logs in to the local panel as MaVideoActivityTest.local() does, step for step.
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_local");
		phone.type("edt_id", "admin").type("edt_ip", "127.0.0.1").click("btn_save").click("layout_userId").item("lv_account", 0, false);
		phone.type("edv_psw", "1234").click("btn_login").open("com.activity.MaSettingWifiActivity");
		phone.type("et_SSID", "HomeNet").type("et_pwd", "secret88").click("sbtn_enable_wifi").click("ll_wifi_mode");
		assertEquals("Wi-Fi security", text(phone, "tv_title"));
		// Row 3 of the security list is WPA2-PSK, the mode read back below.
		phone.item("lv_setting_system", 3, false).click("btn_sure");
		assertEquals("Control succeeded", phone.toasts.get(phone.toasts.size() - 1));
		// Reopening reads every field back from the panel, not from the closed screen.
		phone.click("btn_back").open("com.activity.MaSettingWifiActivity");
		assertEquals("HomeNet", text(phone, "et_SSID"));
		assertEquals("secret88", text(phone, "et_pwd"));
		assertEquals("WPA2-PSK", text(phone, "tv_wifi_mode"));
		assertEquals(true, ((com.view.SlipButton) phone.find("sbtn_enable_wifi")).isSelect());
		phone.click("ll_wifi_mode").back();   // the list left without a pick keeps the mode
		assertEquals("WPA2-PSK", text(phone, "tv_wifi_mode"));
		// 44 characters typed; the panel keeps the first 32, "a-key-longer-than-the-panel-keep".
		phone.type("et_pwd", "a-key-longer-than-the-panel-keeps-0123456789").click("btn_sure");   // cut to the panel's 32 bytes
		assertEquals("Control succeeded", phone.toasts.get(phone.toasts.size() - 1));
		phone.click("btn_back").open("com.activity.MaSettingWifiActivity");
		assertEquals("a-key-longer-than-the-panel-keep", text(phone, "et_pwd"));
	}
}
