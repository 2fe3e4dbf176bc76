/*
 * Gives the process one shared NetClient and one MaAccount. getSingleton lazily creates the
 * instance, which builds both, and the remaining methods mostly forward to the shared client.
 * loginHome and loginCms connect the client and pass it credentials, reporting setup failures to
 * the caller's Handler. close stops and discards the client, and only the two login methods create
 * a new one, so the other calls need the client to already exist. The port getters return fixed
 * CMS ports when the client's login type is 1 and the connected server port otherwise.
 */
package com.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.android.DeviceUuidFactory;

public class NetSingleton {
    /**
     * Public and non-final, so other code can change these ports at runtime; loginCms and the port
     * getters read whatever values are current.
     */
    public static int CMS_VIDEO_PORT = 7976;
    public static int CMS_VOICE_PORT = 7971;
    public static int CMS_PUSH_PORT = 7980;
    public static int CMS_LOGIN_PORT = 7978;
    public static int CMS_REPLAY_PORT = 7968;
    public static int CMS_CMD_PORT = 7975;
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private static NetSingleton singleton = null;
    /**
     * Static, so every accessor, including the static setAlarmSettingInfo, works on the same
     * client; close sets it to null.
     */
    private static NetClient m_client = null;
    private static MaAccount m_Account = null;

    private NetSingleton() {
        m_client = new NetClient();
        m_Account = new MaAccount();
    }

    /**
     * The null check runs outside and inside the lock, so only the first callers pay for
     * synchronization. The inner check stops two threads that both saw null from building two
     * instances.
     */
    public static NetSingleton getSingleton() {
        if (singleton == null) {
            synchronized (NetSingleton.class) {
                if (singleton == null) {
                    singleton = new NetSingleton();
                }
            }
        }
        return singleton;
    }

    public MaAccount getAccount() {
        return m_Account;
    }

    public void setContext(Context context) {
        m_client.setContext(context);
    }

    public void loginHome(Context context, Handler handler, MaAccount account) {
        if (m_client == null) {
            m_client = new NetClient();
        }
        try {
            // Connects to the account's own ip and port before logging in; if start throws, no
            // login is sent and the catch block reports the failure.
            m_client.start(account.getIp(), account.getPort());
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(account.getId());
            userInfo.setPassword(account.getPsw());
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
            m_client.loginHome(context, handler, userInfo, uuidFactory.getDeviceUuid());
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 39424;
            msg.arg2 = -10;
            handler.sendMessage(msg);
        }
    }

