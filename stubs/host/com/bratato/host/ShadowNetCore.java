/* Stands in for libNetCore behind com.seldeto.api.NetCore: one line per native that the app calls,
 * each handing the call to the part that plays it: FakePanel (the CMS server and the alarm panels: SI/NC/NA/NM) and
 * FakeVideo (the cameras, talkback and renderers: VP/VM/VD/SS/TB/VC). Natives that only take a setting answer 0. */
package com.bratato.host;

import com.seldeto.api.NetCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NetCore.class, isInAndroidSdk = false)
public class ShadowNetCore {
	/**
	 * Robolectric runs this empty body in place of NetCore's static initializer, so none of that
	 * initializer runs in tests, unlike on a device, where it runs once when the class is first
	 * initialized.
	 */
	@Implementation protected static void __staticInitializer__() {}

	@Implementation protected static int NCSdkInit() { return 0; }
	@Implementation protected static int NCSdkUnInit() { return 0; }

	@Implementation protected static int SIDomainToIp(byte[] ip, String domain) { return FakePanel.get().resolve(ip, domain); }

	@Implementation protected static int NAAddDev(long h, byte[] buf, int len) { return 0; }
	@Implementation protected static long NACloseHandle(long h) { return 0; }
	@Implementation protected static int NADelDev(long h, String id) { return 0; }
	@Implementation protected static boolean NAIsP2pMode(long h, String id) { return false; }
	@Implementation protected static int NAKeepAlive(long h, String id, boolean keep) { return 0; }
	@Implementation protected static long NAOpenHandle(int type) { return FakePanel.get().handle(); }
	@Implementation protected static int NAReqDeviceXmlLogin(long h, String id, byte[] buf, int len) { return FakePanel.get().p2pLogin(id, buf); }
	@Implementation protected static int NASetCallBack(long h, Object obj) { return FakePanel.get().setNetManageAll(obj); }
	@Implementation protected static int NASetNetInfo(long h, byte[] buf, int len) { return 0; }
	@Implementation protected static int NASetServer(long h, String id) { return 0; }
	@Implementation protected static int NAStartRun(long h) { return 0; }
	@Implementation protected static int NAStopRun(long h) { return 0; }
	@Implementation protected static int NAUnInit(long h) { return 0; }

