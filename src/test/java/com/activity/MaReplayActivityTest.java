package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.MaApplication;
import com.bratato.host.FakePanel;
import com.bratato.host.FakeVideo;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Help tab's recordings: the phone's own, and the device's or the cloud's of a day, downloaded and played. */
@RunWith(RobolectricTestRunner.class)
public class MaReplayActivityTest {

	/** Logs in, puts a recording on the phone (as live video saves one) and opens Help, Recordings. */
	private static Phone recordings(byte[] au8Local) throws Exception {
		Phone phone = MaDeviceActivityTest.login();
		// Named as live video names its recordings, and written before the list opens so it shows
		// up.
		Files.write(new File(MaApplication.getLocalVideoPath(), "20240501083000_1.mp4").toPath(), au8Local);
		return phone.click("Help").click("layout_video");
	}

	private static Phone search(Phone phone, boolean bCloud, String strDay) throws Exception {
		phone.click("btn_search");
		if (bCloud) {
			// sb_cloud switches the search from the device to the cloud.
			phone.click("sb_cloud");
		}
		return phone.type("year", "2024").type("month", "5").type("day", strDay).click("btn_ok");
	}

	private static List<Object> rows(Phone phone) {
		ListView lv = (ListView) phone.find("lv_onlineFile");
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			list.add(MaDeviceActivityTest.text(phone, "lv_onlineFile:" + i + ":tv_name"));
		}
		return list;
	}

	/** The view's player (the account's, channel 0). */
	private static FakeVideo.Player player() {
		// Replay plays under the account id "demo", channel 0, not under the device id.
		return MaRealActivityTest.camera("VPCallBack", "demo", 0);
	}

	@Test
	public void localDeviceAndCloudRecordingsPlay() throws Exception {
		// These four bytes pass as playable; failuresShow uses 1, 2, which do not.
		Phone phone = recordings(new byte[] {0, 0, 0, 1});
		assertEquals(List.of("20240501083000_1.mp4"), rows(phone));
		phone.item("lv_onlineFile", 0, false);
		assertTrue(player().m_bPlay && player().m_strFile.endsWith("Local/20240501083000_1.mp4"));

		search(phone, false, "1");
		assertEquals(List.of("P1_ch0_20240501083000.h264"), rows(phone));
		phone.item("lv_onlineFile", 0, false).click("btn_audio");
		// The device's recording is ten minutes long.
		assertEquals("00:10:00", MaDeviceActivityTest.text(phone, "tv_timeEnd"));
		assertEquals("Sound on", MaRealActivityTest.toast(phone));
		FakeVideo.Player p = player();
		assertTrue(p.m_bPlay && p.m_bAudio && new File(p.m_strFile).isFile());
		// btn_play during playback stops it.
		phone.click("btn_play");
		assertFalse(p.m_bPlay);

		search(phone, true, "1").item("lv_onlineFile", 0, false);   // the cloud keeps the burglary's minute
		assertEquals(List.of("P1_ch0_20240501123000.h264"), rows(phone));
		assertEquals("00:01:00", MaDeviceActivityTest.text(phone, "tv_timeEnd"));
		assertTrue(player().m_bPlay);
	}

	/** A file that holds no video, a day without recordings, a download from a device gone off line. */
	@Test
	public void failuresShow() throws Exception {
		Phone phone = recordings(new byte[] {1, 2});
		phone.item("lv_onlineFile", 0, false);
		assertEquals("The file cannot be played", MaRealActivityTest.toast(phone));

		// Day 2 has no recordings and gives an empty list.
		search(phone, false, "2");
		assertEquals(List.of(), rows(phone));
		search(phone, false, "1");
		// Off line only after the search, so the listing works and the download fails.
		FakePanel.get().device("P1").m_s32Online = 0;
		phone.item("lv_onlineFile", 0, false);
		assertEquals("The camera cannot be reached", MaRealActivityTest.toast(phone));
		assertFalse(player().m_bPlay);
	}

	@Test
	public void withoutTheReplayRightTheSearchIsRefused() throws Exception {
		// Only bit 11 is missing. The search is refused and the phone's own list stays.
		FakePanel.get().m_mapUsers.get("demo").m_s32Permiss = ~(1 << 11);
		Phone phone = search(recordings(new byte[] {0, 0, 0, 1}), false, "1");
		assertEquals("No permission", MaRealActivityTest.toast(phone));
		assertEquals(List.of("20240501083000_1.mp4"), rows(phone));
	}
}
