package com.activity;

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
import java.util.Arrays;
import java.util.List;

/** Live video of the current device (P1, 4 channels): play, snapshot, record, sound, PTZ, talk, four-up. */
@RunWith(RobolectricTestRunner.class)
public class MaRealActivityTest {

	/** Logs in with the platform account demo and opens the Device tab's module [0]. */
	static Phone live() throws Exception {
		return MaDeviceActivityTest.login().item("lv_module", 0, false);
	}

	static boolean shown(Phone phone, String name) {
		try {
			// find throws IllegalArgumentException for a view that is not on screen; that counts
			// as not shown, as does null.
			return phone.find(name) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	static String toast(Phone phone) {
		return phone.toasts.get(phone.toasts.size() - 1);
	}

	/** The player of a camera channel (or its talkback). */
	static FakeVideo.Player camera(String strCallBack, String strId, int s32Ch) {
		for (FakeVideo.Player p : FakeVideo.get().m_mapPlayers.values()) {
			// A player is matched on device id, channel and callback: VPCallBack for video,
			// TBCallBack for talkback. Returns null when none was started.
			if (p.m_strId.equals(strId) && p.m_s32Ch == s32Ch && p.m_strCallBack.equals(strCallBack)) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void liveVideoPlaysAndIsControlled() throws Exception {
		Phone phone = live();
		assertTrue(phone.top() instanceof MaRealActivity);
		phone.click("btn_play");
		// Once playing, neither the play button nor the wait spinner is left.
		assertFalse(shown(phone, "btn_play") || shown(phone, "pb_wait"));
		FakeVideo.Player cam = camera("VPCallBack", "P1", 0);
		assertTrue(cam.m_bPlay);

		phone.click("btn_tools").click("btn_shotScreen");
		assertEquals("Snapshot saved", toast(phone));
		// The snapshot folder starts empty, so one file means exactly this snapshot.
		assertEquals(1, new File(MaApplication.getPicPath()).list().length);
		phone.click("btn_record");
		assertEquals("Recording started", toast(phone));
		assertEquals(new File(MaApplication.getLocalVideoPath()), cam.m_fileRecord.getParentFile());
		phone.click("btn_record").click("btn_volume");
		assertEquals(Arrays.asList("Recording stopped", "Sound on"), last(phone.toasts, 2));
		// Stopping the recording clears the player's record file.
		assertTrue(cam.m_fileRecord == null && cam.m_bAudio);

		phone.click("btn_arrow").click("btn_circleUp");
		// The player keeps every PTZ value sent, in order.
		assertEquals(Arrays.asList(3, 3, 0, 0), cam.m_listPtz);
		phone.click("btn_talkBack");
		assertEquals(Arrays.asList("Opening talkback…", "Talkback open, speak now"), last(phone.toasts, 2));
		assertTrue(shown(phone, "layout_talkback") && camera("TBCallBack", "P1", 0).m_bPlay);
		phone.click("ibtn_close_talk");
		assertEquals("Talkback closed", toast(phone));

		phone.click("btn_mode").click("layout_video2");   // four-up: a tap on channel 2 plays it
		assertEquals("Home Panel  Channel 2", ((android.widget.TextView) phone.find("tv_about")).getText().toString());
		// In four-up, channel 2 plays next to channel 1, which keeps playing.
		assertTrue(camera("VPCallBack", "P1", 1).m_bPlay && cam.m_bPlay);
		phone.click("btn_mode").click("layout_real");   // single again on channel 2: a tap on the video stops it
		// In single view a tap on the video stops both players and brings back the play button.
		assertFalse(camera("VPCallBack", "P1", 1).m_bPlay || cam.m_bPlay);
		assertTrue(shown(phone, "btn_play"));
	}

	/** A camera gone off line (the app's list still says on line) fails to start and to talk; nothing plays, so no
	 * snapshot and no sound. */
	@Test
	public void aCameraThatFailsShowsItsFailure() throws Exception {
		Phone phone = live();
		// Set after login, so the app still lists P1 as on line and tries to play.
		FakePanel.get().device("P1").m_s32Online = 0;
		phone.click("btn_play");
		assertEquals("The camera cannot be reached", toast(phone));
		assertTrue(shown(phone, "btn_play") && !shown(phone, "pb_wait"));
		phone.click("btn_tools").click("btn_shotScreen");
		assertEquals("Snapshot failed", toast(phone));
		phone.click("btn_volume");
		assertEquals("Play the video first", toast(phone));
		phone.click("btn_talkBack");
		assertEquals("Talkback failed", toast(phone));
		// The failed snapshot wrote no file.
		assertEquals(0, new File(MaApplication.getPicPath()).list().length);
	}

	/** A device off line at login is not played; without the PTZ right the camera is not turned. */
	@Test
	public void offlineDeviceAndMissingRightsAreRefused() throws Exception {
		FakePanel.get().device("P1").m_s32Online = 0;
		// Every right but bit 14 is missing from the account, set before login.
		FakePanel.get().m_mapUsers.get("demo").m_s32Permiss = ~(1 << 14);
		Phone phone = live().click("btn_play");
		assertEquals("Offline", toast(phone));
		// A device off line at login gets no player at all.
		assertTrue(shown(phone, "btn_play") && camera("VPCallBack", "P1", 0) == null);
		phone.click("btn_arrow").click("btn_circleLeft");
		assertEquals("No permission", toast(phone));
	}

	static List<String> last(List<String> list, int n) {
		// A view on the last n entries. n larger than the list throws IndexOutOfBoundsException.
		return list.subList(list.size() - n, list.size());
	}
}