	@Implementation protected static long NMCloseHandle(long h) { return FakePanel.get().run(false); }
	@Implementation protected static int NMGetAlarmCode(long h, byte[] buf, int len) { return FakePanel.get().learnCode(); }
	@Implementation protected static int NMGetAlarmStatus(long h) { return FakePanel.get().alarmStatus(); }
	@Implementation protected static int NMGetAllAreaInfo(long h) { return FakePanel.get().areas(); }
	@Implementation protected static int NMGetAutoSwchPara(long h) { return 0; }
	@Implementation protected static int NMGetCloudPlayBackCount(long h, byte[] buf, int len) { return FakePanel.get().cloudCount(buf); }
	@Implementation protected static int NMGetCloudPlayBackList(long h, byte[] buf, int len, int index) { return FakePanel.get().cloudList(buf, index); }
	@Implementation protected static int NMGetCmsAccountType(long h) { return FakePanel.get().accountType(); }
	@Implementation protected static int NMGetCmsAttribute(long h) { return FakePanel.get().attribute(); }
	@Implementation protected static int NMGetComUserBasicInfo(long h, String name) { return FakePanel.get().userInfo(); }
	@Implementation protected static int NMGetDeviceType(long h) { return FakePanel.get().deviceType(); }
	@Implementation protected static int NMGetEventLog(long h, byte[] buf, int len) { return FakePanel.get().eventLog(buf); }
	@Implementation protected static int NMGetFtpServerInfo(long h) { return FakePanel.get().ftp(); }
	@Implementation protected static int NMGetMainPanelPara(long h) { return FakePanel.get().getPara(5068); }
	@Implementation protected static int NMGetNetworkPara(long h) { return FakePanel.get().getPara(1156); }
	@Implementation protected static int NMGetOnlineDev(long h) { return FakePanel.get().onlineDev(false); }
	@Implementation protected static int NMGetOnlineDevChGpsP2p(long h) { return FakePanel.get().onlineDev(true); }
	@Implementation protected static int NMGetPermiss(long h) { return FakePanel.get().permiss(); }
	@Implementation protected static int NMGetPlayBackList(long h, byte[] buf, int len) { return FakePanel.get().playbackList(buf); }
	@Implementation protected static int NMGetSwitchStatus(long h, int chn) { return FakePanel.get().switchStatus(chn); }
	@Implementation protected static int NMGetUnReadAlarmCount(long h, byte[] buf, int len) { return FakePanel.get().unreadCount(buf); }
	@Implementation protected static int NMGetUnReadAlarmInfo(long h, byte[] buf, int len, int total, int req) { return FakePanel.get().unreadInfo(buf, req); }
	@Implementation protected static int NMGetWifiNetworkPara(long h) { return FakePanel.get().getPara(148); }
	@Implementation protected static int NMGetXmlP2pAddress(long h) { return FakePanel.get().p2pAddress(); }
	@Implementation protected static boolean NMIsRunning(long h) { return FakePanel.get().m_bRunning; }
	@Implementation protected static int NMKeepAlive(long h, boolean keep) { return 0; }
	@Implementation protected static int NMLogin(long h) { return FakePanel.get().login(); }
	@Implementation protected static int NMModifyComUserBasicInfo(long h, byte[] buf, int len) { return FakePanel.get().modifyUserInfo(buf); }
	@Implementation protected static long NMOpenHandle(int type) { return FakePanel.get().handle(); }
	@Implementation protected static int NMRegisterPush(long h, byte[] buf, int len) { return 0; }
	@Implementation protected static int NMReqDeviceXml(long h, byte[] buf, int len) { return FakePanel.get().xml(buf, len); }
	@Implementation protected static int NMReqTap(long h, byte[] buf, int len_buf, int len_key) { return 0; }
	@Implementation protected static int NMReqXmlLogin(long h, byte[] buf, int len) { return FakePanel.get().xmlLogin(); }
	@Implementation protected static int NMSendFileAlarm(long h, byte[] buf, int len) { return FakePanel.get().sent(0x5005, buf); }
	@Implementation protected static int NMSendReceivingAlarm(long h, String name) { return FakePanel.get().receiving(name); }
	@Implementation protected static int NMSendTextAlarm(long h, byte[] buf, int len) { return FakePanel.get().sent(0x5004, buf); }
	@Implementation protected static int NMSetAlarmStatus(long h, int status) { return FakePanel.get().setAlarmStatus(status); }
	@Implementation protected static int NMSetAllReadAlarmInfo(long h, byte[] buf, int len) { return FakePanel.get().setAllRead(buf); }
	@Implementation protected static int NMSetCallBack(long h, Object obj) { return FakePanel.get().setNetManage(obj); }
	@Implementation protected static int NMSetDeviceInfo(long h, String id) { return FakePanel.get().selectDevice(id); }
	@Implementation protected static int NMSetMainPanelPara(long h, byte[] buf, int len) { return FakePanel.get().setPara(buf); }
	@Implementation protected static int NMSetNetInfo(long h, byte[] buf, int len) { return FakePanel.get().setNetInfo(buf); }
	@Implementation protected static int NMSetNetworkPara(long h, byte[] buf, int len) { return FakePanel.get().setPara(buf); }
	@Implementation protected static int NMSetSwitchStatus(long h, int chn, int status) { return FakePanel.get().setSwitchStatus(chn, status); }
	@Implementation protected static int NMSetWifiNetworkPara(long h, byte[] buf, int len) { return FakePanel.get().setPara(buf); }
	@Implementation protected static int NMStartRun(long h) { return FakePanel.get().run(true); }
	@Implementation protected static int NMStopRun(long h) { return FakePanel.get().run(false); }

