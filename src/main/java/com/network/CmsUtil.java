/*
 * Fronts the CMS client for the app. A lazily built singleton keeps one long-lived CmsClient for
 * device control and alarm commands, and reconnects it to the command port when a probe finds the
 * link down. The static helpers instead open a fresh client per call, run one query and stop it in
 * finally. Server address and user/device blocks are read from MaSingleton on every call, so each
 * call follows its current state. Failures are printed and turned into -1 or null results rather
 * than thrown.
 */
package com.network;

import android.content.Context;

import com.database.MaDataBase;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class CmsUtil {
	private static CmsUtil singleton;
	private final String TAG = "Smart_"+this.getClass().getSimpleName();
	private static CmsClient m_client = null;
	/**
	 * Fixed CMS ports. The command port serves the persistent client and, in login type 1, the
	 * one-shot queries.
	 */
	public static int CMS_LOGIN_PORT = 7978;
	public static int CMS_CMD_PORT = 7975;
	public static int CMS_VOICE_PORT = 7971;
	public static int CMS_REPLAY_PORT = 7968;   // 录像回放端口
	public static int CMS_PUSH_PORT = 7980;     //获取在线设备
	public static int CMS_VIDEO_PORT = 7976;    // 视频端口

	private CmsUtil(){
		m_client = new CmsClient();
	}

	/**
	 * The unlocked null test skips the lock once the instance exists; the second test inside the
	 * lock keeps two racing first callers from each building one.
	 */
	public static CmsUtil getSingleton() {
		if (singleton == null) {
			synchronized (CmsUtil.class) {
				if (singleton == null) {
					singleton = new CmsUtil();
				}
			}
		}
		return singleton;
	}

	/**
	 * Probes the link by sending one byte of TCP urgent data. A null socket, or a send failure,
	 * yields false, and after a failure the socket is closed so the next caller reconnects.
	 */
	public boolean isNetAlive(){
		if(m_client.getSocket() == null) {
			return false;
		}else{
			try {
				m_client.getSocket().sendUrgentData(0xff);
				return true;
			} catch (IOException e) {
				try {
					m_client.getSocket().close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return false;
			}
		}
	}

	public int ctrlDevice(int devId,int ctrlType){
		if(!isNetAlive()){
			try {
				// Reconnects to the command port before sending; if that fails, it returns -1
				// without sending anything.
				m_client.start(MaSingleton.getSingleton().getServerIp(),CMS_CMD_PORT);
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		// The user and device blocks are re-read on every call, so changes in MaSingleton reach
		// the next command.
		m_client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
		m_client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
		return m_client.ctrlDevice(devId,ctrlType);
	}

	/**
	 * Follows the same reconnect, refresh and delegate steps as ctrlDevice, and returns the
	 * client's result for the given command code.
	 */
	public int getDevice(int cmd){
		if(!isNetAlive()){
			try {
				m_client.start(MaSingleton.getSingleton().getServerIp(),CMS_CMD_PORT);
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		m_client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
		m_client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
		return m_client.getDevice(cmd);
	}

	/**
	 * Uses its own client on the push port, leaving the persistent command connection untouched.
	 * Any exception is printed, not rethrown, and stop runs in every case.
	 */
	public static void getOnlineDevInfo(Context context){
		CmsClient client = new CmsClient();
		try{
			client.start(MaSingleton.getSingleton().getServerIp(), CMS_PUSH_PORT);
			client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
			List<CmsDevOnlineInfo> cmsDevOnlineInfos = client.getCmsOnlineDevInfo();
			saveOnlineToDB(cmsDevOnlineInfos,context);
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			client.stop();
		}
	}

	public int setAlarmStatus(int status){
		if(!isNetAlive()){
			try {
				m_client.start(MaSingleton.getSingleton().getServerIp(),CMS_CMD_PORT);
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}
		m_client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
		m_client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
		return m_client.setAlarmStatus(status);
	}

	/**
	 * Rebuilds the online-device table from scratch: any existing table is dropped and recreated,
	 * then one row is inserted per device. With an empty list the table ends up empty and
	 * MaSingleton keeps its previous current device.
	 */
	public static void saveOnlineToDB(List<CmsDevOnlineInfo> list,Context context){
		MaDataBase database = new MaDataBase(context);
		database.selectOnlineTable(MaDataBase.TABLE_ONLINE);
		if(database.isTableExist(MaDataBase.TABLE_ONLINE)){
			database.deleteTable(MaDataBase.TABLE_ONLINE);
		}
		database.createTable();
		for(int i = 0;i<list.size();i++){
			// the first device is marked and becomes the current one
			if(i == 0){
				database.insertOnlineData(list.get(i),1);
				MaSingleton.getSingleton().setCmsDevOnlineInfo(list.get(i));
			}else{
				database.insertOnlineData(list.get(i),0);
			}
		}
	}

	/**
	 * Login type 1 goes through the CMS command port, sends the device block and passes true; any
	 * other type connects to the stored server IP and port and passes false. Returns null if any
	 * step throws.
	 */
	public static List<VideoFile> getVideoFile(int startDate, int endDate, Date date){
		CmsClient client = new CmsClient();
		List<VideoFile> tmpList = null;
		try{
			if(MaSingleton.getSingleton().getLoginType() == 1) {
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				tmpList = client.getVideoFile(startDate,endDate, date,true);
			}else {
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				tmpList = client.getVideoFile(startDate,endDate, date,false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(client != null) client.stop();
		}
		return tmpList;
	}
	/**
	 * Branches like getVideoFile, except that the type 1 path also sends the user block. Returns
	 * null on error.
	 */
	public static List<EventLog> getEventLog(FindUserLog log){
		CmsClient client = new CmsClient();
		List<EventLog> eventLogs = null;
		try{
			if(MaSingleton.getSingleton().getLoginType() == 1) {
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				eventLogs = client.getEventLog(log,true);
			}else {
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				eventLogs = client.getEventLog(log,false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(client != null) client.stop();
		}
		return eventLogs;
	}

	/**
	 * Branches like getEventLog, sending the user and device blocks only for login type 1. Returns
	 * null if connecting or querying throws.
	 */
	public static EavsNetworkPara getEavsNetworkPara(){
		CmsClient client = new CmsClient();
		EavsNetworkPara eavsNetworkPara = null;
		try{
			if(MaSingleton.getSingleton().getLoginType() == 1) {
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				eavsNetworkPara = client.getEavsNetworkPara(true);
			}else {
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				eavsNetworkPara = client.getEavsNetworkPara(false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(client != null) client.stop();
		}
		return eavsNetworkPara;
	}

	/**
	 * The client's result is returned from inside try, and finally still stops the client before
	 * that value reaches the caller. The trailing -1 is reached only after a caught exception.
	 */
	public static int setEavsNetworkPara(EavsNetworkPara eavsNetworkPara){
		CmsClient client = new CmsClient();
		try{
			if(MaSingleton.getSingleton().getLoginType() == 1) {
				client.start(MaSingleton.getSingleton().getServerIp(), CMS_CMD_PORT);
				client.setCmsUserInfo(MaSingleton.getSingleton().getCmsUserInfo());
				client.setCmsDeviceInfo(MaSingleton.getSingleton().getCmsDeviceInfo());
				return client.setEavsNetworkPara(eavsNetworkPara,true);
			}else {
				client.start(MaSingleton.getSingleton().getServerIp(), MaSingleton.getSingleton().getServerPort());
				return client.setEavsNetworkPara(eavsNetworkPara,false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(client != null) client.stop();
		}
		return -1;
	}

}
