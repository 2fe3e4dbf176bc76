/*
 * Stores and reads the app's persistent settings in one SharedPreferences file, whose name is
 * built once from MaApplication.getAppPackageName() plus "_preferences". Every accessor opens that
 * file through MaApplication.getContext() with Context.MODE_MULTI_PROCESS. It then either reads
 * one key with a fixed fallback, or writes one key through an Editor that apply() commits. The
 * file is the only state the methods share, so a getter returns what the matching saver last wrote
 * under the same key, or its fallback if nothing was written. Two savers build keys at run time,
 * and one packs several server fields into a single string.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.MaApplication;

import java.util.Set;

/**
 * Holds no instance state: every member is static, and each call looks up the preferences file by
 * name again instead of keeping a SharedPreferences handle. Callers need no Context of their own,
 * because each call takes one from MaApplication.getContext() when it runs.
 */
public class SharedPreferencesUtil {
    /**
     * 偏好名
     */
    private static final String m_strPreferencesName = MaApplication.getAppPackageName() + "_preferences";
    /**
     * Prefix for indexed server entries. saveLoginServer and getLoginServer append "_" and an
     * index, so index 2 is stored under "SP_REGISTER_SERVER_2" and each index is an independent
     * slot.
     */
    private static final String SP_REGISTER_SERVER = "SP_REGISTER_SERVER";
    private static final String SP_REG_ADDRESS = "SP_REG_ADDRESS";
    /**
     * Prefix only. saveDecodeMode appends the device id directly, with no separator, which gives
     * one int entry per device.
     */
    private static final String SP_DECODE_MODE = "SP_DECODE_MODE";

    /**
     * Each constant's string value is the key written to disk. Changing a value, and not just the
     * constant's name, leaves data saved earlier under the old key unreachable.
     */
    private static final String SP_REG_PORT = "SP_REG_PORT";
    private static final String SP_PUSH_ADDRESS = "SP_PUSH_ADDRESS";
    private static final String SP_PUSH_PORT = "SP_PUSH_PORT";
    private static final String SP_ACCOUNT = "SP_ACCOUNT";
    private static final String SP_PASSWORD = "SP_PASSWORD";
    private static final String SP_USER_TYPE = "SP_USER_TYPE";
    private static final String SP_RET_MARK_MAIN = "SP_RET_MARK_MAIN";
    private static final String SP_RET_MARK_SUB = "SP_RET_MARK_SUB";
    /**
     * Read with a fallback of true, so a fresh install reports a first start until
     * saveFirstStartApp(false) has been written.
     */
    private static final String SP_FIRST_START_APP = "SP_FIRST_START_APP";
    private static final String SP_SHARE_NOTIFICATION = "SP_SHARE_NOTIFICATION";
    private static final String SP_OTHER_SHARE_NOTIFICATION = "SP_OTHER_SHARE_NOTIFICATION";

    private static final String SP_AUTO_LOGIN = "SP_AUTO_LOGIN";
    private static final String SP_PUSH_SWITCH = "SP_PUSH_SWITCH";
    private static final String SP_HAVE_P2P = "SP_HAVE_P2P";
    private static final String SP_ACCOUNT_SET_INFO = "SP_ACCOUNT_SET_INFO";

    private static final String SP_USER_DB_ID = "SP_USER_DB_ID";
    private static final String SP_USER_ALIAS = "SP_USER_ALIAS";

    private static final String SP_USER_ID = "SP_USER_ID";
    private static final String SP_JURISDICTION_DATA = "SP_JURISDICTION_DATA";

    private static final String SP_WRISTBAND_MAC = "SP_WRISTBAND_MAC";
    private static final String SP_ACCESS_TOKEN = "SP_ACCESS_TOKEN";
    private static final String SP_WRISTBAND_STEP = "SP_WRISTBAND_STEP";

    private static final String SP_SERVER_VERSION = "SP_SERVER_VERSION";
    private static final String SP_MAIN_LISTVIEW_SELECT = "SP_MAIN_LISTVIEW_SELECT";

    //推送token
    private static final String SP_PUSH_TOKEN = "SP_PUSH_TOKEN";
    // P2P地址
    private static final String SP_P2P_ADDRESS = "SP_P2P_ADDRESS";
    // P2P标志
    private static final String SP_P2P_FLAG = "SP_P2P_FLAG";

