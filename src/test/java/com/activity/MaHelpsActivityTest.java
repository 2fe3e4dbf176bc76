package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.MaApplication;
import com.bratato.R;
import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.server.NetworkService;
import com.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The Help tab: about, more settings, change the CMS password, snapshots, quit. */
@RunWith(RobolectricTestRunner.class)
public class MaHelpsActivityTest {

	/** Logs in with the seed's platform account demo/123456 and opens the Help tab. */
	private static Phone help() throws Exception {
		// Waits 2500 ms after launch and accepts the first dialog with its positive button; only
		// then can Accounts, Create be reached.
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_account").click("btn_create");
		// The password stays empty here and is typed on the login screen. back() returns there
		// with the new account selected.
		phone.type("edt_id", "demo").type("edt_psw", "").type("edt_ip", "127.0.0.1").click("btn_save").back();
		return phone.type("edv_psw", "123456").click("btn_login").click("Help");
	}

	private static String text(Phone phone, String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	/** The last action NetworkService was started with (+EXIT when it carries the exit flag). */
	private static String networkService(Phone phone) {
		Intent intent = phone.services.get(NetworkService.class.getName()).getIntent();
		// Strips the action's prefix, so "com.server.NetworkService.STOP" with the extra EXIT=true
		// reads "STOP+EXIT". Without the extra it reads "STOP".
		return intent.getAction().replace("com.server.NetworkService.", "") + (intent.getBooleanExtra("EXIT", false) ? "+EXIT" : "");
	}

	@Test
	public void aboutShowsVersionAgreementAndPushToken() throws Exception {
		Phone phone = help().click("About");
		// The text itself is the failure message, so a mismatch shows what was on screen.
		assertTrue(text(phone, "tv_content"), text(phone, "tv_content").endsWith("Version 1.0"));
		phone.click("tv_agreement");
		assertEquals(phone.app.getString(R.string.user_agreement_content), text(phone, "message"));
		// The agreement dialog must be closed first. Only the long press on the logo opens the
		// push-token message.
		phone.dialog("positive").longClick("iv_logo");
		assertEquals("PushToken = " + SharedPreferencesUtil.getPushToken() + "\nPem = 0", text(phone, "message"));
	}

	@Test
	public void moreSettingsSwitchesPersistAndRunTheBackgroundService() throws Exception {
		// Set before help() logs in, so the login already carries the attribute.
		FakePanel.get().m_mapUsers.get("demo").m_s32Attr = 8;   // XML P2P: the P2P switch shows
		Phone phone = help().click("More settings");
		assertTrue(phone.screen(), phone.screen().contains("sbtn_backRun SlipButton [ ]"));
		// Each tap flips one switch. backRun goes on and starts the service; alarm and P2P go off,
		// from the on state they are read back as having left.
		phone.click("sbtn_backRun").click("sbtn_alarmSwitch").click("sbtn_p2pSwitch");
		assertEquals("START", networkService(phone));
		// Leaving and reopening rebuilds the switches, so the states below come from what was
		// stored, not from the last taps.
		phone.click("btn_back").click("More settings");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("sbtn_backRun SlipButton [x]") && screen.contains("sbtn_alarmSwitch SlipButton [ ]")
				&& screen.contains("sbtn_p2pSwitch SlipButton [ ]"));
		assertTrue(SharedPreferencesUtil.getBackRun() && !SharedPreferencesUtil.getAlarmSwitch() && !SharedPreferencesUtil.getP2pSwitch());
		phone.click("sbtn_backRun");
		assertEquals("STOP", networkService(phone));
		assertFalse(SharedPreferencesUtil.getBackRun());
	}

	@Test
	public void changedPasswordIsStoredAndTheUserLogsInAgainWithIt() throws Exception {
		Phone phone = help().click("Change password");
		phone.type("old_pwd", "123456").type("new_pwd", "654321").type("new_pwd_again", "654321").click("btn_save");
		assertEquals("654321", FakePanel.get().m_mapUsers.get("demo").m_strPsw);
		// button1 is the dialog's positive button. Confirming it logs out to the login screen and
		// stops the service.
		phone.dialog("button1");
		assertEquals(MaLoginActivity.class, phone.top().getClass());
		assertEquals("STOP", networkService(phone));
		// The account stays selected on the login screen, so only the new password is typed.
		phone.type("edv_psw", "654321").click("btn_login");
		assertEquals(MaMainActivity.class, phone.top().getClass());
	}

