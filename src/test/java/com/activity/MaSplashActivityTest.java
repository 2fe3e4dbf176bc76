package com.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch, the permissions asked, then the login screen, or the main screen when auto-login is saved. */
@RunWith(RobolectricTestRunner.class)
public class MaSplashActivityTest {

	@Test
	public void launchShowsSplashThenLogin() throws Exception {
		Phone phone = Phone.launch();
		assertEquals(MaSplashActivity.class, phone.top().getClass());
		// After 2500 ms of splash the login screen is on top.
		phone.waitMs(2500);
		assertEquals(MaLoginActivity.class, phone.top().getClass());
		phone.find("btn_login");
		phone.find("edv_psw");
	}

	@Test
	public void savedPlatformLoginLogsInAgainAtLaunch() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		phone.type("edt_id", "demo").type("edt_ip", "127.0.0.1").click("btn_save").back();
		// Manage row 2 makes N1 current; the relaunch below must restore it.
		phone.type("edv_psw", "123456").click("btn_login").click("Manage").item("lv_list", 2, false);
		// A fresh launch with the saved login skips the login screen and lands on the main screen.
		phone = Phone.launch().waitMs(2500);
		assertEquals(MaMainActivity.class, phone.top().getClass());
		assertEquals("Current device: Office NVR(N1)", ((TextView) phone.find("tv_device")).getText().toString());
		// Arming works on the session restored at launch, with no login in between.
		phone.click("btn_stayDefense");
		assertEquals("Status: Stay armed", ((TextView) phone.find("tv_status")).getText().toString());
	}
}