    private static final String SP_GESTRUE_LOCK_EN = "SP_GESTRUE_LOCK_EN";
    private static final String SP_GESTRUE_LOCK_PWD = "SP_GESTRUE_LOCK_PWD";

    //第三方服务器IP
    private static final String SP_TRD_PARTY_SVR_IP = "SP_TRD_PARTY_SVR_IP";
    //第三方服务器PORT
    private static final String SP_TRD_PARTY_SVR_PORT = "SP_TRD_PARTY_SVR_PORT";

    // 是否展示添加设备提示
    private static final String SP_SHOWED_PROMPT_ADD_DEV = "SP_SHOWED_PROMPT_ADD_DEV";

    // 手机ID
    private static final String SP_PHONE_ID = "SP_PHONE_ID";

    // 是否设置加密
    private static final String SP_SET_ENCRYPT = "SP_SET_ENCRYPT";

    // 更新服务器IP
    private static final String SP_UPDATE_SVR_IP = "SP_UPDATE_SVR_IP";
    // 更新服务器PORT
    private static final String SP_UPDATE_SVR_PORT = "SP_UPDATE_SVR_PORT";

    // 广告服务器IP
    private static final String SP_AD_SVR_D_NAME = "SP_AD_SVR_D_NAME";

    // 广告服务器PORT
    private static final String SP_AD_SVR_PORT = "SP_AD_SVR_PORT";

    // 广告服务器PATH
    private static final String SP_AD_SVR_PATH = "SP_AD_SVR_PATH";

    // 是否展示广告
    private static final String SP_IS_SHOW_AD = "SP_IS_SHOW_AD";

    // 华为push
    private static final String SP_HUAWEI_PUSH_TOKEN = "SP_HUAWEI_PUSH_TOKEN";

    // 华为emui
    private static final String SP_HUAWEI_EMUI = "SP_HUAWEI_EMUI";

    // 地区
    private static final String SP_AREA_ID = "SP_AREA_ID";
    // 设备用户的数据库id
    private static final String SP_ACCOUN_DB_ID = "SP_ACCOUN_DB_ID";
    // 记住密码
    private static final String SP_REMEMBER = "SP_REMEMBER";

    /**
     * Separate from SP_USER_ID: getUid and getUserId read different entries, so saving one never
     * changes what the other returns.
     */
    private static final String SP_UID = "SP_UID";

    private static final String SP_LOGIN_ADDRESS = "SP_LOGIN_ADDRESS";
    private static final String SP_LOGIN_CUSTOM_ID = "SP_LOGIN_CUSTOM_ID";
    private static final String SP_LOGIN_PORT = "SP_LOGIN_PORT";

    /**
     * 取偏好名称
     *
     * @return 偏好名称
     */
    public static String getPreferencesName() {
        // The name is fixed when the class initialises, so every accessor here, and any outside
        // caller that opens the file by this name, sees the same entries. For a package name of
        // "com.a" it is "com.a_preferences". If getAppPackageName returns the app's package name,
        // this is also the file PreferenceManager.getDefaultSharedPreferences uses.
        return m_strPreferencesName;
    }

    // P2P地址
    public static String getP2pAddress() {
        // Every accessor repeats this lookup. The framework keeps one SharedPreferences instance
        // per file name within a process, so a repeated lookup returns the cached instance rather
        // than reparsing the file.
        SharedPreferences sp = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(), Context.MODE_MULTI_PROCESS);
        // Returns "" rather than null when no address has been saved, so callers can test
        // isEmpty() without a null check.
        String p2pAddress = sp.getString(SP_P2P_ADDRESS, "");

