/*
 * Sets up process-wide state when the app starts. It stores the application context in a static
 * field, then, in the main process only, initialises ImageLoader, the Baidu location client, and a
 * push token: through HMS on a worker thread or through XGPushManager. In every process it
 * registers a receiver for push-alarm and online-status broadcasts and, while the release flag is
 * set, a crash handler. Alarm intents become StructAlarmInfo objects: three status codes update
 * the tracked device's online state in memory and the database, and other alarms are queued and
 * handed to ScreenAndLockService. Static helpers that touch m_context need onCreate to have run
 * first.
 */
package com;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.activity.CrashHandler;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.database.AlarmDefined;
import com.database.MaDataBase;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.server.ScreenAndLockService;
import com.bratato.R;
import com.tech.struct.StructAlarmInfo;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.util.AppUtil;
import com.util.LogUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;
import com.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.ContextUtils;

public class MaApplication extends MultiDexApplication {

    public static final String APP_NAME = "SmartHome";
    public static final String TAG = "Smart";

    public static final String PUSH_ACTION_NAME = "SmartHomePushServer";
    public static final String PUSH_ACTION_ONLINE = "SmartHomePushOnlineStatus";
    public static final String PUSH_ACTION_UPDATE_STATUS = "PUSH_ACTION_UPDATE_STATUS";
    public static final String NOTIFICATION_PUSH_CHANNEL_ID = "0xff10";
    public static final int NOTIFICATION_ALARM_ID = 0xff10;
    public static final int NOTIFICATION_APP_ID = 0x8000;
    public static String m_bIsAlarmData = "";
    public static boolean m_bIsAlarmVideo = false;
    /**
     * Queue of pending alarms filled by addAlarmInfo; it is null until onCreate creates it, and a
     * fresh empty list is made each time the process starts.
     */
    public static List<StructAlarmInfo> m_listAlarmInfo;
    /**
     * Held and cleared only through setAlarmActivityContext, which finishes the held activity when
     * it is cleared.
     */
    public static Activity m_activityAlarm;
    public static final String DEFAULT_CMS_ADDRESS  = "203.0.113.1";
    public static final String ACTION_POPUP_ALARM = "PopUpAlarmActivity";
    /**
     * "New event" flags: code here only sets them to true, and callers reset them through the
     * setters.
     */
    private static boolean m_bIsNewAlarm = false;
    private static boolean m_bIsNewPush = false;
    private static boolean m_bIsNewOnlineStatus = false;
    private static int m_s32MileDorDevType;
    private static String m_strAlarmDevId;
    private static boolean m_bIsHadWeixinFunc;
    private static boolean m_bIsHadUpdateFunc;
    private static boolean m_bIsHadLock;
    /**
     * While true, onCreate installs CrashHandler; nothing here changes it.
     */
    private static boolean m_bIsReleaseVersion = true;
    /**
     * Last coordinates written by BaiDuLocationListener on each callback; they read 0.0 until the
     * first fix arrives.
     */
    private static double m_dCurrentla = 0.0f;
    private static double m_dCurrentlon = 0.0f;

    public static LocationClient m_locationClient;
    public static MaApplication.BaiDuLocationListener m_baiDuLocationListener;
    public static Context m_context;
    /**
     * Set only through setIsAppForeground and starts true; it is separate from isAppOnForeground,
     * which asks ActivityManager each time.
     */
    private static boolean m_bIsAppOnForeground = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first, because getAppPackageName, isMainProcess, initLbs and the path helpers
        // all read m_context.
        m_context = this.getApplicationContext();

        LogUtil.setCustomTagPrefix(getAppPackageName());
        m_s32MileDorDevType = 0;
        m_listAlarmInfo = new ArrayList<>();

