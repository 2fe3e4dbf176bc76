package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.mediatek.elian.ElianNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** A new Wi-Fi device is put on the home network by smart connection (Elian), then the panel P1 adds it to its
 * smart home (Home/AddWifiDev); the screen is opened by explicit intent with the device's id, type, name and area. */
@RunWith(RobolectricTestRunner.class)
public class MaWifiDeviceConnectActivityTest {
	static final String MAC = "00:1A:2B:3C:4D:03";

	static Phone open(String strPsw) throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaWifiDeviceConnectActivity", "DID=" + MAC,
				"DEVICE_TYPE=0", "DEF_NAME=Hall plug", "AREA_NO=1");
		return phone.type("et_psw", strPsw).click("btn_sure").sleep(9000);   // the smart connection, then the panel asked
	}

	static Map<String, String> added() {
		for (Map<String, String> dev : FakePanel.get().device("P1").m_xml.m_listDevs) {
			if (String.valueOf(dev.get("Mac")).endsWith(MAC)) {
				return dev;
			}
		}
		return null;
	}

	@Test
	public void deviceJoinsTheNetworkAndThePanelAddsIt() throws Exception {
		Phone phone = open("homepass");
		assertEquals("HomeWiFi", ReflectionHelpers.getStaticField(ElianNative.class, "s_strSsid"));
		assertTrue(phone.top() instanceof MaMainActivity);   // done: the screen closed
		assertEquals("STR,9|Hall plug", added().get("Name"));
		assertEquals("127.0.0.4", FakePanel.get().m_wifi.on(MAC).m_strIp);
	}

	/** With a wrong Wi-Fi password the device stays off the network: the panel refuses it and the screen waits on
	 * until back. */
	@Test
	public void wrongPasswordLeavesTheDeviceOut() throws Exception {
		Phone phone = open("wrongpass");
		assertTrue(phone.top() instanceof MaWifiDeviceConnectActivity);
		assertNull(added());
		assertNull(FakePanel.get().m_wifi.on(MAC));
		phone.back();   // stop waiting: its timer would show "Adding timed out" in a later test
	}
}