        return p2pAddress;
    }

    // 保存P2P地址
    public static void saveP2pAddress(String p2pAddress) {
        SharedPreferences sp = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = sp.edit();
        // Passing null here removes the entry instead of storing null, so getP2pAddress then falls
        // back to "" again.
        e.putString(SP_P2P_ADDRESS, p2pAddress);
        // apply() updates the in-memory copy at once and writes to disk in the background. A
        // getter called right after it in this process already sees the new value, and no result
        // reports whether the disk write succeeded.
        e.apply();
    }

    // P2P标志
    public static String getP2pFlag() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(), Context.MODE_MULTI_PROCESS);
        // Same file and lookup as the P2P address, under a different key. The flag is kept as
        // text, and "" means it was never saved.
        String strP2pFlag = spP2pFlag.getString(SP_P2P_FLAG, "");

        return strP2pFlag;
    }

    // 保存P2P标志
    public static void saveP2pFlag(String p2pFlag) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Overwrites any earlier flag. Like every saver here, it changes only this one key and
        // leaves the rest of the file untouched.
        e.putString(SP_P2P_FLAG, p2pFlag);
        e.apply();
    }

    public static void savePushToken(String regId) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // There is one slot for this token, separate from the one saveHuaweiPushToken writes, so
        // saving here does not change getHuaweiPushToken's result.
        editor.putString(SP_PUSH_TOKEN, regId);
        editor.apply();
    }

    public static String getPushToken() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // "" means no token has been stored yet, or that one was saved as null, which removes the
        // entry.
        return sharedPreferences.getString(SP_PUSH_TOKEN, "");
    }

    public static void savePushIp(String ip) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the address goes under SP_PUSH_ADDRESS; the port is a separate int entry. Updating
        // both takes two separate apply() calls, not one atomic change.
        editor.putString(SP_PUSH_ADDRESS, ip);
        editor.apply();
    }

    public static String getPushIp() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(SP_PUSH_ADDRESS, "");
    }

    public static int getPushPort() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Falls back to 0 when unset, so a caller cannot tell an unsaved port from a port
        // explicitly saved as 0.
        return sharedPreferences.getInt(SP_PUSH_PORT, 0);
    }

    public static void savePushPort(int port) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as an int. SharedPreferences keeps the stored type, so reading this key with
        // getString would throw ClassCastException.
        editor.putInt(SP_PUSH_PORT, port);
        editor.apply();
    }

    public static String getRegAddress() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Address of the same pair as getRegPort. Unset reads as "", matching the push address
        // getter.
        return sharedPreferences.getString(SP_REG_ADDRESS, "");
    }

    public static void saveRegAddress(String address) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written alone. An address and port saved by separate calls can briefly disagree if
        // another thread reads between the two saves.
        editor.putString(SP_REG_ADDRESS, address);
        editor.apply();
    }

    public static int getRegPort() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0, the same convention as getPushPort.
        return sharedPreferences.getInt(SP_REG_PORT, 0);
    }

    public static void saveRegPort(int port) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Int entry. Keep the type as int, because getRegPort reads it with getInt.
        editor.putInt(SP_REG_PORT, port);
        editor.apply();
    }

    public static void saveDecodeMode(String deviceId, int identifier) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is the prefix followed directly by the id. Device "A1" with identifier 3 stores
        // 3 under "SP_DECODE_MODEA1", and a null deviceId turns into the key "SP_DECODE_MODEnull"
        // through Java string concatenation.
        editor.putInt(SP_DECODE_MODE + deviceId, identifier);
        editor.apply();
    }

    public static String getAccount() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Returns "" when no account has been saved or after it was saved as null.
        return sharedPreferences.getString(SP_ACCOUNT, "");
    }

    public static void saveAccount(String account) {

        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Replaces the single stored account. Any list of accounts is kept separately under
        // SP_ACCOUNT_SET_INFO and is not updated by this call.
        editor.putString(SP_ACCOUNT, account);
        editor.apply();
    }

    public static String getPassword() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // "" when unset. This entry is independent of SP_REMEMBER, so reading it does not check
        // that flag.
        return sharedPreferences.getString(SP_PASSWORD, "");
    }

    public static void savePassword(String password) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SP_PASSWORD, password);
        editor.apply();
    }

    public static long getUserType() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Kept as a long, so it must be written through saveUserType; an int stored under this key
        // would make getLong throw ClassCastException.
        return sharedPreferences.getLong(SP_USER_TYPE, 0);
    }

    public static void saveUserType(long userType) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes with putLong to keep the type that getUserType expects.
        editor.putLong(SP_USER_TYPE, userType);
        editor.apply();
    }

    public static int getMarkMain() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // The main and sub marks are separate int entries with a fallback of 0. Callers that need
        // both read both keys.
        return sharedPreferences.getInt(SP_RET_MARK_MAIN, 0);
    }

    public static void saveMarkMain(int markMain) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saving the main mark leaves the sub mark as it was. Two saves are two apply() calls, not
        // a paired update.
        editor.putInt(SP_RET_MARK_MAIN, markMain);
        editor.apply();
    }

    public static int getMarkSub() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when unset, like getMarkMain.
        return sharedPreferences.getInt(SP_RET_MARK_SUB, 0);
    }

    public static void saveMarkSub(int markSub) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SP_RET_MARK_SUB, markSub);
        editor.apply();
    }

    public static boolean isFirstStartApp() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // The fallback is true, unlike most flags here, so the first call on a new install returns
        // true.
        return sharedPreferences.getBoolean(SP_FIRST_START_APP, true);
    }

    public static void saveFirstStartApp(boolean aBoolean) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Once false is written, later starts return false until the app's data is cleared or true
        // is saved again.
        editor.putBoolean(SP_FIRST_START_APP, aBoolean);
        editor.apply();
    }

    public static boolean isUpdateShareNotification() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Defaults to false. This flag and the one for others' share notifications are separate
        // keys and change independently.
        return sharedPreferences.getBoolean(SP_SHARE_NOTIFICATION, false);
    }

    public static void saveUpdateShareNotification(boolean aBoolean) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Affects only SP_SHARE_NOTIFICATION and leaves SP_OTHER_SHARE_NOTIFICATION as it was.
        editor.putBoolean(SP_SHARE_NOTIFICATION, aBoolean);
        editor.apply();
    }

    public static boolean isUpdateOthersShareNotification() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false when the entry has never been written.
        return sharedPreferences.getBoolean(SP_OTHER_SHARE_NOTIFICATION, false);
    }

    public static void saveUpdateOthersShareNotification(boolean aBoolean) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SP_OTHER_SHARE_NOTIFICATION, aBoolean);
        editor.apply();
    }

    public static boolean isAutoLogin() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false, so a new install does not log in automatically until true is saved.
        return sharedPreferences.getBoolean(SP_AUTO_LOGIN, false);
    }

    public static void saveAutoLogin(boolean aBoolean) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SP_AUTO_LOGIN, aBoolean);
        // Writes only the flag. Any account and password used for the login live under their own
        // keys.
        editor.apply();

    }

    public static boolean isPushSwitch() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // The fallback is true, so push counts as on until it is explicitly switched off.
        return sharedPreferences.getBoolean(SP_PUSH_SWITCH, true);
    }

    public static void savePushSwitch(boolean aBoolean) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SP_PUSH_SWITCH, aBoolean);
        editor.apply();
    }

    public static boolean isHaveP2p() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false when unset.
        return sharedPreferences.getBoolean(SP_HAVE_P2P, false);
    }

    public static void saveHaveP2p(boolean aBoolean) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SP_HAVE_P2P, aBoolean);
        editor.apply();
    }

    public static Set<String> getAccountSetInfo() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Returns null, not an empty set, when nothing is stored, so callers must check for null.
        // The returned set must not be modified in place.
        return sharedPreferences.getStringSet(SP_ACCOUNT_SET_INFO, null);
    }

    public static void saveAccountSetInfo(Set<String> set) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Replaces the whole set, since there is no add-one-item call. To add an entry, copy the
        // set from getAccountSetInfo into a new set, add the item and save the new set.
        editor.putStringSet(SP_ACCOUNT_SET_INFO, set);
        editor.apply();
    }

    public static int getUserDbId() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when unset, so a saved id of 0 cannot be told apart from none.
        return sharedPreferences.getInt(SP_USER_DB_ID, 0);
    }

    public static void saveUserDbId(int tempInt) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Int entry, read back by getUserDbId with getInt.
        editor.putInt(SP_USER_DB_ID, tempInt);
        editor.apply();
    }

    public static void saveUserAlias(String tempStr) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Text entry. Null removes it, after which getUserAlias returns "".
        editor.putString(SP_USER_ALIAS, tempStr);
        editor.apply();
    }

    public static String getUserAlias() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback "" when no alias is stored.
        return sharedPreferences.getString(SP_USER_ALIAS, "");
    }

    public static void saveUserId(String tempStr) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes SP_USER_ID only. SP_UID, written by saveUid, is a different entry.
        editor.putString(SP_USER_ID, tempStr);
        editor.apply();
    }

    public static String getUserId() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // "" when unset.
        return sharedPreferences.getString(SP_USER_ID, "");
    }

    public static void saveJurisdictionData(String tempStr) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the given text unchanged, with no parsing in this method.
        editor.putString(SP_JURISDICTION_DATA, tempStr);
        editor.apply();

    }

    public static String getJurisdictionData() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Returns the stored text as saved, or "" when nothing is saved.
        return sharedPreferences.getString(SP_JURISDICTION_DATA, "");
    }

    public static void saveWristbandMac(String mac) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the single stored MAC. Only one value is kept under this key at a time.
        editor.putString(SP_WRISTBAND_MAC, mac);
        editor.apply();
    }

    public static String getWristbandMac() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // "" means no MAC has been stored.
        return sharedPreferences.getString(SP_WRISTBAND_MAC, "");
    }

    public static void saveAccessToken(String token) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the previous token. Clearing it takes a save of null, which removes the
        // entry.
        editor.putString(SP_ACCESS_TOKEN, token);
        editor.apply();
    }

    public static String getAccessToken() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback "" when no token is stored.
        return sharedPreferences.getString(SP_ACCESS_TOKEN, "");
    }

    public static void saveWristbandStep(String step) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The value is whatever text the caller passes, such as "1200". No numeric parsing happens
        // here.
        editor.putString(SP_WRISTBAND_STEP, step);
        editor.apply();
    }

    public static String getWristbandStep() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Returns the text as saved. A caller that needs a number must parse it and handle "" when
        // nothing is stored.
        return sharedPreferences.getString(SP_WRISTBAND_STEP, "");
    }

    public static int getServerVersion() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when no version has been saved.
        return sharedPreferences.getInt(SP_SERVER_VERSION, 0);
    }

    public static void saveServerVersion(int serverVersion) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Int entry, read with getInt by getServerVersion.
        editor.putInt(SP_SERVER_VERSION, serverVersion);
        editor.apply();
    }

    public static int getMainListViewSelect() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0, so the first item is selected when nothing has been saved.
        return sharedPreferences.getInt(SP_MAIN_LISTVIEW_SELECT, 0);
    }

    public static void saveMainListViewSelect(int mainListViewSelect) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as an int index. A value saved here is returned unchanged, even if it is out of
        // range for a list.
        editor.putInt(SP_MAIN_LISTVIEW_SELECT, mainListViewSelect);
        editor.apply();
    }

    public static String getTrdPartySvrIp() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback "" when unset. The matching port is a separate int entry.
        return sharedPreferences.getString(SP_TRD_PARTY_SVR_IP, "");
    }

    public static void saveTrdPartySvrIp(String ip) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes only the address. The port is saved by saveTrdPartySvrPort with its own apply().
        editor.putString(SP_TRD_PARTY_SVR_IP, ip);
        editor.apply();
    }

    public static int getTrdPartySvrPort() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when unset.
        return sharedPreferences.getInt(SP_TRD_PARTY_SVR_PORT, 0);
    }

    public static void saveTrdPartySvrPort(int port) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Int entry, read back by getTrdPartySvrPort with getInt.
        editor.putInt(SP_TRD_PARTY_SVR_PORT, port);
        editor.apply();
    }

    public static boolean isShowedPromptAddDev() {
        SharedPreferences sp = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false, so the add-device prompt counts as not yet shown on a fresh install.
        return sp.getBoolean(SP_SHOWED_PROMPT_ADD_DEV, false);
    }

    public static void saveShowedPromptAddDev(boolean showed) {
        SharedPreferences sp = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = sp.edit();
        // Once true is saved, isShowedPromptAddDev returns true on every later call.
        e.putBoolean(SP_SHOWED_PROMPT_ADD_DEV, showed);
        e.apply();
    }

    public static boolean isSetEncrypt() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false when unset.
        return sharedPreferences.getBoolean(SP_SET_ENCRYPT, false);
    }

    public static void saveSetEncrypt(boolean aBoolean) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores only the boolean. Nothing else in the file changes with it.
        editor.putBoolean(SP_SET_ENCRYPT, aBoolean);
        editor.apply();
    }

    public static String getPhoneId() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // "" means no id has been stored.
        return sharedPreferences.getString(SP_PHONE_ID, "");
    }

    public static void savePhoneId(String phoneId) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the stored id; saving null removes it.
        editor.putString(SP_PHONE_ID, phoneId);
        editor.apply();
    }

    public static String getLoginServer(int i) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Reads the packed string written by saveLoginServer for the same index, or "" when that
        // index was never saved.
        return sharedPreferences.getString(SP_REGISTER_SERVER + "_" + i, "");
    }

    public static void saveLoginServer(int index, String regAddress, int regPort, String pushAddress, int pushPort) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Joins the four fields with "_" and no escaping. Index 0 with "a", 80, "b", 81 stores
        // "a_80_b_81" under "SP_REGISTER_SERVER_0", so an address that itself contains "_" adds
        // extra separators.
        editor.putString(SP_REGISTER_SERVER + "_" + index, regAddress + "_" + regPort + "_" + pushAddress + "_" + pushPort);
        editor.apply();
    }

    public static String getHuaweiEmui() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback "" when unset.
        return sharedPreferences.getString(SP_HUAWEI_EMUI, "");
    }

    public static void saveHuaweiEmui(String phoneId) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the passed string under SP_HUAWEI_EMUI, whatever the parameter is called.
        editor.putString(SP_HUAWEI_EMUI, phoneId);
        editor.apply();
    }

    public static String getUpdateSvrIp() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback "" when unset. The port is kept in a separate int entry.
        return sharedPreferences.getString(SP_UPDATE_SVR_IP, "");
    }

    public static void saveUpdateSvrIp(String ip) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes only the address. The port is saved by saveUpdateSvrPort.
        editor.putString(SP_UPDATE_SVR_IP, ip);
        editor.apply();
    }

    public static int getUpdateSvrPort() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when unset.
        return sharedPreferences.getInt(SP_UPDATE_SVR_PORT, 0);
    }

    public static void saveUpdateSvrPort(int port) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Int entry, read back by getUpdateSvrPort with getInt.
        editor.putInt(SP_UPDATE_SVR_PORT, port);
        editor.apply();
    }

    public static String getAdSvrIp() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Reads from SP_AD_SVR_D_NAME, the key saveAdSvrIp writes, and returns "" when unset.
        return sharedPreferences.getString(SP_AD_SVR_D_NAME, "");
    }

    public static void saveAdSvrIp(String ip) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saves under SP_AD_SVR_D_NAME. The getter and saver must keep using the same key.
        editor.putString(SP_AD_SVR_D_NAME, ip);
        editor.apply();
    }

    public static int getAdSvrPort() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when unset.
        return sharedPreferences.getInt(SP_AD_SVR_PORT, 0);
    }

    public static void saveAdSvrPort(int port) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Int entry, read back by getAdSvrPort with getInt.
        editor.putInt(SP_AD_SVR_PORT, port);
        editor.apply();
    }

    public static String getAdSvrPath() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback "" when unset. The path is stored apart from host and port, so the three are
        // read separately.
        return sharedPreferences.getString(SP_AD_SVR_PATH, "");
    }

    public static void saveAdSvrPath(String path) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the path text unchanged.
        editor.putString(SP_AD_SVR_PATH, path);
        editor.apply();
    }

    public static boolean isShowAd() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false, so ads count as off until saveIsShowAd(1) has run.
        return spP2pFlag.getBoolean(SP_IS_SHOW_AD, false);
    }

    public static void saveIsShowAd(int isShowAd) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Turns an int into a boolean: only 1 stores true, and any other value, such as 0, 2 or
        // -1, stores false.
        if (isShowAd == 1)
            e.putBoolean(SP_IS_SHOW_AD, true);
        else
            e.putBoolean(SP_IS_SHOW_AD, false);
        e.apply();
    }

    public static String getHuaweiPushToken() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback "" when unset. This slot is separate from getPushToken's.
        return sharedPreferences.getString(SP_HUAWEI_PUSH_TOKEN, "");
    }

    public static void saveHuaweiPushToken(String strToken) {
        // Calls LogUtil.e before writing, so each save leaves that call's output whether or not
        // the token changed.
        LogUtil.e("saveHuaweiPushToken");
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SP_HUAWEI_PUSH_TOKEN, strToken);
        editor.apply();
    }

    public static String getUid() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // "" when unset. Independent of getUserId.
        return sharedPreferences.getString(SP_UID, "");
    }

    public static void saveUid(String tempStr) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes SP_UID only.
        editor.putString(SP_UID, tempStr);
        editor.apply();
    }

    public static int getRemember() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Read as an int with fallback 0, not as a boolean, so callers compare the number
        // themselves.
        return sharedPreferences.getInt(SP_REMEMBER, 0);
    }

    public static void saveRemember(int remember) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the given int unchanged. Any value is kept, not just 0 or 1.
        editor.putInt(SP_REMEMBER, remember);
        editor.apply();
    }

    public static int getAccounDbId() {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when unset. SP_ACCOUN_DB_ID is a different key from SP_USER_DB_ID.
        return sharedPreferences.getInt(SP_ACCOUN_DB_ID, 0);
    }

    public static void saveAccounDbId(int id) {
        SharedPreferences sharedPreferences = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Int entry, read back by getAccounDbId with getInt.
        editor.putInt(SP_ACCOUN_DB_ID, id);
        editor.apply();
    }

    public static boolean getRecordFlag(Context context) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Reads the literal key "MA_RECORD" instead of a constant, with a fallback of true. Any
        // other code reading this flag must use exactly the same literal.
        return spP2pFlag.getBoolean("MA_RECORD", true);
    }

    public static void saveRecodFlag(Context context, boolean flag) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Writes the same literal key "MA_RECORD" that getRecordFlag reads.
        e.putBoolean("MA_RECORD", flag);
        e.apply();
    }

    public static void saveBackRun(boolean flag) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Literal key "MA_BACK_RUN", shared with getBackRun.
        e.putBoolean("MA_BACK_RUN", flag);
        e.apply();
    }

    public static boolean getBackRun() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false when unset.
        return spP2pFlag.getBoolean("MA_BACK_RUN", false);
    }

    public static void saveAlarmSwitch(boolean flag) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Literal key "MA_ALARM_SWITCH", shared with getAlarmSwitch.
        e.putBoolean("MA_ALARM_SWITCH", flag);
        e.apply();
    }

    public static boolean getAlarmSwitch() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // The fallback is true, so the alarm switch counts as on until false is saved.
        return spP2pFlag.getBoolean("MA_ALARM_SWITCH", true);
    }

    public static void saveP2pSwitch(boolean flag) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // "MA_P2P_SWITCH" is a separate entry from SP_HAVE_P2P and SP_P2P_FLAG, so each of the
        // three is saved and read on its own.
        e.putBoolean("MA_P2P_SWITCH", flag);
        e.apply();
    }

    public static boolean getP2pSwitch() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // The fallback is true when unset, unlike isHaveP2p, which falls back to false.
        return spP2pFlag.getBoolean("MA_P2P_SWITCH", true);
    }

    public static void saveVideoGroup(boolean flag) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Literal key "MA_VIDEO_GROUP", shared with getVideoGroup.
        e.putBoolean("MA_VIDEO_GROUP", flag);
        e.apply();
    }

    public static boolean getVideoGroup() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback false when unset.
        return spP2pFlag.getBoolean("MA_VIDEO_GROUP", false);
    }

    public static void saveAttribute(int flag) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Stores the int under the literal key "MA_LOGIN_ATTRIBUTE".
        e.putInt("MA_LOGIN_ATTRIBUTE", flag);
        e.apply();
    }

    public static int getAttribute() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Fallback 0 when unset.
        return spP2pFlag.getInt("MA_LOGIN_ATTRIBUTE", 0);
    }

    public static void saveCmsIp(String ip) {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = spP2pFlag.edit();
        // Literal key "MA_CMS_IP". Saving null removes the entry, so the getter's fallback applies
        // again.
        e.putString("MA_CMS_IP", ip);
        e.apply();
    }

    public static String getCmsIp() {
        SharedPreferences spP2pFlag = MaApplication.getContext().getSharedPreferences(SharedPreferencesUtil.getPreferencesName(),
                Context.MODE_MULTI_PROCESS);
        // Unlike the other address getters here, this one falls back to a non-empty address when
        // nothing is stored, so callers never get "" from it.
        return spP2pFlag.getString("MA_CMS_IP", "203.0.113.10");
    }
}