	@Implementation protected static int VPCloseHandle(long h) { return FakeVideo.get().close(h); }
	@Implementation protected static int VPContinuePlay(long h) { return FakeVideo.get().pause(h, false); }
	@Implementation protected static boolean VPIsAudio(long h) { return FakeVideo.get().player(h).m_bAudio; }
	@Implementation protected static boolean VPIsFastMode(long h) { return FakeVideo.get().player(h).m_bFast; }
	@Implementation protected static boolean VPIsPause(long h) { return FakeVideo.get().player(h).m_bPause; }
	@Implementation protected static boolean VPIsPlay(long h) { return FakeVideo.get().player(h).m_bPlay; }
	@Implementation protected static boolean VPIsRecord(long h) { return FakeVideo.get().player(h).m_fileRecord != null; }
	@Implementation protected static int VPOnNdkDrawFrame(long h) { return 0; }
	@Implementation protected static int VPOnNdkSurfaceChanged(long handle, int w, int h) { return 0; }
	@Implementation protected static int VPOnNdkSurfaceCreated(long h) { return 0; }
	@Implementation protected static long VPOpenHandle(int type) { return FakeVideo.get().open("VPCallBack"); }
	@Implementation protected static int VPPausePlay(long h) { return FakeVideo.get().pause(h, true); }
	@Implementation protected static int VPReqXmlStartPlayback(long h, byte[] buf, int len) { return FakeVideo.get().playback(h, buf); }
	@Implementation protected static int VPReqXmlStopPlayback(long h, byte[] buf, int len) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VPSetCallBack(long h, Object obj) { return FakeVideo.get().callBack(h, obj); }
	@Implementation protected static int VPSetFastMode(long h) { return FakeVideo.get().fast(h, true); }
	@Implementation protected static int VPSetNetInfo(long h, byte[] buf, int len) { return FakeVideo.get().netInfo(h, buf); }
	@Implementation protected static int VPSetNetManage(long h, long hNM) { return 0; }
	@Implementation protected static int VPSetNetManageAll(long h, long hNM) { return 0; }
	@Implementation protected static int VPSetNormalMode(long h) { return FakeVideo.get().fast(h, false); }
	@Implementation protected static int VPSetNsx(long h, boolean nsx) { return 0; }
	@Implementation protected static int VPSetPtz(long h, int dir) { return FakeVideo.get().ptz(h, dir); }
	@Implementation protected static int VPSetXmlTimeBar(long h, byte[] buf, int len) { return 0; }
	@Implementation protected static int VPShotScreen(long h, String path) { return FakeVideo.get().shot(h, path); }
	@Implementation protected static int VPStartAudio(long h) { return FakeVideo.get().audio(h, true); }
	@Implementation protected static int VPStartDownLoadCloudVideoFile(long h, int ch, String path) { return FakeVideo.get().download(h, ch, path, true); }
	@Implementation protected static int VPStartDownLoadVideoFile(long h, int ch, String path) { return FakeVideo.get().download(h, ch, path, false); }
	@Implementation protected static int VPStartPlayLocalFile(long h, String path) { return FakeVideo.get().playFile(h, path); }
	@Implementation protected static int VPStartPlayReal(long h) { return FakeVideo.get().real(h); }
	@Implementation protected static int VPStartPlayRealMain(long h) { return FakeVideo.get().real(h); }
	@Implementation protected static int VPStartRecordVideo(long h, String path) { return FakeVideo.get().record(h, path); }
	@Implementation protected static int VPStopAudio(long h) { return FakeVideo.get().audio(h, false); }
	@Implementation protected static int VPStopDownLoadVideoFile(long h) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VPStopPlayLocalFile(long h) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VPStopPlayReal(long h) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VPStopRecordVideo(long h) { return FakeVideo.get().record(h, null); }

