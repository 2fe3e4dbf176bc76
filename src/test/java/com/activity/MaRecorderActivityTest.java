package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MaApplication;
import com.bratato.host.FakeFtp;
import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The recorder (opened by explicit intent after login) films ten seconds with the phone's camera and microphone,
 * sends a text alarm, uploads a picture and the video to the FTP server the CMS names (FakeFtp on this machine) and
 * sends a file alarm for each. */
@RunWith(RobolectricTestRunner.class)
public class MaRecorderActivityTest {

	static String text(byte[] au8, int s32Off, int s32Len) {
		return new String(au8, s32Off, s32Len, StandardCharsets.ISO_8859_1).replace("\0", "");
	}

	@Test
	public void recordingIsUploadedAndAlarmed() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaRecorderActivity").sleep(12000);
		assertTrue(phone.toasts.toString(), phone.toasts.containsAll(Arrays.asList("Picture uploaded", "Video uploaded")));
		assertTrue(phone.top() instanceof MaMainActivity);
		List<byte[]> sent = FakePanel.get().m_listSent;   // StructTextAlarm: event at 2, alarm id at 16; StructFileAlarm: name at 24
		String strId = text(sent.get(0), 16, 16);
		assertEquals("1915", text(sent.get(0), 2, 8));
		assertEquals(Arrays.asList(strId + ".jpg", strId + ".264"), Arrays.asList(text(sent.get(1), 24, 64), text(sent.get(2), 24, 64)));
		File video = new File(FakeFtp.ROOT, "demo/" + strId + ".264");
		assertTrue(video.length() > 0 && new File(FakeFtp.ROOT, "demo/" + strId + ".jpg").length() > 0);
		assertEquals(new File(MaApplication.getUpLoadPath(), strId + ".264").length(), video.length());
	}

	/** A screen opened over it and closed again leaves one recording; back during the countdown sends no video. */
	@Test
	public void itFilmsOnceAndBackStopsIt() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaRecorderActivity").open("com.activity.MaSettingActivity");
		phone.back().sleep(12000);
		assertEquals(Arrays.asList("Picture uploaded", "Video uploaded"), phone.toasts);
		assertEquals(3, FakePanel.get().m_listSent.size());
		phone.open("com.activity.MaRecorderActivity").back().sleep(12000);
		assertEquals(4, FakePanel.get().m_listSent.size());   // its text alarm alone
		assertEquals(2, phone.toasts.size());
	}

	/** With the video switched off only the picture goes, and a server that is down fails it. */
	@Test
	public void serverDownFailsThePictureAndNoVideoIsSent() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaRecorderActivity").click("sbtn_switch");
		FakeFtp.stop();
		phone.sleep(12000);
		assertEquals(Arrays.asList("Picture upload failed"), phone.toasts);
		assertTrue(phone.top() instanceof MaMainActivity);
		assertEquals(1, FakePanel.get().m_listSent.size());   // the text alarm alone
		assertFalse(SharedPreferencesUtil.getRecordFlag(phone.app));
	}

	/** A CMS that never names its FTP server: the uploads are tried again every three seconds until back closes it. */
	@Test
	public void withoutTheFtpInfoItRetriesUntilBack() throws Exception {
		Phone phone = MaDeviceActivityTest.login();
		FakePanel.get().m_bFtpInfo = false;
		phone.open("com.activity.MaRecorderActivity").sleep(12000);
		assertTrue(failures() > 1);
		long s64Failures = failures();
		phone.back().sleep(7000);
		assertEquals(s64Failures, failures());
	}

	static long failures() {
		return ShadowLog.getLogsForTag("Smart_MaRecorderActivity").stream().filter(log -> log.msg.endsWith("() failure")).count();
	}
}
