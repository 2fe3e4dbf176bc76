package com.activity;

import static com.activity.MaRealActivityTest.camera;
import static com.activity.MaRealActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MaApplication;
import com.bratato.host.FakePanel;
import com.bratato.host.FakeVideo;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** IP video (opened by the hall's video rows with VIDEO_IP, VIDEO_PORT): channel 1 of the panel the account reaches
 * (for a local account MaSingleton.getAccount() reads the address back from the saved login, so VIDEO_IP gives way). */
@RunWith(RobolectricTestRunner.class)
public class MaVideoActivityTest {

	static Phone local() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").click("btn_local");
		phone.type("edt_id", "admin").type("edt_ip", "127.0.0.1").click("btn_save").click("layout_userId").item("lv_account", 0, false);
		return phone.type("edv_psw", "1234").click("btn_login");
	}

	@Test
	public void videoPlaysSnapsAndRecords() throws Exception {
		// VIDEO_IP matches the saved login's address; for a local account the account's own
		// address is the one used.
		Phone phone = local().open("com.activity.MaVideoActivity", "VIDEO_IP=127.0.0.1", "VIDEO_PORT=8000");
		phone.click("layout_real");
		// Player for id admin, the local account's id, channel 0.
		FakeVideo.Player cam = camera("VPCallBack", "admin", 0);
		assertTrue(cam.m_bPlay && !shown(phone, "btn_play"));
		// One snapshot goes to the picture folder; btn_replay starts recording into the local
		// video folder.
		phone.click("btn_picture").click("btn_replay");
		assertEquals(1, new File(MaApplication.getPicPath()).list().length);
		assertEquals(new File(MaApplication.getLocalVideoPath()), cam.m_fileRecord.getParentFile());
		// The second btn_replay ends the recording; back stops playback and closes the screen.
		phone.click("btn_replay").click("btn_back");
		assertTrue(cam.m_fileRecord == null && !cam.m_bPlay);
		assertFalse(phone.top() instanceof MaVideoActivity);

		// With the panel off line, the camera is refused and the play button stays shown.
		FakePanel.get().m_devLocal.m_s32Online = 0;   // the panel gone off line
		phone.open("com.activity.MaVideoActivity", "VIDEO_IP=127.0.0.1", "VIDEO_PORT=8000").click("layout_real");
		assertEquals("The camera cannot be reached", MaRealActivityTest.toast(phone));
		assertTrue(shown(phone, "btn_play"));
	}
}
