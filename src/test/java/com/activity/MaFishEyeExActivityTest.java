package com.activity;

import static com.activity.MaRealActivityTest.camera;
import static com.activity.MaRealActivityTest.last;
import static com.activity.MaRealActivityTest.live;
import static com.activity.MaRealActivityTest.shown;
import static com.activity.MaRealActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.MaApplication;
import com.bratato.host.FakePanel;
import com.bratato.host.FakeVideo;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The H.265 fish-eye camera F1 plays in its own screen: sound, talkback, dewarp modes, local recordings. */
@RunWith(RobolectricTestRunner.class)
public class MaFishEyeExActivityTest {

	@Test
	public void fishEyePlaysWithTalkModesAndLocalVideo() throws Exception {
		// Row 3 of the Manage list makes F1 current. Row 0 of its modules then opens the fish-eye
		// screen.
		Phone phone = MaDeviceActivityTest.login().click("Manage").item("lv_list", 3, false).click("Device");
		phone.item("lv_module", 0, false);   // F1, made current in the Manage tab
		assertTrue(phone.top() instanceof MaFishEyeExActivity);
		FakeVideo.Player cam = camera("VDCallBack", "F1", 0);
		assertTrue(cam.m_bPlay && shown(phone, "00:00:00"));   // the stream's time shows
		phone.click("btn_ctrl_audio");
		assertTrue(cam.m_bAudio);
		// Once sound is on, the label offers to turn it off.
		assertEquals("Sound off", ((TextView) phone.find("tv_ctrl_open_audio")).getText().toString());

		phone.click("btn_talkback");
		// Two toasts in order: one while talkback opens, one once it is open.
		assertEquals(Arrays.asList("Opening talkback…", "Talkback open, speak now"), last(phone.toasts, 2));
		assertTrue(shown(phone, "btn_talk") && camera("TBCallBack", "F1", 0).m_bPlay);
		phone.click("iv_close");
		// Closing both hides the talk button and stops the talkback stream.
		assertFalse(shown(phone, "btn_talk") || camera("TBCallBack", "F1", 0).m_bPlay);

		phone.click("Screen mode").click("btn_mode3");   // four views, each a screen of the player
		assertEquals(4, cam.m_listScreens.size());
		// Going back to one view and then to mode 5 leaves the first screen's player at mode 3.
		phone.click("btn_mode1").click("btn_mode5");
		assertEquals(3, FakeVideo.get().player(cam.m_listScreens.get(0)).m_s32Mode);

		// The content does not matter, only that a file exists under this name in the local video
		// folder.
		File rec = new File(MaApplication.getLocalVideoPath(), "20240501083000_1.mp4");   // a recording on the phone
		Files.write(rec.toPath(), new byte[] {0, 0, 0, 1});
		phone.click("Local video").item("lv_localFile", 0, false);
		FakeVideo.Player local = null;
		// The player is found by its file path. If none matches, local stays null and the
		// assertion below throws.
		for (FakeVideo.Player p : FakeVideo.get().m_mapPlayers.values()) {
			local = rec.getPath().equals(p.m_strFile) ? p : local;
		}
		assertTrue(local.m_bPlay);
	}

	/** An off-line fish-eye shows no stream time, and its talkback fails. */
	@Test
	public void offlineFishEyeShowsNoStreamAndTalkFails() throws Exception {
		// F1 is set offline before the screen opens, so the first play already fails.
		FakePanel.get().first("F1").m_s32Online = 0;
		Phone phone = live();
		assertFalse(camera("VDCallBack", "F1", 0).m_bPlay || shown(phone, "00:00:00"));
		phone.click("btn_talkback");
		assertEquals("Talkback failed", toast(phone));
	}
}