        // Application.onCreate runs in every process of the app, so SDK setup and push
        // registration are limited to the process whose name equals the package name.
        if (isMainProcess()) {
            ContextUtils.initialize(m_context);
            initImageLoader(m_context);
            initLbs();
            if (AppUtil.isUseHuaweiPush()) {
                // The token request runs on its own thread so that onCreate is not held up; any
                // exception is printed and no token is saved.
                new Thread() {
                    public void run() {
                        try {
                            String appId = AGConnectServicesConfig.fromContext(m_context).getString("client/app_id");
                            String token = HmsInstanceId.getInstance(m_context).getToken(appId, "HCM");
                            SharedPreferencesUtil.saveHuaweiPushToken(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                // On success the callback's data object is saved as the push token string; onFail
                // does nothing, so the stored token stays as it was.
                XGPushManager.registerPush(m_context, "APP", new XGIOperateCallback() {

                    @Override
                    public void onSuccess(Object data, int flag) {
                        SharedPreferencesUtil.savePushToken((String)data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {

                    }
                });
                XGPushConfig.enableDebug(m_context, false);
            }
        }
        // Runs in every process, not just the main one, so each process gets its own receiver.
        registerBoradcastReceiver();

        // Crash collect
        if (m_bIsReleaseVersion) {
            CrashHandler.getInstance().init(this);
        }
    }

    public static String getAppPackageName() {
        return m_context.getPackageName();
    }

    public static Context getContext() {
        return m_context;
    }

    public static double getCurrentla() {
        return m_dCurrentla;
    }

    public static double getCurrentlon() {
        return m_dCurrentlon;
    }

    /**
     * Like the other folder helpers, it calls getRootPath (which may create the root) and then
     * creates the subfolder on demand. The path is returned whether or not mkdirs succeeded.
     */
    public static String getUpLoadPath() {
        String strFolderPath = getRootPath() + "/UpLoad";
        File fileFolder = new File(strFolderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        return strFolderPath;
    }

    public static boolean getIsReleaseVersion() {
        return m_bIsReleaseVersion;
    }
    public static boolean isHadWeixinFunc() {
        return m_bIsHadWeixinFunc;
    }

    public static boolean isHadUpdateFunc() {
        return m_bIsHadUpdateFunc;
    }

    public static boolean isHadLock() {
        return m_bIsHadLock;
    }

    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(MaApplication.PUSH_ACTION_NAME);
        myIntentFilter.addAction(MaApplication.PUSH_ACTION_ONLINE);
        myIntentFilter.addAction(MaApplication.ACTION_POPUP_ALARM);
        // From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(m_broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(m_broadcastReceiver, myIntentFilter);
        }
    }

    public static boolean getIsAppForeground() {
        return m_bIsAppOnForeground;
    }

    public static void setIsAppForeground(boolean bIsAppOnForeground) {
        m_bIsAppOnForeground = bIsAppOnForeground;
    }

    public static int getMileDorDevType() {
        return m_s32MileDorDevType;
    }

    public static void setMileDorDevType(int s32HostDevType) {
        // Only the value 1 is kept: for example 1 stays 1, while 0, 2 or -1 all store 0.
        if (0 < s32HostDevType && s32HostDevType < 2) {
            m_s32MileDorDevType = s32HostDevType;
        }
        else {
            m_s32MileDorDevType = 0;
        }
    }

    /**
     * Configures the ImageLoader singleton: lower thread priority, one cached size per image in
     * memory, MD5-named disk files, a 50 MiB disk cache, and LIFO order so the newest requests
     * load first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    public static void setIsNewAlarm(boolean bIsNew) {
        m_bIsNewAlarm = bIsNew;
    }
    public static boolean getIsNewAlarm() {
        return m_bIsNewAlarm;
    }
    public static void setAlarmDevId(String strId) {
        m_strAlarmDevId = strId;
    }
    public static String getAlarmDevId() {
        return m_strAlarmDevId;
    }

    public static void setIsNewPush(boolean bIsNew) {
        m_bIsNewPush = bIsNew;
    }
    public static boolean getIsNewPush() {
        return m_bIsNewPush;
    }
    public static boolean getIsNewOnlineStatus() {
        return m_bIsNewOnlineStatus;
    }

    public static void setIsNewOnlineStatus(boolean bIsNewOnlineStatus) {
        m_bIsNewOnlineStatus = bIsNewOnlineStatus;
    }

    /**
     * Runs on the main thread; it dispatches by action, and actions other than the two checked
     * fall through with no effect.
     */
    private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String strPushAction = intent.getAction();
            // The comparison is made on the received action, so the intent must carry one.
            if (strPushAction.equals(MaApplication.PUSH_ACTION_NAME)) {
                processAlarmMainThread(intent);
            } else if (strPushAction.equals(MaApplication.PUSH_ACTION_ONLINE)) {
                processOnlineStatusMainThread(intent);
            }

        }
    };


    /**
     * Passing null while an activity is held finishes that activity. Passing a non-null activity
     * replaces the reference without finishing the previous one.
     */
    public static void setAlarmActivityContext(Activity activity) {
        if (m_activityAlarm != null && activity == null) {
            m_activityAlarm.finish();
        }
        m_activityAlarm = activity;
    }

    private void processAlarmMainThread(Intent intent) {
        LogUtil.e("processAlarmMainThread");
        if (intent == null) {
            return;
        }
        // proc alarm
        StructAlarmInfo AlarmInfo = new StructAlarmInfo();
        // The status code is read from the ALARM_STATUS extra into Cid. Missing extras default to
        // -1 for the channel, 0 for the zone and null for the strings.
        AlarmInfo.setCid(intent.getStringExtra("ALARM_STATUS"));
        AlarmInfo.setCh(intent.getIntExtra("ALARM_CH", -1));
        AlarmInfo.setZone(intent.getIntExtra("ALARM_ZONE", 0));
        AlarmInfo.setUserId(intent.getStringExtra("ALARM_USER_ID"));
        AlarmInfo.setUserName(intent.getStringExtra("ALARM_USER_NAME"));
        AlarmInfo.setAlarmName(intent.getStringExtra("ALARM_NAME"));
        AlarmInfo.setZoneName(intent.getStringExtra("ALARM_ZONE_NAME"));
        AlarmInfo.setAlarmId(intent.getStringExtra("ALARM_ID"));

        String userName = AlarmInfo.getUserName();
        String userId = AlarmInfo.getUserId();

        // Builds the toast text as "name(id) alarmName". For example, an empty user name with id
        // "42" gives "admin(42) " followed by the alarm name.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(TextUtils.isEmpty(userName) ? "admin" : userName);
        if(!TextUtils.isEmpty(userId)) {
            strBuilder.append("(").append(userId).append(")");
        }
        strBuilder.append(" ");
        // When the intent has no alarm name, the Cid is looked up in AlarmDefined.ALARM to get a
        // string resource. An unknown Cid such as "9999" gives the alarm_wrong text plus ":9999".
        if (TextUtils.isEmpty(AlarmInfo.getAlarmName())) {
            if(AlarmDefined.ALARM.containsKey(AlarmInfo.getCid())){
                AlarmInfo.setAlarmName(getString(AlarmDefined.ALARM.get(AlarmInfo.getCid()).intValue()));
            }else{
                AlarmInfo.setAlarmName(getString(R.string.alarm_wrong)+":"+AlarmInfo.getCid());
            }
        }
        strBuilder.append(AlarmInfo.getAlarmName());

        // The screen is lit and the toast shown for every alarm, before the status and alarm
        // branches split.
        PushUtil.lightUpScreen();
        ToastUtil.showTips(strBuilder.toString());

        // These three Cids are treated as device status changes, not alarms, so they never reach
        // the alarm popup. They map 3441 to 1, 1401 to 0 and 3401 to 2.
        if("3441".equals(AlarmInfo.getCid()) || "1401".equals(AlarmInfo.getCid()) || "3401".equals(AlarmInfo.getCid()))
        {
            CmsDevOnlineInfo cmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
            int onlineStatus = 0;
            // The status is updated only when the alarm's user id matches the device currently
            // held in MaSingleton's CmsDevOnlineInfo. The status broadcast below is sent either
            // way.
            if(!TextUtils.isEmpty(userId) && userId.equals(cmsDevOnlineInfo.getUserId())) {
                if(AlarmInfo.getCid().equals("3441")){
                    onlineStatus = 1;
                }else if(AlarmInfo.getCid().equals("1401")){
                    onlineStatus = 0;
                }else if(AlarmInfo.getCid().equals("3401")){
                    onlineStatus = 2;
                }

                // Memory is updated first, then the database through RefreshOnlineStatusTask,
                // which also raises the new-online-status flag.
                cmsDevOnlineInfo.setDevStatus(onlineStatus);

                // 更新数据库
                RefreshOnlineStatusTask(onlineStatus, userId);

            }

            sendUpdateStatusBroadcast(userId, AlarmInfo.getCid());
        }
        else
        {
            // Other alarms are popped up only while the alarm switch is on. addAlarmInfo checks
            // the switch again, together with the main-process test.
            if(SharedPreferencesUtil.getAlarmSwitch())
            {
                if(getAlarmInfoList() != null)
                {
                    MaApplication.popupAlarmActivity(AlarmInfo);
                }
            }
        }
    }

    /**
     * setPackage limits delivery to this app. IT_DEV_STATUS carries the raw Cid string, not the
     * numeric status computed above.
     */
    private void sendUpdateStatusBroadcast(String devId, String alarmId) {
        Intent intent = new Intent(PUSH_ACTION_UPDATE_STATUS);
        intent.setPackage(getPackageName());
        intent.putExtra("IT_DEV_ID", devId);
        intent.putExtra("IT_DEV_STATUS", alarmId);
        sendBroadcast(intent);
    }

    /**
     * A status of -1 means the extra was absent, and then nothing is shown. A status of 1 picks
     * the online text, and any other value the offline text.
     */
    private void processOnlineStatusMainThread(Intent intent) {
        String strUserName = intent.getStringExtra("ONLINE_USERNAME");
        String strUserId = intent.getStringExtra("ONLINE_USERID");
        int nStatus = intent.getIntExtra("ONLINE_STATUS", -1);
        if (nStatus != -1) {
            String re = null;
            if (nStatus == 1) {
                re = getString(R.string.all_online);
            } else
            {
                re = getString(R.string.all_offline);
            }
            String onlineInfo;
            // With no user name the text is, for example, "admin(42)" followed by the status text.
            // With a name, the name alone is shown and the status text is dropped.
            if (strUserName == null) {
                onlineInfo = "admin(" + strUserId + ")" + re;
            } else {
                onlineInfo = strUserName;
            }

            PushUtil.lightUpScreen();
            ToastUtil.showTips(onlineInfo);

            setIsNewOnlineStatus(true);
        }
    }

    /**
     * 弹出报警界面
     */
    public static void popupAlarmActivity(StructAlarmInfo AlarmInfo) {
        // The add can silently drop the alarm (switch off, a non-main process, or a null list),
        // yet the service is started regardless.
        MaApplication.addAlarmInfo(AlarmInfo);
        Intent intent = new Intent(m_context, ScreenAndLockService.class);
        m_context.startService(intent);
    }

    // 关闭屏幕锁定程序
    public synchronized static void releaseScreenAndLock() {
        // Synchronised on the class, like the alarm list accessors, so stopping the service is
        // serialised with list access.
        Intent intent = new Intent(m_context, ScreenAndLockService.class);
        m_context.stopService(intent);
    }


    /**
     * Returns the live list, not a copy, so callers see later additions.
     */
    public synchronized static List<StructAlarmInfo> getAlarmInfoList() {
        return m_listAlarmInfo;
    }

    public synchronized static void addAlarmInfo(StructAlarmInfo AlarmInfo) {
        // isMainProcess queries ActivityManager on every call.
        if (SharedPreferencesUtil.getAlarmSwitch() && isMainProcess()) {
            if (m_listAlarmInfo != null) {
                m_listAlarmInfo.add(AlarmInfo);
            }
        }
    }

    private void RefreshOnlineStatusTask(int nStatus, String strUserId) {
        // A new MaDataBase is created for each update and records the status for the given user
        // id.
        MaDataBase maDataBase = new MaDataBase(m_context);
        maDataBase.updateOnliveDevStatus(strUserId, nStatus);

        setIsNewOnlineStatus(true);
    }

    /**
     * 手机是否在锁定状态
     */
    public static boolean isScreenLocked() {
        // inKeyguardRestrictedInputMode is true while the keyguard is showing, for example on a
        // PIN or pattern screen.
        KeyguardManager keyguardManager = (KeyguardManager) m_context.getSystemService(Context.KEYGUARD_SERVICE);
        //如果为true则表示屏幕“显性”锁住了,如滑屏、PIN、图案等等
        boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
        //为false则表示（可能锁了，比如开启了SmartLock)
        return flag;
    }

    // App是否在前台
    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the process named exactly like the package can count, so secondary processes never
        // make this return true.
        String packageName = m_context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null list from ActivityManager is treated as not in the foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    // 获取应用data 区内部存储路径
    public static String getApkDataFilePath() {
        String tmpStr = m_context.getFilesDir().toString();
        return tmpStr;
    }

    // 获取应用根目录
    public static String getRootPath() {
        String strRootPath = "";
        // The root is "<external storage>/SmartHome" when external storage is mounted, otherwise
        // the app's internal files directory. It is created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // use external storage
            File sdCardDir = Environment.getExternalStorageDirectory();
            strRootPath = sdCardDir.getAbsolutePath() + "/SmartHome";
        } else { // use internal storage
            Log.d(MaApplication.TAG, "No sd card !");
            strRootPath = getApkDataFilePath();
        }
        File rootFilePath = new File(strRootPath);
        if (!rootFilePath.exists()) {
            rootFilePath.mkdirs();
        }
        return strRootPath;
    }

    // 获取应用picture目录
    public static String getPicPath() {
        String strFolderPath = getRootPath() + "/Picture";
        File fileFolder = new File(strFolderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        return strFolderPath;
    }

    // 获取本地视频目录
    public static String getLocalVideoPath() {
        String strFolderPath = getRootPath() + "/Local";
        File fileFolder = new File(strFolderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return strFolderPath;
    }

    // 获取tmp 目录
    public static String getTmpPath() {
        String strFolderPath = getRootPath() + "/Tmp";
        File fileFolder = new File(strFolderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        return strFolderPath;
    }

    // 获取转存目录
    public static String getAlarmVideoPath() {
        String strFolderPath = getRootPath() + "/Alarm";
        File fileFolder = new File(strFolderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        return strFolderPath;
    }

    // 获取日志目录
    public static String getLogsPath() {
        String strFolderPath = getRootPath() + "/Logs";
        File fileFolder = new File(strFolderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        return strFolderPath;
    }

    // 判断当前进程是否是应用主进程
    // 一般来说，包中其他进程名字为主进程名字 + 冒号 + 其它名字
    public static boolean isMainProcess() {

        ActivityManager acm = (ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = acm.getRunningAppProcesses();
        int my_pid = android.os.Process.myPid();
        String packageName = m_context.getPackageName();

        // The main process is the entry whose pid equals ours and whose name equals the package
        // name. Secondary processes, named "package:suffix", fail the name test.
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == my_pid && packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered on m_locationClient by initLbs, it receives fixes from the location SDK.
     */
    public static class BaiDuLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            if (location == null) {
                return;
            }
            // The coordinates are stored for every non-null callback, before the location type is
            // checked, so error-type results overwrite them too.
            m_dCurrentla = location.getLatitude();
            m_dCurrentlon = location.getLongitude();

            sb.append("Time : ");
            /**
             * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机至今的毫秒数(不是从1970年开始的毫秒数)
             */
            sb.append(location.getTime());
            sb.append("\nError code : ");
            // 获取类型类型
            sb.append(location.getLocType());
            sb.append("\nLatitude : ");
            // 获取纬度信息
            sb.append(location.getLatitude());
            sb.append("\nLontitude : ");
            // 获取经度信息
            sb.append(location.getLongitude());
            sb.append("\nRadius : ");
            // 获取定位精准度
            sb.append(location.getRadius());

            // Extra fields are appended only for GPS and network fixes, and the remaining types
            // append only a description line.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果
                sb.append("\nSpeed : ");
                // 单位：公里每小时
                sb.append(location.getSpeed());
                sb.append("\nSatellite : ");
                // 获取卫星数
                sb.append(location.getSatelliteNumber());
                sb.append("\nHeight : ");
                // 获取海拔高度信息，单位米
                sb.append(location.getAltitude());
                sb.append("\nDirection : ");
                // 获取方向信息，单位度
                sb.append(location.getDirection());
                sb.append("\nAddr : ");
                // 获取地址信息
                sb.append(location.getAddrStr());
                sb.append("\nDescribe : ");
                sb.append("Gps fix a position success");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                sb.append("\nAddr : ");
                // 获取地址信息
                sb.append(location.getAddrStr());
                sb.append("\nOperationers : ");
                // 获取运营商信息
                sb.append(location.getOperators());
                sb.append("\nDescribe : ");
                sb.append("Web fix a position success");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
                sb.append("\nDescribe : ");
                sb.append("Offline fix a position success");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\nDescribe : ");
                sb.append("Server fix a position failed");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\nDescribe : ");
                sb.append("NetWork is work, so fix a position failed");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\nDescribe : ");
                sb.append("Not to fix a position");
            }

            sb.append("\nLocationdescribe : ");
            // 位置语义化信息
            sb.append(location.getLocationDescribe());
            // The POI list can be null, and initLbs turns off both POI results and location
            // description.
            List<Poi> list = location.getPoiList();// POI信息
            if (list != null) {
                sb.append("\nPoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\nPoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }

        }
    }

    public static void initLbs() {

        // SDKInitializer must run before the LocationClient is built. The listener is registered
        // before the options are set.
        SDKInitializer.initialize(m_context);
        m_baiDuLocationListener = new MaApplication.BaiDuLocationListener();
        m_locationClient = new LocationClient(m_context);
        m_locationClient.registerLocationListener(m_baiDuLocationListener);

        // The options ask for high accuracy, bd09ll coordinates, a fix every 5000 ms, addresses
        // and GPS. Nothing starts until startLbs is called.
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标系
        option.setCoorType("bd09ll");
        // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
        // 定位间隔,参数（int，单位毫秒）
        option.setScanSpan(5000);
        // 设置是否需要地址信息，默认为无地址
        option.setIsNeedAddress(true);
        // 设置是否使用gps
        option.setOpenGps(true);
        // 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(false);
        // 可选，设置是否需要POI结果，可以在BDLocation对象中获取POI信息
        option.setIsNeedLocationPoiList(false);
        // 可选，定位SDK内部是一个SERVICE，设置是否在stop的时候杀死这个进程
        option.setIgnoreKillProcess(false);
        // 可选，设置是否收集CRASH信息
        option.SetIgnoreCacheException(true);
        // 可选，默认false，设置是否使用GPS仿真功能进行低功耗定位，注意：调试用
        option.setEnableSimulateGps(false);

        m_locationClient.setLocOption(option);
    }
    public static void startLbs() {
        // initLbs must have run first, which onCreate does only in the main process; otherwise
        // m_locationClient is null. requestLocation asks for an immediate fix after the start.
        m_locationClient.start();
        m_locationClient.requestLocation();
    }

    public static void stopLbs() {
        // Stops periodic fixes. The client and listener stay set up, so startLbs can be called
        // again.
        m_locationClient.stop();

    }

}