	@Test
	public void aWrongOldPasswordOrAnUnmatchedRepeatIsRefused() throws Exception {
		Phone phone = help().click("Change password");
		phone.type("old_pwd", "111111").type("new_pwd", "654321").type("new_pwd_again", "654321").click("btn_save");
		// new_pwd keeps 654321 from the first try; the repeat differs in its last digit.
		phone.type("old_pwd", "123456").type("new_pwd_again", "654320").click("btn_save");
		String fail = phone.app.getString(R.string.all_ctrl_fail);
		// Both refusals give the same generic failure toast, and the password on the panel is
		// unchanged.
		assertEquals("[" + fail + ", " + fail + "]", phone.toasts.toString());
		assertEquals("123456", FakePanel.get().m_mapUsers.get("demo").m_strPsw);
		assertEquals(MaModifyCmsAccountActivity.class, phone.top().getClass());
	}

	@Test
	public void aLocalPanelLoginCannotChangeAPlatformPassword() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_local");
		// layout_userId opens the saved accounts; row 0 is the local admin just saved.
		phone.type("edt_id", "admin").type("edt_ip", "127.0.0.1").click("btn_save").click("layout_userId").item("lv_account", 0, false);
		phone.type("edv_psw", "1234").click("btn_login").click("Help");
		assertTrue(phone.screen(), phone.screen().contains("layout_quit") && !phone.screen().contains("layout_password"));
	}

	@Test
	public void snapshotsAreListedOpenedAndDeleted() throws Exception {
		Phone phone = help();
		for (String name : new String[] {"snap1.png", "snap2.png"}) {
			// Pictures are written straight into the snapshot folder before Snapshots opens, so
			// the grid lists both.
			try (FileOutputStream out = new FileOutputStream(new File(MaApplication.getPicPath(), name))) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		phone.click("Snapshots").item("gv_picture", 1, false);
		// The viewer gets every path; entry 1 is the tapped picture.
		File opened = new File(phone.top().getIntent().getStringArrayListExtra("IMAGE_PATH").get(1));
		// Deleting in the viewer and going back must also shrink the grid, not just the folder.
		phone.click("btn_del").dialog("button1").click("btn_back");
		assertFalse(opened.exists());
		assertEquals(1, new File(MaApplication.getPicPath()).list().length);
		assertEquals(1, ((GridView) phone.find("gv_picture")).getCount());
		// Select mode: pick the remaining picture, then delete it from the same menu.
		phone.click("btn_ctrl").click("layout_select_item").item("gv_picture", 0, false);
		phone.click("btn_ctrl").click("layout_delete").dialog("button1");
		assertEquals(0, new File(MaApplication.getPicPath()).list().length);
		assertEquals(0, ((GridView) phone.find("gv_picture")).getCount());
	}

	@Test
	public void quitStopsPushAndNetworkTurnsAutoLoginOffAndFinishes() throws Exception {
		Phone phone = help();
		assertTrue(SharedPreferencesUtil.isAutoLogin());
		assertFalse(FakePanel.get().m_mapPush.isEmpty());
		// Declining leaves the user on the main screen with nothing stopped.
		phone.click("Quit").dialog("negative");
		assertEquals(MaMainActivity.class, phone.top().getClass());
		// The extra 500 ms gives quit's work time to finish before the checks.
		phone.click("Quit").dialog("positive").waitMs(500);
		assertTrue(FakePanel.get().m_mapPush.isEmpty());
		assertEquals("STOP+EXIT", networkService(phone));
		assertNull(phone.top());
		assertEquals(MaLoginActivity.class, Phone.launch().waitMs(2500).top().getClass());   // auto-login is off
	}
}
