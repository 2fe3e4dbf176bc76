/*
 * Keeps one TCP session with a server: it opens the socket, writes requests through
 * ReverseDataOutput, and runs a receive thread that reads framed replies through ReverseDataInput
 * and acts on them by command code. start must run before loginHome or loginCms, and each login
 * sends its request and then starts the receive thread. Replies update a local MaDataBase, the
 * SharedPreferences area flag and the MaSingleton, and are posted as Handler messages whose what
 * is the command code. m_nSendCmd records the last command sent, and most reply cases act only
 * when the reply's command matches it. After a login sequence completes, a keep-alive thread pings
 * every 30 s, and a dropped connection schedules reConnect, which replays the stored login.
 */
package com.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.database.MaDataBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetClient {
	/**
	 * Built from the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = "Smart_" + this.getClass().getSimpleName();

	/**
	 * Kept from loginHome so registerSystem can send it and reConnect can replay the same login.
	 */
	private String m_strPhoneUuid = "";
	
	/**
	 * Receives the replies to requests. Each request method that takes a Handler replaces it, so a
	 * reply goes to the most recent caller and not necessarily to the caller that sent that
	 * request.
	 */
	private Handler m_handler = null;
	/**
	 * Receives only alarm messages (what 36880) from heartbeat frames and command 4248. It is set
	 * only by registerHandler.
	 */
	private Handler m_handlerMain = null;
	private UserInfo m_UserInfo = null;
	private CmsUserInfo m_CmsUserInfo = null;
	private Context m_Context = null;
	/**
	 * Set from outside by setCmsDevOnlineInfo. With login type 1, getUserId, getPassword and
	 * getCmsDeviceInfo read from it.
	 */
	private CmsDevOnlineInfo m_CmsDevOnlineInfo = null;
	
	private Socket m_Socket;
	private ThreadRecv m_ThreadRecv = null;
	private ThreadSend m_ThreadSend = null;
	private LoginInfo m_LoginInfo = null;
	
	/**
	 * Flag reported in the 32770 reply. It is written to preferences only at the end of the video
	 * step (32866), so a refresh that stops partway leaves the old stored flag and the next login
	 * repeats the refresh.
	 */
	private int m_nAreaFlag = 0;
	/**
	 * Holds one pending command at a time. Reply cases reset it to 0 after handling a match. If a
	 * second request is sent before the first reply arrives, the first reply no longer matches and
	 * is not acted on.
	 */
	private int m_nSendCmd = 0;
	/**
	 * True while ThreadRecv.run is executing. reConnect does nothing while it is set, so a new
	 * session never starts while the old receive loop is still reading.
	 */
	private boolean m_bIsThreadRevWorking = false;
	/**
	 * When true, the receive thread does not schedule a reconnect after the connection ends.
	 */
	private boolean m_bIsSleep = false;
	/**
	 * Set when a login sequence completes. The receive thread schedules an automatic reconnect
	 * only if it is true. Nothing in this class sets it back to false.
	 */
	private boolean m_bIsLogin = false;
	private int m_nLoginType = 0; // 0 表示本地登陆, 1 表示 CMS 登陆
	
	private InputStream m_InStream;
	private OutputStream m_OutStream;
	private DataInput m_DataIn;
	private DataOutput m_DataOut;
	
	/**
	 * Set by start and cleared by stop. Both thread loops and the reConnect retry check it, so
	 * stop ends them.
	 */
	private boolean m_bIsStarted = false;
	
	private boolean m_bIsBackRun = false;

	/**
	 * Holds whatever string start last received. After reConnect, that is the host name from the
	 * old socket's InetAddress.getHostName, not the caller's original text.
	 */
	private String m_strIp = "";

	// ----------------------------------------
	public void setSleep(boolean bIsSleep) {
		// Acts only when background running is enabled. Entering sleep sends the START action and
		// leaving it sends STOP, both through startService with an action-only Intent.
		m_bIsSleep = bIsSleep;
		if (m_bIsBackRun) {
			if (bIsSleep) {
				Log.d(TAG, "startService");
				m_Context.startService(new Intent("com.server.NetworkService.START"));
			} else {
				Log.d(TAG, "stopService");
				m_Context.startService(new Intent("com.server.NetworkService.STOP"));
			}
		}
	}
	
	public void registerHandler(Handler handler) {
		m_handlerMain = handler;
	}
	
	// ----------------------------------------
	public Socket getSocket(){
		return m_Socket;
	}
	/**
	 * The Socket constructor connects and throws IOException on failure, before m_bIsStarted is
	 * set. A failed start therefore leaves the client marked as not started.
	 */
	public void start(String strIp, int nPort) throws IOException {

		Log.d(TAG, "Start() = " + strIp + " : " + nPort);
		
		m_strIp = strIp;

		m_Socket = new Socket(strIp, nPort);
		m_Socket.setKeepAlive(true);
		// A read that waits more than 120 s throws in the receive thread and ends its loop, which
		// leads to the reconnect path.
		m_Socket.setSoTimeout(120000); // 120 s
		
		m_InStream = new BufferedInputStream(m_Socket.getInputStream());
		// Both streams are buffered, so sendRequest must flush after each write or the request may
		// stay in the buffer.
		m_OutStream = new BufferedOutputStream(m_Socket.getOutputStream());
		
		m_DataIn = new ReverseDataInput(new DataInputStream(m_InStream));
		// Every protocol read and write in this class goes through these two wrappers.
		m_DataOut = new ReverseDataOutput(new DataOutputStream(m_OutStream));
		
		m_bIsStarted = true;
	}

	public void stop() {
		// Cleared before closing, so the receive thread, whose blocked read fails on close, sees
		// the client stopped and skips the reconnect.
		m_bIsStarted = false;

		if (m_Socket != null) {
			try {
				m_Socket.close();
				Log.d(TAG, "m_Socket close");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isStarted() {
		return m_bIsStarted;
	}

	// ----------------------------------------

	public void sendRequest(Request request) {
		// keep-alive requests do not replace the command awaiting an answer
		if(request.getCommand() != 36880 && request.getCommand() != 4102){
			m_nSendCmd = request.getCommand();
		}

		// Without a socket the request is silently dropped, even though m_nSendCmd was already
		// updated above.
		if (m_Socket == null)
			return;

		// Locks the whole write and flush. The keep-alive thread and caller threads share
		// m_DataOut, so without the lock the bytes of two requests could interleave. An
		// IOException is only printed, and the caller is not told.
		synchronized (this) {
			try {
				request.writeObject(m_DataOut);
				m_OutStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records login type 0 and the parameters that reConnect replays. The request is written
	 * before the reader thread exists, but the reply waits in the socket until that thread reads
	 * it.
	 */
	public void loginHome(Context context, Handler handler, UserInfo userInfo, String strPhoneUuid) {
		m_nLoginType = 0;
		
		m_Context = context;
		m_handler = handler;
		m_UserInfo = userInfo;
		m_strPhoneUuid = strPhoneUuid;

		NetLoginRequest loginReq = new NetLoginRequest();
		loginReq.setUserInfo(userInfo);

		sendRequest(loginReq);

		m_ThreadRecv = new ThreadRecv();
		m_ThreadRecv.start();
	}

	/**
	 * Same sequence as loginHome for login type 1. The 4096 reply is read into the same
	 * m_CmsUserInfo object passed here.
	 */
	public void loginCms(Context context, Handler handler, CmsUserInfo cmsUserInfo) {
		m_nLoginType = 1;
		
		m_Context = context;
		m_handler = handler;
		m_CmsUserInfo = cmsUserInfo;

		CmsLoginRequest loginReq = new CmsLoginRequest();
		loginReq.setCmsUserInfo(cmsUserInfo);

		sendRequest(loginReq);

		m_ThreadRecv = new ThreadRecv();
		m_ThreadRecv.start();
	}

	public void reConnect() {
		
		Log.e(TAG, "ReConnect() !");
		
		// Runs only after the previous receive thread has ended and a socket has existed.
		if (m_bIsThreadRevWorking == false && m_Socket != null) {
			
			// Address and port are taken from the old socket before it is closed, because start
			// replaces m_Socket.
			InetAddress inet = m_Socket.getInetAddress();
			int nPort = m_Socket.getPort();
			
			if (m_Socket != null) {
				try {
					m_Socket.close();
					Log.d(TAG, "m_Socket close");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			String strIp = inet.getHostName();
			
			try {
				// On success, the stored login is replayed, which starts a fresh receive thread. A
				// login type other than 0 or 1 reconnects without logging in.
				start(strIp, nPort);
				
				if (m_nLoginType == 1) {
					loginCms(m_Context, m_handler, m_CmsUserInfo);
				} else if (m_nLoginType == 0) {
					loginHome(m_Context, m_handler, m_UserInfo, m_strPhoneUuid);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				// While the client is still started, it retries every second by calling itself on
				// the same thread. When ThreadRecv scheduled the reconnect, that is the Timer
				// thread.
				if (m_bIsStarted) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					reConnect();
				}
			}
		}
	}

	/**
	 * The reply (38912) is parsed into EavsDevInfoResponse and then discarded by the receive
	 * thread, so any effect comes from that response's own readObject.
	 */
	public void getEavsDevInfo() {
		HeaderRequest getDevInfoReq = new HeaderRequest();
		getDevInfoReq.setCommand(38912);

		sendRequest(getDevInfoReq);
	}

	/**
	 * Reads m_UserInfo, so it relies on an earlier loginHome. The 36873 reply starts the
	 * keep-alive thread and completes the login.
	 */
	public void getEavsDeviceType() {
		EavsDeviceTypeRequest getTypeReq = new EavsDeviceTypeRequest();
		getTypeReq.setUserInfo(m_UserInfo);

		sendRequest(getTypeReq);
	}

	/**
	 * Called by the receive thread after a login with device type 0 is accepted. A 32768 reply
	 * with status 0 continues with getAllAreaFlag.
	 */
	public void registerSystem() {
		NeRegisterRequest sysReq = new NeRegisterRequest();
		sysReq.setUserId(m_UserInfo.getUserId());
		sysReq.setPhoneUuid(m_strPhoneUuid);

		sendRequest(sysReq);
	}

	/**
	 * Starts a chain 32770 → 32864 → 32865 → 32866. Each reply handler sends the next request, so
	 * m_nSendCmd follows the current step.
	 */
	public void getAllAreaFlag() {
		HeaderRequest areaFlagReq = new HeaderRequest();
		areaFlagReq.setCommand(32770);

		sendRequest(areaFlagReq);
	}

	public void getAllAreaInfo() {
		HeaderRequest areaInfoReq = new HeaderRequest();
		areaInfoReq.setCommand(32864);

		sendRequest(areaInfoReq);
	}

	public void getAllDeviceInfo() {
		HeaderRequest deviceInfoReq = new HeaderRequest();
		deviceInfoReq.setCommand(32865);

		sendRequest(deviceInfoReq);
	}

	public void getAllVideoInfo() {
		HeaderRequest getAllVideoInfoReq = new HeaderRequest();
		getAllVideoInfoReq.setCommand(32866);

		sendRequest(getAllVideoInfoReq);
	}

	/**
	 * 36880 is excluded from m_nSendCmd tracking in sendRequest, so a keep-alive never replaces a
	 * command that is waiting for its reply.
	 */
	public void sendKeepAlive() {
		HeaderRequest keepAliveReq = new HeaderRequest();
		keepAliveReq.setCommand(36880);
		keepAliveReq.setType(1);

		sendRequest(keepAliveReq);
	}

	/**
	 * ThreadSend uses this ping when the login type is 1.
	 */
	public void sendCmsKeepAlive() {
		CmsPingRequest pingReq = new CmsPingRequest();
		pingReq.setCmsUserInfo(m_CmsUserInfo);

		sendRequest(pingReq);
	}

	/**
	 * Returns 0 when nothing is stored. Example: on first login with no stored flag, a server flag
	 * of 7 differs from 0 and triggers a full refresh, while a server flag of 0 skips it.
	 */
	public int getLocalAllAreaFlag(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				getPreferencesName(), Context.MODE_PRIVATE);
		int nFlag = sPreferences.getInt("MA_AREA_FLAG", 0);

		return nFlag;
	}

	/**
	 * The return value is always 0. The real alarm status arrives later as message 38928, with
	 * arg1 set to the status, and only when the reply's status is 0.
	 */
	public int getAlarmStatus(Handler handler) {
		m_handler = handler;

		HeaderRequest alarmStatusReq = new HeaderRequest();
		alarmStatusReq.setCommand(38928);

		sendRequest(alarmStatusReq);

		return 0;
	}

	public void setAlarmStatus(Handler handler, int nAlarmStatus) {
		m_handler = handler;
		
		NetSetAlarmStatusRequest setAlarmStatusReq = new NetSetAlarmStatusRequest();
		setAlarmStatusReq.setAlarmStatus(nAlarmStatus);
		
		sendRequest(setAlarmStatusReq);
	}
	
	/**
	 * Returns 0 when absent. The value is passed to EavsDevInfoResponse when a 38912 reply is
	 * parsed.
	 */
	public int getHddMax(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
		int nLength = sPreferences.getInt("MA_HDD_MAX", 0);

		return nLength;
	}
	
	// ----------------------------------------

	public String getServerIp() {
		return m_strIp;
	}
	
	public int getServerPort() {
		// Reads the port from the current socket, so start must have run.
		return m_Socket.getPort();
	}

	public CmsUserInfo getCmsUserInfo() {
		return m_CmsUserInfo;
	}

	/**
	 * Sends only the area request. The reply handler then chains the device and video requests.
	 */
	public void refreshAllArea(Handler handler) {
		m_handler = handler;

		getAllAreaInfo();
	}

	public void addArea(Handler handler, AreaInfo areaInfo) {
		m_handler = handler;

		NetAreaRequest addAreaReq = new NetAreaRequest();
		addAreaReq.setAreaInfo(areaInfo);

		sendRequest(addAreaReq);
	}

	public void delArea(Handler handler, AreaInfo areaInfo) {
		m_handler = handler;

		NetAreaRequest delAreaReq = new NetAreaRequest();
		// Overrides the request's default command, and the receive thread matches the reply
		// against 32902.
		delAreaReq.setCommand(32902);
		delAreaReq.setAreaInfo(areaInfo);

		sendRequest(delAreaReq);
	}

	/**
	 * Increments the stored flag after a successful add or delete. Example: a stored 5 becomes 6,
	 * and the next 32770 reply is compared with 6. It uses m_Context, so a login or setContext
	 * must have run. commit writes the change synchronously.
	 */
	public void ChangeAreaFlag() {
		SharedPreferences sPreferences = m_Context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
		int nFlag = sPreferences.getInt("MA_AREA_FLAG", 0);
		nFlag += 1;

		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putInt("MA_AREA_FLAG", nFlag);
		editor.commit();
	}

	// ----------------------------------------
	public void addDevice(Handler handler, DeviceInfo deviceInfo) {
		m_handler = handler;
		
		NetDeviceRequest addDeviceReq = new NetDeviceRequest();
		addDeviceReq.setDeviceInfo(deviceInfo);
		
		sendRequest(addDeviceReq);
	}
	
	public void delDevice(Handler handler, DeviceInfo deviceInfo) {
		m_handler = handler;
		
		NetDeviceRequest delDeviceReq = new NetDeviceRequest();
		// The 32897 reply increments the stored area flag on status 0.
		delDeviceReq.setCommand(32897);
		delDeviceReq.setDeviceInfo(deviceInfo);
		
		sendRequest(delDeviceReq);
	}
	
	public void ctrlDevice(Handler handler, DevicePacket devicePacket){
		m_handler = handler;
		
		NetSetDeviceRequest setDeviceReq = new NetSetDeviceRequest();
		// On status 0, the 32816 reply carries a DevicePacket, which is posted as msg.obj.
		setDeviceReq.setCommand(32816);
		setDeviceReq.setDevicePacket(devicePacket);
		
		sendRequest(setDeviceReq);
	}
	
	// ----------------------------------------
	public void addVideo(Handler handler, VideoInfo videoInfo) {
		m_handler = handler;

		NetVideoRequest addVideoReq = new NetVideoRequest();
		addVideoReq.setVideoInfo(videoInfo);

		sendRequest(addVideoReq);
	}

	public void delVideo(Handler handler, VideoInfo videoInfo) {
		m_handler = handler;

		NetVideoRequest delVideoReq = new NetVideoRequest();
		// The 32903 reply increments the stored area flag on status 0.
		delVideoReq.setCommand(32903);
		delVideoReq.setVideoInfo(videoInfo);

		sendRequest(delVideoReq);
	}

	public void getAlarmSettingInfo(Handler handler) {
		m_handler = handler;

		HeaderRequest getAlarmSettingReq = new HeaderRequest();

		sendRequest(getAlarmSettingReq);
	}

	public void setAlarmSettingInfo(Handler handler, AlarmSettingInfo alarmSettingInfo) {
		m_handler = handler;

		NetSetAlarmSettingInfoRequest setAlarmSettingReq = new NetSetAlarmSettingInfoRequest();
		setAlarmSettingReq.setAlarmSettingInfo(alarmSettingInfo);

		sendRequest(setAlarmSettingReq);
	}

	public void getCmsSettingInfo(Handler handler) {
		m_handler = handler;

		HeaderRequest getCmsSettingReq = new HeaderRequest();

		sendRequest(getCmsSettingReq);
	}

	public void setCmsSettingInfo(Handler handler, CmsSettingInfo cmsSettingInfo) {
		m_handler = handler;

		NetSetCmsSettingInfoRequest setCmsSettingReq = new NetSetCmsSettingInfoRequest();
		setCmsSettingReq.setCmsSettingInfo(cmsSettingInfo);

		sendRequest(setCmsSettingReq);
	}
	
	// ----------------------------------------
	/**
	 * @param handler
	 * @param nUserId	设备id号
	 * @param nState		开关状态
	 */
	public void ctrlDevice(Handler handler, int nUserId, int nState) {
		m_handler = handler;
		
		EavsSetSwitchStatusRequest eavsReq = new EavsSetSwitchStatusRequest();
		eavsReq.setStatus(nState);
		eavsReq.setIndex(nUserId);
		
		sendRequest(eavsReq);
	}
	
	/**
	 * @param handler
	 * @param nUserId	设备id号
	 */
	public void getlDevice(Handler handler, int nUserId) {
		m_handler = handler;
		
		EavsGetSwitchStatusRequest eavsReq = new EavsGetSwitchStatusRequest();
		eavsReq.setIndex(nUserId);
		sendRequest(eavsReq);
	}
	
	
	// ----------------------------------------
	
	public void setContext(Context context){
		m_Context = context;
	}
	public void setCmsDevOnlineInfo(CmsDevOnlineInfo onLineInfo){
		m_CmsDevOnlineInfo = onLineInfo;
	}
	public int getLoginType(){
		return m_nLoginType;
	}
	/**
	 * With a CMS login, this returns the account's user ID. Otherwise it returns the local user's
	 * ID.
	 */
	public String getAdminUserId(){
		String strId = "";
		if(getLoginType() == 1){
			strId = m_CmsUserInfo.getUserId();
		}else{
			strId = m_UserInfo.getUserId();
		}
		return strId;
	}
	/**
	 * With a CMS login, this returns the ID from the online device info set by
	 * setCmsDevOnlineInfo, not the account ID, so that info must be set first.
	 */
	public String getUserId(){
		String strId = "";
		if(getLoginType() == 1){
			strId = m_CmsDevOnlineInfo.getUserId();
		}else{
			strId = m_UserInfo.getUserId();
		}
		return strId;
	}
	public String getPassword(){
		String strPass = "";
		if(getLoginType() == 1){
			strPass = m_CmsDevOnlineInfo.getPassword();
		}else{
			strPass = m_UserInfo.getPassword();
		}
		return strPass;
	}
	/**
	 * Builds a new object on each call from the stored online device info.
	 */
	public CmsDeviceInfo getCmsDeviceInfo(){
		CmsDeviceInfo cmsDeviceInfo = new CmsDeviceInfo();

		cmsDeviceInfo.setUserId(m_CmsDevOnlineInfo.getUserId());
		cmsDeviceInfo.setPassword(m_CmsDevOnlineInfo.getPassword());
		
		return cmsDeviceInfo;
	}
		
	public boolean isBackRun(){
		return m_bIsBackRun;
	}
	public void setBackRun(boolean bIsBackRun){
		// Any call made while background running is on sends STOP first, whatever the new value.
		if(m_bIsBackRun){
			Log.d(TAG, "stopService");
			m_Context.startService(new Intent("com.server.NetworkService.STOP"));
		}
		m_bIsBackRun = bIsBackRun;
		
	}
	
	public CmsDevOnlineInfo getCmsDevOnlineInfo(){
		return m_CmsDevOnlineInfo;
	}
	public void setLoginType(int nType){
		m_nLoginType = nType;
	}

	// ----------------------------------------
	class ThreadSend extends Thread {

		public void run() {

			try {
				// Checks the m_ThreadSend field rather than this thread itself. The first ping
				// goes out at once, then one every 30 s. An interrupt during the sleep throws
				// InterruptedException, which the catch below absorbs, ending the loop.
				while (m_bIsStarted && !(m_ThreadSend.isInterrupted())) {
					if (m_nLoginType == 1) {
						sendCmsKeepAlive();
					} else if (m_nLoginType == 0) {
						sendKeepAlive();
					}
					Thread.sleep(30000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.d(TAG, "ThreadSend finish");
		}
	}

	// ----------------------------------------
	class ThreadRecv extends Thread {

		public void run() {

			// reConnect refuses to run while this is true. It is cleared at the end of run.
			m_bIsThreadRevWorking = true;

			// One ping object is reused for every heartbeat frame, and its length is reset from
			// each header.
			NetPingResponse pingAck = new NetPingResponse();

			// server ack
			int nStatus = 0;
			try {
				while (true && m_bIsStarted) {

					Response response = new Response();
					response.readObject(m_DataIn);
					// A frame with the wrong head is dropped without skipping any payload, so the
					// next header is read from the bytes that follow.
					if (response.getHead() != 43605) {
						Log.d(TAG, "Wrong head !");
						continue;
					}

					switch (response.getCommand()) {

					case 32768: {

						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_REQ_SYSTEM = { status = " + nStatus + " }");

						// A non-zero status ends the login and is reported with arg1. Status 0
						// continues the chain with the area flag request.
						if (nStatus == 0) {
							getAllAreaFlag();
						} else {
							Message msg = new Message();
							msg.what = 32768;
							msg.arg1 = nStatus;

							m_handler.sendMessage(msg);
						}

						break;
					}
					// area flag: refresh the local tables only when it differs from the stored one
					case 32770: {

						nStatus = m_DataIn.readInt();
						// Both ints are read before the pending-command check, so the frame is
						// consumed even when it is ignored.
						m_nAreaFlag = m_DataIn.readInt();
						Log.d(TAG, "status = " + nStatus + " , m_nAreaFlag = " + m_nAreaFlag + " , phone flag = " + getLocalAllAreaFlag(m_Context));

						if (m_nSendCmd == 32770) {
							m_nSendCmd = 0;

							// The keep-alive thread starts in both branches. Example: with stored
							// 3 and server 4, a refresh runs and login completes at 32866. With
							// server 3, message 32770 is sent and login completes here.
							if (m_nAreaFlag != getLocalAllAreaFlag(m_Context)) {
								m_ThreadSend = new ThreadSend();
								m_ThreadSend.start();

								getAllAreaInfo();
							} else {

								m_ThreadSend = new ThreadSend();
								m_ThreadSend.start();

								Message msg = new Message();
								msg.what = 32770;
								msg.arg1 = nStatus;
								m_handler.sendMessage(msg);

								m_bIsLogin = true;
							}
						} else {
							Log.d(TAG, "Phone not send this cmd !");
						}

						break;
					}
					// all areas
					case 32864: {

						// The payload is parsed only when this step is pending. On status 0, the
						// area table is dropped, recreated and refilled before the device request
						// is sent.
						if (m_nSendCmd == 32864) {
							m_nSendCmd = 0;

							NetGetAllAreaInfoResponse areaInfoAck = new NetGetAllAreaInfoResponse();
							areaInfoAck.readObject(m_DataIn);

							if (areaInfoAck.getStatus() == 0) {
								// 处理传回来的信息
								MaDataBase dataBase = new MaDataBase(m_Context);
								dataBase.selectAreaTable(MaDataBase.TABLE_AREA);

								if (dataBase.isTableExist(MaDataBase.TABLE_AREA)) {
									dataBase.deleteTable(MaDataBase.TABLE_AREA);
								}
								dataBase.createTable();

								List<AreaInfo> allAreaInfo = areaInfoAck.getAllAreaInfo();

								for (int i = 0; i < allAreaInfo.size(); ++i) {
									dataBase.insertAreaData(allAreaInfo.get(i));
								}

								getAllDeviceInfo();
							} else {
								Log.e(TAG, "CMD ack status wrong !");
							}
						}

						break;
					}
					// all devices
					case 32865: {

						// Each device's area name is looked up by area number in the area table
						// filled by the previous step, so the areas step must finish first. The
						// device table is selected again before each insert.
						if (m_nSendCmd == 32865) {
							m_nSendCmd = 0;

							NetGetAllDeviceInfoResponse deviceInfoAck = new NetGetAllDeviceInfoResponse();
							deviceInfoAck.readObject(m_DataIn);

							if (deviceInfoAck.getStatus() == 0) {
								// 处理传回来的信息
								MaDataBase dataBase = new MaDataBase(m_Context);
								dataBase.selectDeviceTable(MaDataBase.TABLE_DEVICE);

								if (dataBase.isTableExist(MaDataBase.TABLE_DEVICE)) {
									dataBase.deleteTable(MaDataBase.TABLE_DEVICE);
								}
								dataBase.createTable();

								List<DeviceInfo> allDeviceInfo = deviceInfoAck.getAllDeviceInfo();
								for (int i = 0; i < allDeviceInfo.size(); ++i) {
									String strAreaName = dataBase.fetchAreaData(allDeviceInfo.get(i).getAreaNum());
									dataBase.selectAreaTable(MaDataBase.TABLE_DEVICE);
									dataBase.insertDeviceData(allDeviceInfo.get(i), strAreaName);
								}

								getAllVideoInfo();
							} else {
								Log.e(TAG, "CMD ack status wrong !");
							}

						}

						break;
					}
					// all videos, last step of the refresh: stores the new area flag
					case 32866: {

						// Videos go into the device table without clearing it, so they are added
						// to the rows from the device step. It is created only if missing.
						if (m_nSendCmd == 32866) {
							m_nSendCmd = 0;

							NetGetAllVideoInfoResponse videoInfoAck = new NetGetAllVideoInfoResponse();
							videoInfoAck.readObject(m_DataIn);

							if (videoInfoAck.getStatus() == 0) {
								// 处理传回来的信息
								MaDataBase dataBase = new MaDataBase(m_Context);
								dataBase.selectDeviceTable(MaDataBase.TABLE_DEVICE);

								if (!dataBase.isTableExist(MaDataBase.TABLE_DEVICE)) {
									dataBase.createTable();
								}

								List<VideoInfo> allVideoInfo = videoInfoAck.getAllVideoInfo();

								for (int i = 0; i < allVideoInfo.size(); ++i) {
									String strAreaName = dataBase.fetchAreaData(allVideoInfo.get(i).getAreaNum());
									dataBase.selectAreaTable(MaDataBase.TABLE_DEVICE);
									dataBase.insertDeviceData(allVideoInfo.get(i), strAreaName);
								}

							} else {
								Log.e(TAG, "CMD ack status wrong !");
							}
							// The new flag is stored and the handler notified whatever the reply
							// status. arg1 carries that status.
							SharedPreferences sPreferences = m_Context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sPreferences.edit();
							editor.putInt("MA_AREA_FLAG", m_nAreaFlag);
							editor.commit();

							Message msg = new Message();
							msg.what = 32866;
							msg.arg1 = videoInfoAck.getStatus();

							m_handler.sendMessage(msg);

							m_bIsLogin = true;
						}

						break;
					}
					case 32816: {

						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_S_DEVICE = {status = " + nStatus + "}");

						if (m_nSendCmd == 32816) {
							m_nSendCmd = 0;
							Message msg = new Message();

							msg.what = 32816;
							msg.arg1 = nStatus;
							// The DevicePacket follows only when the status is 0, so it is read
							// only then.
							if (nStatus == 0) {
								DevicePacket devicePacket = new DevicePacket();
								devicePacket.readObject(m_DataIn);
								msg.obj = devicePacket;
							}

							m_handler.sendMessage(msg);
						} else {
							Log.d(TAG, "Phone not send this cmd !");
						}

						break;
					}
					case 32880: {

						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_ADD_AREA = {status = " + nStatus + "}");

						if (m_nSendCmd == 32880) {
							m_nSendCmd = 0;

							Message msg = new Message();
							msg.what = 32880;
							msg.arg1 = nStatus;
							// On success, the stored area flag is incremented and the returned
							// AreaInfo, read from the same frame, is posted as msg.obj.
							if (nStatus == 0) {
								ChangeAreaFlag();

								AreaInfo areaInfo = new AreaInfo();
								areaInfo.readObject(m_DataIn);

								msg.obj = areaInfo;
							}

							m_handler.sendMessage(msg);

						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}

						break;
					}
					case 32902: {

						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_DEL_AREA = {status = " + nStatus + "}");
						if (m_nSendCmd == 32902) {
							m_nSendCmd = 0;

							// Only the flag changes on success. No payload follows the status
							// here.
							if (nStatus == 0) {
								ChangeAreaFlag();
							}

							Message msg = new Message();
							msg.what = 32902;
							msg.arg1 = nStatus;

							m_handler.sendMessage(msg);
						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}

						break;
					}

					case 32881: {
						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_ADD_DEVICE = {status = " + nStatus + "}");

						if (m_nSendCmd == 32881) {
							m_nSendCmd = 0;

							Message msg = new Message();
							msg.what = 32881;
							msg.arg1 = nStatus;
							// Same pattern as the area add: the flag is incremented and the
							// DeviceInfo from the frame is posted.
							if (nStatus == 0) {
								ChangeAreaFlag();

								DeviceInfo deviceInfo = new DeviceInfo();
								deviceInfo.readObject(m_DataIn);

								msg.obj = deviceInfo;
							}

							m_handler.sendMessage(msg);
						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}

						break;
					}

					case 32897: {
						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_DEL_DEVICE = {status = " + nStatus + "}");
						if (m_nSendCmd == 32897) {
							m_nSendCmd = 0;

							if (nStatus == 0) {
								ChangeAreaFlag();
							}

							Message msg = new Message();
							msg.what = 32897;
							msg.arg1 = nStatus;

							m_handler.sendMessage(msg);
						} else {
							Log.d(TAG, "Phone not send this cmd !");
						}

						break;
					}

					case 32882: {
						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_ADD_VIDEO = {status = " + nStatus + "}");

						if (m_nSendCmd == 32882) {
							m_nSendCmd = 0;

							Message msg = new Message();
							msg.what = 32882;
							msg.arg1 = nStatus;

							// Same pattern, with a VideoInfo read from the frame.
							if (nStatus == 0) {
								ChangeAreaFlag();

								VideoInfo videoInfo = new VideoInfo();
								videoInfo.readObject(m_DataIn);

								msg.obj = videoInfo;
							}

							m_handler.sendMessage(msg);

						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}

						break;
					}

					case 32903: {
						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.HOME_DEL_VIDEO = {status = " + nStatus + "}");

						if (m_nSendCmd == 32903) {
							m_nSendCmd = 0;

							Message msg = new Message();
							msg.what = 32903;
							msg.arg1 = nStatus;

							if (nStatus == 0) {
								ChangeAreaFlag();
							}

							m_handler.sendMessage(msg);
						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}

						break;
					}

					// alarm status
					case 38928: {

						nStatus = m_DataIn.readInt();
						// The handler is notified only when the status is 0, with arg1 holding the
						// second int.
						int nAlarmStatus = m_DataIn.readInt();

						if (m_nSendCmd == 38928) {
							m_nSendCmd = 0;

							if (nStatus == 0) {

								Message msg = new Message();
								msg.what = 38928;
								msg.arg1 = nAlarmStatus;

								m_handler.sendMessage(msg);

							}
						} else {
							Log.d(TAG, "Phone not send this cmd !");
						}
						break;
					}

					// heartbeat
					case 36880: {
						// The header length tells the ping response how much payload to read.
						pingAck.setLength(response.getLength());
						pingAck.readObject(m_DataIn);

						// 表示有报警
						if ((response.getLength() == 12) || (response.getLength() == 16)) {

							// The alarm is labelled with the local user's ID from m_UserInfo and
							// posted to the main handler, not the request handler.
							EavsAlarmStatus eavsAlarmStatus = pingAck.getEavsAlarmStatus();
							eavsAlarmStatus.setAlarmId(m_UserInfo.getUserId());
							eavsAlarmStatus.setAlarmUserName("\ufffd\u8c78");
							
							Message msg = new Message();
							msg.what = 36880;
							msg.obj = eavsAlarmStatus;
							m_handlerMain.sendMessage(msg);
						}
						break;
					}

					// device info
					case 38912: {
						EavsDevInfoResponse devInfoAck = new EavsDevInfoResponse(getHddMax(m_Context));
						// Parsing consumes the frame. The parsed object is not used further here.
						devInfoAck.readObject(m_DataIn);

						break;
					}
					// device type
					case 36873: {
						EavsDeviceTypeResponse typeAck = new EavsDeviceTypeResponse();
						typeAck.readObject(m_DataIn);

						// A non-zero status is ignored without a message. On 0, the device type is
						// stored, the keep-alive thread starts and the login is marked complete.
						if (typeAck.getStatus() == 0) {
							
							MaSingleton.getSingleton().setDevType(typeAck.getDevType());
							
							m_ThreadSend = new ThreadSend();
							m_ThreadSend.start();
							
							Message msg = new Message();
							msg.what = 36873;
							msg.arg1 = typeAck.getStatus();
							m_handler.sendMessage(msg);

							if (typeAck.getStatus() == 0) {
								m_bIsLogin = true;
							}
						}
						break;
					}

					// login answer; a refused login closes the connection and ends this thread
					case 39424: {
						// LoginInfo is sized by the header length so it reads exactly this frame's
						// payload.
						m_LoginInfo = new LoginInfo(response.getLength());
						m_LoginInfo.readObject(m_DataIn);

						if (m_LoginInfo.getDeviceType() == 0) {
							if (m_LoginInfo.getStatus() == 0 && m_LoginInfo.getPermission() == 0) {
								// The server type is shifted left by 24 bits. Example: server type
								// 2 becomes 0x02000000 (33554432).
								MaSingleton.getSingleton().setDevType(m_LoginInfo.getServerType() << 24);
								registerSystem();
							} else {
								Message msg = new Message();
								msg.what = 39424;
								msg.arg1 = m_LoginInfo.getStatus();
								msg.arg2 = m_LoginInfo.getPermission();
								m_handler.sendMessage(msg);

								// A refused login is reported with status and permission, the
								// socket is closed, and run returns at once. The keep-alive
								// interrupt and reconnect scheduling below are skipped.
								m_Socket.close();
								return;
							}
						} else if (1 == m_LoginInfo.getDeviceType()) {
							if (m_LoginInfo.getStatus() == 0 && m_LoginInfo.getPermission() == 0) {
								getEavsDeviceType();
							} else {
								Message msg = new Message();
								msg.what = 39424;
								msg.arg1 = m_LoginInfo.getStatus();
								msg.arg2 = m_LoginInfo.getPermission();
								m_handler.sendMessage(msg);

								m_Socket.close();
								return;
							}
						}
						break;
					}

					case 43008: {

						nStatus = m_DataIn.readInt();

						Log.d(TAG, "MsgDefined.CMD_S_PANEL_STAT = { status = " + nStatus + " }");
						if (m_nSendCmd == 43008) {
							m_nSendCmd = 0;

							Message msg = new Message();
							msg.what = 43008;
							msg.arg1 = nStatus;

							m_handler.sendMessage(msg);
						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}

						break;
					}

					case 39681: {

						nStatus = m_DataIn.readInt();
						// The second int is sent as arg2 next to the status in arg1.
						int m_nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.CMD_R_AUTOSW_STATUS = {status = " + nStatus + "}");

						if (m_nSendCmd == 39681) {
							m_nSendCmd = 0;

							Message msg = new Message();
							msg.what = 39681;
							msg.arg1 = nStatus;
							msg.arg2 = m_nStatus;

							m_handler.sendMessage(msg);
						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}
						break;
					}

					case 43264: {

						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.CMD_S_AUTOSWCTL = {status = " + nStatus + "}");

						if (m_nSendCmd == 43264) {
							m_nSendCmd = 0;

							Message msg = new Message();
							msg.what = 43264;
							msg.arg1 = nStatus;

							m_handler.sendMessage(msg);
						} else {
							Log.e(TAG, "Phone not send this cmd !");
						}
						break;
					}
					case 4096: {
						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.MSG_CLIENT_LOGIN = { status = " + nStatus + " }");

						// Reads into the existing m_CmsUserInfo, which loginCms must have set.
						// m_bIsLogin is not set in this case.
						m_CmsUserInfo.readObject(m_DataIn);
						MaSingleton.getSingleton().setCmsUserInfo(m_CmsUserInfo);
						Log.d(TAG, "Recv : " + m_CmsUserInfo);

						if (nStatus == 0) {

							Message msg = new Message();
							msg.what = 4096;
							msg.arg1 = nStatus;

							m_handler.sendMessage(msg);

							m_ThreadSend = new ThreadSend();
							m_ThreadSend.start();

						} else {
							// Apart from the log line, a failed CMS login gets no message.
							if (nStatus == -3) {
								Log.d(TAG, "Out Time");
							}
						}
						break;
					}

					case 4102: {

						// Only logged. sendRequest excludes 4102 from m_nSendCmd tracking.
						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.MSG_CLIENT_HEARTBEAT_EX = { status = " + nStatus + " }");
						break;
					}

					case 4248: {
						nStatus = m_DataIn.readInt();
						Log.d(TAG, "MsgDefined.MSG_CLIENT_GET_NEW_TEXT_ALARM = { status = " + nStatus + " }");

						// The text alarm is mapped into an EavsAlarmStatus and posted with what
						// 36880, the same code as heartbeat alarms, so the main handler treats
						// both alike.
						CmsAlarmCompleteInfo alarmCompleteInfo = new CmsAlarmCompleteInfo();
						alarmCompleteInfo.readObject(m_DataIn);

						// 解析 alarmCompleteInfo 复杂信息, 发送到主窗口处理显示.
						EavsAlarmStatus eavsAlarmStatus = new EavsAlarmStatus();
						// 报警状态
						eavsAlarmStatus.setAlarmStatus(alarmCompleteInfo.getCmsAlarmInfo().getAlarmCode());
						// 报警通道
						eavsAlarmStatus.setAlarmCh(alarmCompleteInfo.getCmsAlarmInfo().getChannel());
						// 报警防区
						eavsAlarmStatus.setAlarmZoneNum(alarmCompleteInfo.getCmsAlarmInfo().getDefenceArea());
						// 报警用户名
						eavsAlarmStatus.setAlarmUserName(alarmCompleteInfo.getCmsAlarmInfo().getUserName());
						// 报警用户ID
						eavsAlarmStatus.setAlarmId(alarmCompleteInfo.getCmsAlarmUserBasicInfo().getUserID());
						
						if (alarmCompleteInfo != null) {
							Message msg = new Message();
							msg.what = 36880;
							msg.obj = eavsAlarmStatus;

							m_handlerMain.sendMessage(msg);
						}

						break;
					}

					default: {
						Log.e(TAG, "No this command !");
						// Skipping the header's length in bytes discards the unknown payload, so
						// the next read starts at the following header.
						m_DataIn.skipBytes(response.getLength());

						break;
					}

					}
				}
			} catch (EOFException e) {

				// The server closed the stream mid-read.
				e.printStackTrace();
				Log.e(TAG, "Host did disconnect !");

			} catch (Exception e) {

				e.printStackTrace();
				Log.d(TAG, "Can't to recv");

			}

			if (m_ThreadSend != null) {
				// Interrupting wakes the keep-alive thread from its sleep so it stops pinging a
				// dead socket.
				m_ThreadSend.interrupt();
			}

			if (!m_bIsSleep && m_bIsStarted && m_bIsLogin) {// 与服务器断开连接后自动重连
				// Runs reConnect after 1 s on a daemon Timer thread. The delay lets
				// m_bIsThreadRevWorking be cleared below first, since reConnect does nothing while
				// that flag is true.
				new Timer(true).schedule(new TimerTask() {

					@Override
					public void run() {
						reConnect();
					}
				}, 1000);
			}

			m_bIsThreadRevWorking = false;
			Log.d(TAG, "m_threadRecv finish");
		}
	}

	/**
	 * One preferences file holds both MA_AREA_FLAG and MA_HDD_MAX.
	 */
	public String getPreferencesName() {
		return "com.bratato";
	}
}