	@Implementation protected static int VMCloseHandle(long h) { return FakeVideo.get().close(h); }
	@Implementation protected static int VMContinuePlay(long h) { return FakeVideo.get().pause(h, false); }
	@Implementation protected static boolean VMIsAudio(long h) { return FakeVideo.get().player(h).m_bAudio; }
	@Implementation protected static boolean VMIsFastMode(long h) { return FakeVideo.get().player(h).m_bFast; }
	@Implementation protected static boolean VMIsPause(long h) { return FakeVideo.get().player(h).m_bPause; }
	@Implementation protected static boolean VMIsPlay(long h) { return FakeVideo.get().player(h).m_bPlay; }
	@Implementation protected static boolean VMIsRecord(long h) { return FakeVideo.get().player(h).m_fileRecord != null; }
	@Implementation protected static int VMOnNdkDrawFrame(long h) { return 0; }
	@Implementation protected static int VMOnNdkSurfaceChanged(long handle, int w, int h) { return 0; }
	@Implementation protected static int VMOnNdkSurfaceCreated(long h) { return 0; }
	@Implementation protected static long VMOpenHandle() { return FakeVideo.get().open("VPCallBack"); }
	@Implementation protected static int VMPausePlay(long h) { return FakeVideo.get().pause(h, true); }
	@Implementation protected static int VMSetCallBack(long h, Object obj) { return FakeVideo.get().callBack(h, obj); }
	@Implementation protected static int VMSetFastMode(long h) { return FakeVideo.get().fast(h, true); }
	@Implementation protected static int VMSetNetInfo(long h, byte[] buf, int len) { return FakeVideo.get().netInfo(h, buf); }
	@Implementation protected static int VMSetNetManageAll(long h, long hNM) { return 0; }
	@Implementation protected static int VMSetNormalMode(long h) { return FakeVideo.get().fast(h, false); }
	@Implementation protected static int VMSetPtz(long h, int dir) { return FakeVideo.get().ptz(h, dir); }
	@Implementation protected static int VMShotScreen(long h, String name) { return FakeVideo.get().shot(h, name); }
	@Implementation protected static int VMStartAudio(long h) { return FakeVideo.get().audio(h, true); }
	@Implementation protected static int VMStartDownLoadCloudVideoFile(long h, int ch, String path) { return FakeVideo.get().download(h, ch, path, true); }
	@Implementation protected static int VMStartDownLoadVideoFile(long h, int ch, String path) { return FakeVideo.get().download(h, ch, path, false); }
	@Implementation protected static int VMStartPlayLocalFile(long h, String path) { return FakeVideo.get().playFile(h, path); }
	@Implementation protected static int VMStartPlayReal(long h, int channel) { return FakeVideo.get().real(h); }
	@Implementation protected static int VMStartRecordVideo(long h, String filename) { return FakeVideo.get().record(h, filename); }
	@Implementation protected static int VMStopAudio(long h) { return FakeVideo.get().audio(h, false); }
	@Implementation protected static int VMStopDownLoadVideoFile(long h) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VMStopPlayLocalFile(long h) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VMStopPlayReal(long h) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VMStopRecordVideo(long h) { return FakeVideo.get().record(h, null); }

