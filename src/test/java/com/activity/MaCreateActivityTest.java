package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved login accounts, added and edited through the login screen and the account list (local SQLite only). */
@RunWith(RobolectricTestRunner.class)
public class MaCreateActivityTest {

	/**
	 * Launch waits 2.5 s, then confirms the first dialog to reach the login screen.
	 */
	private static Phone login() throws Exception {
		Phone phone = Phone.launch().waitMs(2500);
		return phone.dialog("positive");
	}

	private static String text(Phone phone, String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	@Test
	public void addLocalAndCmsAccountsEditOneAndPickItAtLogin() throws Exception {
		Phone phone = login().click("btn_local");
		assertEquals("Local device account", text(phone, "tv_title"));
		phone.type("edt_account", "Home panel").type("edt_id", "admin").type("edt_psw", "1234")
				.type("edt_ip", "127.0.0.1").type("edt_port", "8000").click("btn_save");
		assertEquals(MaLoginActivity.class, phone.top().getClass());

		phone.click("btn_account").click("btn_create");
		assertEquals("Platform account", text(phone, "tv_title"));
		assertFalse(phone.screen().contains("edt_port")); // a platform account has no port or UID
		phone.type("edt_account", "Cloud").type("edt_id", "alice").type("edt_psw", "secret")
				.type("edt_ip", "127.0.0.1").click("btn_save");
		assertEquals(MaAccountActivity.class, phone.top().getClass());
		// Rows are listed in the order the accounts were created.
		assertTrue(phone.screen(), phone.screen().contains("[0] \"Home panel\"\n    [1] \"Cloud\""));

		// false is a tap. true, as in the last test, is a long press.
		phone.item("lv_account", 0, false);
		assertEquals("admin", text(phone, "edt_id"));
		// Only the typed fields change. The account keeps its id and is saved in place, not added.
		phone.type("edt_account", "Home").type("edt_psw", "4321").click("btn_save");
		assertTrue(phone.screen(), phone.screen().contains("[0] \"Home\"\n    [1] \"Cloud\""));

		// Picking an account on the login screen fills both the user and the password from what
		// was saved.
		phone.back().click("layout_userId");
		assertTrue(phone.screen(), phone.screen().contains("[0] \"Home\"\n    [1] \"Cloud\""));
		phone.item("lv_account", 0, false);
		assertEquals("Home", text(phone, "tv_userId"));
		assertEquals("4321", text(phone, "edv_psw"));
		phone.click("layout_userId").item("lv_account", 1, false);
		assertEquals("Cloud", text(phone, "tv_userId"));
		assertEquals("secret", text(phone, "edv_psw"));
	}

	@Test
	public void platformAddressIsRememberedAndAnEmptyPortSavesAsZero() throws Exception {
		Phone phone = login().click("btn_account").click("btn_create");
		// Save returns to the account list, so btn_create opens a second, new form.
		phone.type("edt_id", "alice").type("edt_ip", "127.0.0.1").click("btn_save").click("btn_create");
		assertEquals("127.0.0.1", text(phone, "edt_ip")); // the next platform account starts at the last server
		phone.back().back().click("btn_local");
		// A new local account starts at port 8000.
		assertEquals("8000", text(phone, "edt_port"));
		// An empty port is not refused. It is stored and shown again as 0.
		phone.type("edt_ip", "127.0.0.2").type("edt_port", "").click("btn_save");
		// The local account is row 1 because the platform account was created first.
		phone.click("btn_account").item("lv_account", 1, false);
		assertEquals("0", text(phone, "edt_port"));
		phone.back().click("btn_create");
		assertEquals("127.0.0.1", text(phone, "edt_ip")); // a local account's address is not the platform's
	}

	@Test
	public void longPressDeletesTheAccountItNames() throws Exception {
		Phone phone = login().click("btn_account");
		for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
			phone.click("btn_create").type("edt_account", name).type("edt_id", name).type("edt_ip", "127.0.0.1")
					.click("btn_save");
		}
		// A long press asks for confirmation and names the row's account.
		phone.item("lv_account", 0, true);
		assertTrue(phone.screen(), phone.screen().contains("message TextView \"Delete Alpha\""));
		String screen = phone.dialog("OK").screen();
		assertTrue(screen, screen.contains("[0] \"Beta\"\n    [1] \"Gamma\"\n") && !screen.contains("Alpha"));
	}
}
