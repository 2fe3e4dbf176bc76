package com.activity;

import static com.activity.MaRealActivityTest.camera;
import static com.activity.MaRealActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.MaApplication;
import com.bratato.R;
import com.bratato.host.FakePanel;
import com.bratato.host.FakeVideo;
import com.bratato.host.Phone;
import com.network.MaSingleton;
import com.seldeto.manage.NetManage;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.view.RealView;
import com.view.RealViewEx;
import com.view.TalkBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The superseded versions of reachable screens, each opened from an explicit intent. Fragments that no
 * screen hosts are hosted as their newer versions are: the live ones in MaRealActivity, the rest in a FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class SupersededScreensTest {

	/** The view's net info as the live and replay screens build it. */
	static StructNetInfo net(String strId, int s32Ch) {
		// Domain, port and type come from the logged-in account, so call this only after a login.
		StructNetInfo info = new StructNetInfo();
		info.setDomain(MaSingleton.getSingleton().getAccount().getIp());
		info.setPort(MaSingleton.getSingleton().getAccount().getPort());
		info.setType(MaSingleton.getSingleton().getAccount().getType());
		// Id and Did both carry the device id.
		info.setId(strId);
		info.setDid(strId);
		info.setCh(s32Ch);
		return info;
	}

	/**
	 * The top screen must be a FragmentActivity, or the cast throws ClassCastException.
	 */
	static Phone host(Phone phone, Fragment fragment, int s32Container) throws Exception {
		((FragmentActivity) phone.top()).getSupportFragmentManager().beginTransaction().replace(s32Container, fragment).commit();
		// commit() only queues the transaction; settle() lets it run before the caller clicks.
		return phone.settle();
	}

	/** Work on the app's own threads (xUtils' download, a fragment's page loader): the phone waits until it shows. */
	static boolean await(Phone phone, java.util.function.BooleanSupplier done) throws Exception {
		// At most 100 rounds of 50 ms, about 5 s; the final check decides, so false means the wait
		// ran out.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			phone.settle();
		}
		return done.getAsBoolean();
	}

	/**
	 * The first player playing a file whose name ends in strFile, or null once the wait runs out.
	 */
	static FakeVideo.Player playing(Phone phone, String strFile) throws Exception {
		java.util.function.Supplier<FakeVideo.Player> found = () -> FakeVideo.get().m_mapPlayers.values().stream()
				.filter(p -> p.m_bPlay && String.valueOf(p.m_strFile).endsWith(strFile)).findFirst().orElse(null);
		await(phone, () -> found.get() != null);
		return found.get();
	}

	@Test
	public void aboutAndKnownPagesOpenAndGoBack() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaAboutActivity");
		String strScreen = phone.screen();   // update and WeChat share stay hidden: their flags are never set
		assertTrue(strScreen, strScreen.contains("tv_version TextView \"1.0\"") && !strScreen.contains("btn_update"));
		phone.click("btn_back").open("com.activity.MaKnownActivity");
		assertTrue(phone.screen().contains("\"Bratato\""));
		assertEquals(MaMainActivity.class, phone.click("btn_back").top().getClass());
	}

	@Test
	public void allLoginTabsLogInFromTheirFirstPage() throws Exception {
		// Logs out first, so the old all-login screen has a login to make.
		Phone phone = MaDeviceActivityTest.login().menu("action_unlogin").open("com.activity.MaAllLoginActivity");
		assertTrue(phone.screen().contains("vp_page ViewPager"));
		phone.type("edv_psw", "123456").click("btn_login");
		assertEquals(MaMainActivity.class, phone.top().getClass());
	}

	@Test
	public void oldAlarmPopupPlaysTheAlarmVideoAndIsAcknowledged() throws Exception {
		Phone phone = MaDeviceActivityTest.login();
		// The alarm is raised on the panel first, so ALARM_ID names it and its acknowledgement can
		// be checked below.
		FakePanel.Alarm alarm = FakePanel.get().alarm(FakePanel.get().device("P1"), "1134", "Entry/exit alarm", 3, "2024-05-03 10:00:00");
		phone.open("com.activity.MaAlarmOrgActivity", "ALARM_CH=0", "ALARM_ZONE=3", "ALARM_USER_ID=P1", "ALARM_NAME=Home",
				"ALARM_STATUS=\"1134\"", "ALARM_ZONE_NAME=Door", "ALARM_ID=" + alarm.m_strId);
		String strScreen = phone.screen();
		assertTrue(strScreen, strScreen.contains("Type: Entry/exit alarm") && strScreen.contains("Zone name:Door"));
		assertTrue(camera("VPCallBack", "P1", 0).m_bPlay);
		// button1 is the AlertDialog's positive button.
		phone.click("btn_alarm").dialog("button1");
		assertEquals("Control succeeded", toast(phone));
		assertTrue(alarm.m_bAck && phone.top() instanceof MaMainActivity);
	}

	@Test
	public void replay2PlaysTheAlarmRecordingTheLocalOnesAndTheDevices() throws Exception {
		Phone phone = MaDeviceActivityTest.login();
		// A local recording named time_channel; its four bytes only have to exist.
		Files.write(new File(MaApplication.getLocalVideoPath(), "20240501083000_1.mp4").toPath(), new byte[] {0, 0, 0, 1});
		File rec = new File(phone.app.getCacheDir(), "alarm.h264");
		Files.write(rec.toPath(), new byte[] {0, 0, 0, 1});
		// The alarm recording is passed as a file URI, and its player shows the file as temp.264.
		phone.open("com.activity.MaReplayActivity2", "alarm_record=" + rec.toURI());
		assertTrue(playing(phone, "temp.264") != null);
		phone.item("lv_onlineFile", 0, false);
		assertTrue(playing(phone, "Local/20240501083000_1.mp4") != null);
		// After the search, row 0 is P1's recording P1_ch0_20240501083000.h264, played as
		// Replay.h264.
		phone.click("btn_search").type("year", "2024").type("month", "5").type("day", "1").click("btn_ok");
		phone.item("lv_onlineFile", 0, false).click("btn_audio");
		assertTrue(phone.screen().contains("P1_ch0_20240501083000.h264"));
		FakeVideo.Player p = playing(phone, "Replay.h264");
		assertTrue(p.m_bAudio);
		assertFalse(phone.click("btn_play").screen(), p.m_bPlay);
	}

	@Test
	public void onlineReplayFragmentSearchesTheDeviceAndPlays() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("android.support.v4.app.FragmentActivity");
		RealView real = new RealView(phone.top());
		// A RealView in download mode, carrying the account's own id and channel 0.
		real.setDownLoadMode();
		real.setNetInfo(net(MaSingleton.getSingleton().getAccount().getId(), 0));
		MaReplayOnlineFragment fragment = new MaReplayOnlineFragment();
		fragment.setReal(real);
		// Month and day go in unpadded, so the row reads "2024-5-1".
		host(phone, fragment, android.R.id.content).click("btn_search").type("year", "2024").type("month", "5").type("day", "1");
		phone.click("btn_ok").item("lv_onlineFile", 0, false);
		assertTrue(phone.screen().contains("\"2024-5-1     Channel 1\""));
		assertTrue(playing(phone, "Replay.h264") != null);
	}

	/** MaRealSingleFragment and MaRealsMultiFragment in the live screen, in place of their talk versions. */
	@Test
	public void oldLiveFragmentsPlayInTheLiveScreen() throws Exception {
		Phone phone = MaRealActivityTest.live();
		MaRealActivity live = (MaRealActivity) phone.top();
		RealView[] views = ReflectionHelpers.getField(live, "m_realView");
		TalkBack talk = ReflectionHelpers.getField(live, "m_talkBack");
		List<StructSingleDev> list = NetManage.getSingleton().getStructSingleDevList();
		MaRealSingleFragment single = new MaRealSingleFragment();
		single.setCallBackListener((s32Type, s32Result, strObj) -> 0);
		single.setReal(views);
		single.setStuctSingleDevList(list);
		single.setTalkBack(talk, -1);
		single.setSelect(0);
		for (RealView view : views) {
			// Each view's tap goes to the fragment with the view's Integer tag as its index.
			view.setOnViewCallBackListener(v -> single.onClickView(0, (Integer) v.getTag()));
		}
		// The screenshot writes one picture and btn_volume turns the sound on.
		host(phone, single, R.id.layout_fragment).click("btn_play").click("btn_tools").click("btn_shotScreen").click("btn_volume");
		assertTrue(camera("VPCallBack", "P1", 0).m_bAudio);
		assertEquals(1, new File(MaApplication.getPicPath()).list().length);
		phone.click("btn_talkBack");
		// Talk-back is refused while the sound is on.
		assertEquals("Turn the sound off first", toast(phone));

		MaRealsMultiFragment multi = new MaRealsMultiFragment();
		multi.setCallBackListener((s32Type, s32Result, strObj) -> 1);
		multi.setReal(views);
		multi.setStuctSingleDevList(list);
		// setStop() stops the single fragment, and its return becomes the multi fragment's
		// selection.
		multi.setSelect(single.setStop());
		multi.setTalkBack(talk, -1);
		for (RealView view : views) {
			view.setOnViewCallBackListener(v -> multi.onClickView(0, (Integer) v.getTag()));
		}
		host(phone, multi, R.id.layout_fragment).click("layout_video2");
		// Tapping the second video starts channel 1 while channel 0 keeps playing.
		assertTrue(camera("VPCallBack", "P1", 1).m_bPlay && camera("VPCallBack", "P1", 0).m_bPlay);
		assertTrue(phone.screen().contains("\"Home Panel  Channel 2\""));
	}

	/** MaMySingleRealFragMent and MaMyMultiRealFragMent (RealViewEx, NetCore VM*) in a FragmentActivity. */
	@Test
	public void myLiveFragmentsPlayTheChannelTapped() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("android.support.v4.app.FragmentActivity");
		List<StructSingleDev> list = NetManage.getSingleton().getStructSingleDevList();
		// One RealViewEx for each device in the list, each with that device's id and channel.
		RealViewEx[] views = new RealViewEx[list.size()];
		for (int i = 0; i < views.length; i++) {
			views[i] = new RealViewEx(phone.top(), i);
			views[i].setNetInfo(net(list.get(i).getUserId(), list.get(i).getCh()));
		}
		MaMySingleRealFragMent single = new MaMySingleRealFragMent();
		single.setCallBackListener((s32Type, s32Result, strObj) -> 0);
		single.setReal(views, 0);
		single.setStuctSingleDevList(list);
		single.setTalkBack(new TalkBack(phone.top()), -1);
		single.setSelect(0);
		for (RealViewEx view : views) {
			// The offset is ignored; the view number picks the channel.
			view.setOnClick((s32Offset, s32Num) -> single.onClickView(0, s32Num, 0));
		}
		host(phone, single, android.R.id.content);
		// The fragment loads its page on its own thread, so wait until layout_real shows.
		assertTrue(await(phone, () -> MaRealActivityTest.shown(phone, "layout_real")));
		phone.click("layout_real");
		assertTrue(camera("VPCallBack", "P1", 0).m_bPlay);

		MaMyMultiRealFragMent multi = new MaMyMultiRealFragMent();
		multi.setCallBackListener((s32Type, s32Result, strObj) -> 1);
		multi.setReal(views, 0);
		multi.setStuctSingleDevList(list);
		multi.setSelect(single.setStop());
		for (RealViewEx view : views) {
			view.setOnClick((s32Offset, s32Num) -> multi.onClickView(0, s32Num, 0));
		}
		host(phone, multi, android.R.id.content);
		assertTrue(await(phone, () -> MaRealActivityTest.shown(phone, "layout_video3")));
		phone.click("layout_video3");
		// layout_video3, the third video, plays channel 2.
		assertTrue(camera("VPCallBack", "P1", 2).m_bPlay);
	}

	@Test
	public void imageSwitcherDeletesAndCropperSavesACrop() throws Exception {
		Phone phone = MaDeviceActivityTest.login();
		File[] files = {new File(MaApplication.getPicPath(), "a.png"), new File(MaApplication.getPicPath(), "b.png")};
		for (File file : files) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				// 40 by 30 PNGs; the pixels don't matter, only that the files exist.
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// Paths go in as one "[a,b]" string; index 1 opens on b.png.
		phone.open("com.activity.MaImageSwitcherActivity", "pathes=[" + files[0] + "," + files[1] + "]", "index=1");
		phone.click("btn_del");
		// The first delete removes exactly one of the two files.
		assertTrue(files[0].exists() != files[1].exists());
		phone.click("btn_del");
		assertFalse(files[0].exists() || files[1].exists());
		// Deleting the last picture closes the switcher.
		assertEquals(MaMainActivity.class, phone.top().getClass());

		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(files[0]));
		phone.open("com.activity.MaCropImageActivity", "INTENT_IMAGE_PATH=" + files[0], "INTENT_CROP_X=1", "INTENT_CROP_Y=1");
		// Kept before saving: saving finishes the screen, and top() then returns another.
		Activity crop = phone.top();
		phone.click("btn_rotate").click("btn_save");
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("data")).isFile());
	}

	@Test
	public void videoSettingPreferencesAndSimpleEditors() throws Exception {
		Phone phone = MaDeviceActivityTest.login().open("com.activity.MaSettingVideoActivity").click("sbtn_videoGroup");
		// Reopened to show the switch setting was kept.
		phone.click("btn_back").open("com.activity.MaSettingVideoActivity");
		assertTrue(phone.screen().contains("sbtn_videoGroup SlipButton [x]"));
		phone.click("btn_back").open("com.activity.MaPreferencesActivity");
		assertTrue(phone.top() instanceof MaPreferencesActivity);

		// With INPUT_REG_TYPE=1 a three-part address is refused and a four-part one is returned.
		phone.back().open("com.miledor.SimpleEditActivity", "TITLE=Server", "TXTCONTENT=", "INPUT_REG_TYPE=1");
		Activity edit = phone.top();
		phone.type("edt_content", "10.0.0").click("btn_save");
		assertEquals("Invalid entry", toast(phone));
		phone.type("edt_content", "10.0.0.9").click("btn_save");
		assertEquals("10.0.0.9", shadowOf(edit).getResultIntent().getStringExtra("CONTENT"));

		// POSITION comes back unchanged, so the caller knows which row was edited.
		phone.open("com.miledor.SimpleTimeWheelActivity", "TITLE=Start", "POSITION=2");
		Activity wheel = phone.top();
		phone.type("hour", "7").type("minute", "30").click("btn_ok");
		// Hour 7 comes back padded as "07:30".
		assertEquals("07:30", shadowOf(wheel).getResultIntent().getStringExtra("CONTENT"));
		assertEquals(2, shadowOf(wheel).getResultIntent().getIntExtra("POSITION", 0));
	}
}
