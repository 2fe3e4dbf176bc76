package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.network.MaSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in from the login screen with a platform (CMS) account or a local panel account. */
@RunWith(RobolectricTestRunner.class)
public class MaLoginActivityTest {

	/** A new user adds a platform account at this machine's address (Accounts, Create), then logs in. */
	private static Phone cmsAccount(String strId, String strIp) throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		// The password is left empty at creation and typed on the login screen instead.
		return phone.type("edt_id", strId).type("edt_psw", "").type("edt_ip", strIp).click("btn_save").back();
	}

	@Test
	public void cmsAccountReachesMainWithItsFirstDevice() throws Exception {
		Phone phone = cmsAccount("demo", "127.0.0.1").type("edv_psw", "123456").click("btn_login");
		assertEquals(MaMainActivity.class, phone.top().getClass());
		assertEquals("P1", MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId());
		// Only the top byte of the device type is checked (>> 24).
		assertEquals(92, MaSingleton.getSingleton().getDevType() >> 24);
	}

	@Test
	public void localPanelAccountReachesMain() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_local");
		phone.type("edt_id", "admin").type("edt_ip", "127.0.0.1").click("btn_save").click("layout_userId").item("lv_account", 0, false);
		phone.type("edv_psw", "1234").click("btn_login");
		assertEquals(MaMainActivity.class, phone.top().getClass());
		// A local login takes its device type straight from the panel's local device.
		assertEquals(FakePanel.get().m_devLocal.m_s64Type, MaSingleton.getSingleton().getDevType());
	}

	@Test
	public void refusedLoginsStayOnLoginWithTheirError() throws Exception {
		Phone phone = cmsAccount("demo", "127.0.0.1").type("edv_psw", "654321").click("btn_login");
		assertEquals("Login failed: wrong password", phone.toasts.get(phone.toasts.size() - 1));
		// With the account gone from the panel, the same password now fails as an unknown account.
		FakePanel.get().m_mapUsers.remove("demo");
		phone.type("edv_psw", "123456").click("btn_login");
		assertEquals("Login failed: no such account", phone.toasts.get(phone.toasts.size() - 1));
		// A second account with the same id but an address the test cannot reach.
		phone.click("btn_account").click("btn_create").type("edt_id", "demo").type("edt_ip", "cms.example.com").click("btn_save").back();
		// Row 1 is the new account; row 0 is still the first demo.
		phone.click("layout_userId").item("lv_account", 1, false).type("edv_psw", "123456").click("btn_login");
		assertEquals("Login failed: the server cannot be reached", phone.toasts.get(phone.toasts.size() - 1));
		assertTrue(phone.top() instanceof MaLoginActivity);
	}
}
