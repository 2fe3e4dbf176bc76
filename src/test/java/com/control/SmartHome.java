package com.control;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import java.util.Map;

/** The way to the smart-home screens: log in with the platform account demo, Device tab, module [2]; the stand-in's devices. */
public final class SmartHome {
	private SmartHome() {
	}

	/**
	 * Defaults to the device being on line (1).
	 */
	static Phone open(String strFirst) throws Exception {
		return open(strFirst, 1);
	}

	/** Logs in with the given device first (P1 has the smart-home bit, N1 not), on line or not, and opens module [2]. */
	public static Phone open(String strFirst, int s32Online) throws Exception {
		Phone phone = Phone.launch();
		// Set before btn_login is clicked, so the login already finds this device first, in this
		// on-line state.
		FakePanel.get().first(strFirst).m_s32Online = s32Online;
		phone.waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		phone.type("edt_id", "demo").type("edt_ip", "127.0.0.1").click("btn_save").back();
		return phone.type("edv_psw", "123456").click("btn_login").item("lv_module", 2, false);
	}

	/** Logs in with the platform account demo (P1 current, on line or not) and opens a screen no route reaches, as
	 * `am start` would. */
	public static Phone login(int s32Online, String strClass, String... astrExtras) throws Exception {
		Phone phone = Phone.launch();
		FakePanel.get().device("P1").m_s32Online = s32Online;
		phone.waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		phone.type("edt_id", "demo").type("edt_ip", "127.0.0.1").click("btn_save").back();
		return phone.type("edv_psw", "123456").click("btn_login").open(strClass, astrExtras);
	}

	/** Logs in to the local panel admin at this machine and opens a screen no route reaches. */
	public static Phone local(String strClass, String... astrExtras) throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_local");
		phone.type("edt_id", "admin").type("edt_psw", "1234").type("edt_ip", "127.0.0.1").click("btn_save");
		phone.click("layout_userId").item("lv_account", 0, false);
		return phone.type("edv_psw", "1234").click("btn_login").open(strClass, astrExtras);
	}

	/** A device of P1's smart home by name. */
	static Map<String, String> dev(String strName) {
		// The first device whose name matches wins.
		for (Map<String, String> dev : FakePanel.get().device("P1").m_xml.m_listDevs) {
			// The leading '|' keeps "Lamp" from matching a name ending in "Desk Lamp".
			if (dev.get("Name").endsWith("|" + strName)) {
				return dev;
			}
		}
		// status() then fails with a NullPointerException.
		return null;
	}

	/** Status row i of a device: "fun=value". */
	static String status(String strName, int i) {
		Map<String, String> dev = dev(strName);
		String strFun = dev.get("S" + i + "/Fun"), strValue = dev.get("S" + i + "/StatusInt");
		// Drops each value's prefix up to '|': "STR,16|Power" and "S32,0,1|1" give "Power=1". A
		// value without '|' is kept whole, since indexOf gives -1.
		return strFun.substring(strFun.indexOf('|') + 1) + "=" + strValue.substring(strValue.indexOf('|') + 1);
	}

	static String lastToast(Phone phone) {
		// Null when no toast has been shown.
		return phone.toasts.isEmpty() ? null : phone.toasts.get(phone.toasts.size() - 1);
	}
}
