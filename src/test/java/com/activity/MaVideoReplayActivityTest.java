package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakeVideo;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playback of the current device (P1) by day and channel on the time bar: search, play/stop, sound, time scale. */
@RunWith(RobolectricTestRunner.class)
public class MaVideoReplayActivityTest {

	/**
	 * The time bar reports its state as content description: current time, span shown, recorded
	 * range and whether it plays.
	 */
	private static String bar(Phone phone) {
		return String.valueOf(phone.find("tbv_time").getContentDescription());
	}

	@Test
	public void aDaysRecordingsShowOnTheTimeBarAndPlay() throws Exception {
		Phone phone = MaDeviceActivityTest.login().item("lv_module", 1, false).click("btn_search");
		// Spinner row 1 shows as CH2, and the file played below is named ch1.
		phone.type("year", "2024").type("month", "5").type("day", "1").item("sp_ch", 1, false).click("btn_ok");
		assertEquals(":  CH2", MaDeviceActivityTest.text(phone, "tv_select_ch"));
		assertEquals("2024-05-01 12:00:00, 24 h shown, recorded 12:00:00-12:10:00", bar(phone));

		// The 2 s wait moves the bar from 12:00:00 to 12:00:02.
		phone.click("btn_ctrl").waitMs(2000);
		FakeVideo.Player p = MaRealActivityTest.camera("VPCallBack", "P1", 0);
		assertTrue(p.m_bPlay && p.m_strFile.equals("P1_ch1_20240501120000.h264"));
		assertEquals("2024-05-01 12:00:02, 24 h shown, recorded 12:00:00-12:10:00, playing", bar(phone));
		phone.click("btn_audio").click("btn_shot");
		assertEquals("Sound on", MaRealActivityTest.toast(phone));
		assertTrue(p.m_bAudio && bar(phone).contains(" 6 h shown"));
		// Stopping also turns the sound off and drops "playing" from the bar.
		phone.click("btn_ctrl");
		assertFalse(p.m_bPlay || p.m_bAudio || bar(phone).endsWith("playing"));
	}

	/** The screen opens on today, when P1 recorded nothing: the bar says so and playing finds nothing to play. */
	@Test
	public void aDayWithoutRecordingsPlaysNothing() throws Exception {
		Phone phone = MaDeviceActivityTest.login().item("lv_module", 1, false);
		// The date part is today's and varies, so only the end is compared; the bar text is the
		// failure message.
		assertTrue(bar(phone), bar(phone).endsWith("00:00:00, 24 h shown, no recordings"));
		phone.click("btn_ctrl");
		assertEquals("Playback finished", MaDeviceActivityTest.text(phone, "tv_show"));
		assertFalse(MaRealActivityTest.camera("VPCallBack", "P1", 0).m_bPlay);
	}
}