	@Implementation protected static int VDAddScreen(long h, long obj_screen) { return FakeVideo.get().screen(h, obj_screen, true); }
	@Implementation protected static long VDCloseHandle(long h) { return FakeVideo.get().close(h); }
	@Implementation protected static int VDDelScreen(long h, long obj_screen) { return FakeVideo.get().screen(h, obj_screen, false); }
	@Implementation protected static boolean VDIsPlay(long h) { return FakeVideo.get().player(h).m_bPlay; }
	@Implementation protected static boolean VDIsRecord(long h) { return FakeVideo.get().player(h).m_fileRecord != null; }
	@Implementation protected static long VDOpenHandle() { return FakeVideo.get().open("VDCallBack"); }
	@Implementation protected static int VDSetCallBack(long h, Object obj) { return FakeVideo.get().callBack(h, obj); }
	@Implementation protected static int VDSetNetInfo(long h, byte[] buf, int len) { return FakeVideo.get().netInfo(h, buf); }
	@Implementation protected static int VDSetNetManage(long h, long hNM) { return 0; }
	@Implementation protected static int VDSetNetManageAll(long h, long hNM) { return 0; }
	@Implementation protected static int VDSetNsx(long h, boolean nsx) { return 0; }
	@Implementation protected static int VDShotScreenJpeg(long h, String path) { return FakeVideo.get().shot(h, path); }
	@Implementation protected static int VDStartAudio(long h) { return FakeVideo.get().audio(h, true); }
	@Implementation protected static int VDStartPlayReal(long h) { return FakeVideo.get().real(h); }
	@Implementation protected static int VDStartPlayRealMain(long h) { return FakeVideo.get().real(h); }
	@Implementation protected static int VDStartRecordVideo(long h, String path) { return FakeVideo.get().record(h, path); }
	@Implementation protected static int VDStopAudio(long h) { return FakeVideo.get().audio(h, false); }
	@Implementation protected static int VDStopPlayReal(long h) { return FakeVideo.get().play(h, false); }
	@Implementation protected static int VDStopRecordVideo(long h) { return FakeVideo.get().record(h, null); }

	@Implementation protected static long SSCloseHandle(long h) { return FakeVideo.get().close(h); }
	@Implementation protected static boolean SSIsCircle(long h) { return false; }
	@Implementation protected static boolean SSIsFirstExpand(long h) { return false; }
	@Implementation protected static int SSOnNdkDrawFrame(long h) { return 0; }
	@Implementation protected static int SSOnNdkSurfaceChanged(long handle, int w, int h) { return 0; }
	@Implementation protected static int SSOnNdkSurfaceCreatedFishEye(long h) { return 0; }
	@Implementation protected static long SSOpenHandle() { return FakeVideo.get().open("VPCallBack"); }
	@Implementation protected static int SSProcessCmd(long h, int cmd, int arg, float para) { return FakeVideo.get().cmd(h, cmd, arg); }
	@Implementation protected static int SSSetCallBack(long h, Object obj) { return FakeVideo.get().callBack(h, obj); }
	@Implementation protected static int SSStartPlay(long h) { return FakeVideo.get().play(h, true); }

	@Implementation protected static int TBCloseHandle(long h) { return FakeVideo.get().close(h); }
	@Implementation protected static boolean TBIsPlay(long h) { return FakeVideo.get().player(h).m_bPlay; }
	@Implementation protected static long TBOpenHandle(int type) { return FakeVideo.get().open("TBCallBack"); }
	@Implementation protected static int TBSetCallBack(long h, Object obj) { return FakeVideo.get().callBack(h, obj); }
	@Implementation protected static int TBSetFullDuplex(long h, boolean flag) { return 0; }
	@Implementation protected static int TBSetNetInfo(long h, byte[] buf, int len) { return FakeVideo.get().netInfo(h, buf); }
	@Implementation protected static int TBSetNetManage(long h, long hNM) { return 0; }
	@Implementation protected static int TBSetNsx(long h, boolean nsx) { return 0; }
	@Implementation protected static int TBSetSilent(long h, boolean mute) { return 0; }
	@Implementation protected static int TBSetVad(long h, boolean vad) { return 0; }
	@Implementation protected static int TBStartPlay(long h) { return FakeVideo.get().real(h); }
	@Implementation protected static int TBStopPlay(long h) { return FakeVideo.get().play(h, false); }

	@Implementation protected static int VCSaveJpeg(String str, byte[] buf, int w, int h, int quality) { return FakeVideo.get().shot(str); }
}