    public void loginCms(Context context, Handler handler, MaAccount account) {
        if (m_client == null) {
            m_client = new NetClient();
        }
        try {
            // Unlike loginHome, this ignores the account's port and uses the fixed CMS_LOGIN_PORT,
            // and the user info carries type 3.
            m_client.start(account.getIp(), CMS_LOGIN_PORT);
            CmsUserInfo cmsUserInfo = new CmsUserInfo();
            cmsUserInfo.setUserId(account.getId());
            cmsUserInfo.setPassword(account.getPsw());
            cmsUserInfo.setType(3);
            m_client.loginCms(context, handler, cmsUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 39424;
            msg.arg2 = -10;
            handler.sendMessage(msg);
        }
    }

    public void close() {
        if (m_client != null) {
            // After this, only loginHome or loginCms create a new client, and the other methods
            // need one to exist.
            m_client.stop();
            m_client = null;
        }
    }

    public void setSleep(boolean bSleep) {
        m_client.setSleep(bSleep);
        // Waking (false) also asks the client to reconnect; going to sleep only sets the flag.
        if (!bSleep) {
            m_client.reConnect();
        }
    }

    public int getAlarmStatus(Handler handler) {
        return m_client.getAlarmStatus(handler);
    }

    public void setAlarmStatus(Handler handler, int nStatus) {
        m_client.setAlarmStatus(handler, nStatus);
    }

    public void addArea(Handler handler, AreaInfo areaInfo) {
        m_client.addArea(handler, areaInfo);
    }

    public void delArea(Handler handler, AreaInfo areaInfo) {
        m_client.delArea(handler, areaInfo);
    }

    public void addDevice(Handler handler, DeviceInfo deviceInfo) {
        m_client.addDevice(handler, deviceInfo);
    }

    public void delDevice(Handler handler, DeviceInfo deviceInfo) {
        m_client.delDevice(handler, deviceInfo);
    }

    public void ctrlDevice(Handler handler, DevicePacket devicePacket) {
        m_client.ctrlDevice(handler, devicePacket);
    }

    public void addVideo(Handler handler, VideoInfo videoInfo) {
        m_client.addVideo(handler, videoInfo);
    }

    public void delVideo(Handler handler, VideoInfo videoInfo) {
        m_client.delVideo(handler, videoInfo);
    }

    public void refreshAllArea(Handler handler) {
        m_client.refreshAllArea(handler);
    }

    public void getAlarmSettingInfo(Handler handler) {
        m_client.getAlarmSettingInfo(handler);
    }

    public String getHomeIP(Context context) {
        // Reads from private preferences named by getPreferencesName; a missing key gives an empty
        // string.
        SharedPreferences sf = context.getSharedPreferences(getPreferencesName(), Activity.MODE_PRIVATE);
        return sf.getString("HomeIp", "");
    }


    public String getCmsIP(Context context) {
        SharedPreferences sf = context.getSharedPreferences(getPreferencesName(), Activity.MODE_PRIVATE);
        return sf.getString("CmsIp", "");
    }

    public int getHomePort(Context context) {
        SharedPreferences sf = context.getSharedPreferences(getPreferencesName(), Activity.MODE_PRIVATE);
        // The port is stored as a string and parsed: a missing key gives 0, and a non-numeric
        // value makes parseInt throw NumberFormatException.
        return Integer.parseInt(sf.getString("HomePort", "0"));
    }

    /**
     * Static, unlike the methods around it, so it can be called without getSingleton, but it still
     * needs the static client to exist.
     */
    public static void setAlarmSettingInfo(Handler handler, AlarmSettingInfo alarmSettingInfo) {
        m_client.setAlarmSettingInfo(handler, alarmSettingInfo);
    }

    public void getCmsSettingInfo(Handler handler) {
        m_client.getCmsSettingInfo(handler);
    }

    public void setCmsSettingInfo(Handler handler, CmsSettingInfo cmsSettingInfo) {
        m_client.setCmsSettingInfo(handler, cmsSettingInfo);
    }

    public CmsDevOnlineInfo getCmsDevOnlineInfo() {
        return m_client.getCmsDevOnlineInfo();
    }

    public String getServerIp() {
        return m_client.getServerIp();
    }

    public int getServerPort() {
        return m_client.getServerPort();
    }

    public CmsUserInfo getCmsUserInfo() {
        return m_client.getCmsUserInfo();
    }

    public void setCmsDevOnlineInfo(CmsDevOnlineInfo cmsDevOnlineInfo) {
        m_client.setCmsDevOnlineInfo(cmsDevOnlineInfo);
    }

    public int getLoginType() {
        return m_client.getLoginType();
    }

    public String getAdminUserid() {
        return m_client.getAdminUserId();
    }

    public String getUserid() {
        return m_client.getUserId();
    }

    public String getPassword() {
        return m_client.getPassword();
    }

    public int getVideoPort() {
        // Login type 1 selects the fixed CMS video port; any other type reuses the port the client
        // connected to.
        if (m_client.getLoginType() == 1) {
            return CMS_VIDEO_PORT;
        } else {
            return m_client.getServerPort();
        }
    }

    public int getVoicePort() {
        if (m_client.getLoginType() == 1) {
            return CMS_VOICE_PORT;
        } else {
            return m_client.getServerPort();
        }
    }

    public CmsDeviceInfo getCmsDeviceInfo() {
        return m_client.getCmsDeviceInfo();
    }

    public boolean isBackRun() {
        return m_client.isBackRun();
    }

    public void setBackRun(boolean bBackRun) {
        m_client.setBackRun(bBackRun);
    }

    public void ctrlDevice(Handler handler, int index, int state) {
        m_client.ctrlDevice(handler, index, state);
    }

    public void getDevice(Handler handler, int index) {
        m_client.getlDevice(handler, index);
    }

    public int getReplayPort() {
        // Same rule as the video and voice ports: type 1 gives CMS_REPLAY_PORT.
        if (m_client.getLoginType() == 1) {
            return CMS_REPLAY_PORT;
        } else {
            return m_client.getServerPort();
        }
    }

    public void registerHandler(Handler handler) {
        m_client.registerHandler(handler);
    }

    public void setLoginType(int type) {
        m_client.setLoginType(type);
    }

    public void setAccount(MaAccount p_Account) {
        // Replaces the account that getAccount returns, including the default MaAccount built by
        // the constructor.
        m_Account = p_Account;
    }

    public String getPreferencesName() {
        return "com.bratato";
    }

}
