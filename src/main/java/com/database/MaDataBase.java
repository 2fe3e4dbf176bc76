/*
 * Wraps one SQLite file, opened through a process-wide SQLiteOpenHelper singleton, and offers
 * insert, query, update and delete helpers for area, device, online-device, account, sensor,
 * domain, smart Wi-Fi socket and alarm-id tables. Most helpers act on the static DB_TABLE. A
 * select...Table call sets that name together with a matching CREATE TABLE statement in
 * DB_CREATE_DRIVE_TABLE. The usual order is therefore: select a table, run createTable if it is
 * missing, then issue operations. Because both fields are static, every instance shares the
 * current choice. The helper's onCreate is empty, so tables appear only when createTable or the
 * private createTable(String) runs; methods returning a Cursor leave closing it to the caller.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.network.AreaInfo;
import com.network.CmsDevOnlineInfo;
import com.network.DeviceInfo;
import com.network.DevicePacket;
import com.network.MaAccount;
import com.network.SensorInfo;
import com.network.VideoInfo;

public class MaDataBase {

	/**
	 * Table that records alarm ids already seen; isInsertAlarmId creates it on first use with one
	 * TEXT column besides _id.
	 */
	private final String TABLE_ALARM_ID = "TableAlarmId";
	private final String KEY_ALARM_ID = "AlarmId";
	/**
	 * Column list handed to getTableCreateString when the alarm table is created.
	 */
	private final String[] TABLE_ALARM_ID_KEY_ARRAY = new String[]{KEY_ALARM_ID};
	
	/**
	 * Passed both to the helper constructor and to Context.deleteDatabase, so deleting removes the
	 * same file the helper opens.
	 */
	private static String DB_NAME = "sql.db";
	/**
	 * Target of every helper that takes no table name; it is static, so a selection made through
	 * one instance changes the target for all instances until the next select call.
	 */
	private static String DB_TABLE = "";
	/**
	 * Version given to the helper; since onUpgrade is empty, raising it only changes the stored
	 * version and alters no table.
	 */
	private static int DB_VERSION = 1;
	/**
	 * Rebuilt by each select...Table call to match DB_TABLE; createTable() executes whatever
	 * statement was stored last.
	 */
	private static String DB_CREATE_DRIVE_TABLE = "";

	/**
	 * Opens the file named DB_NAME at DB_VERSION; getInstance hands the same helper to every
	 * MaDataBase.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Set lazily by getInstance and never cleared, so the helper keeps the Context given on
		 * the first call.
		 */
		private static DatabaseHelper m_instance;

		/**
		 * Deletes the whole file through the given Context and reports whether that succeeded; the
		 * singleton itself stays in place.
		 */
		public boolean deleteDatabase(Context context){
			return context.deleteDatabase(DB_NAME);
		}
		/**
		 * Package-private; outside code reaches the helper only through getInstance.
		 */
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * synchronized so that two threads asking at the same moment cannot build two helpers for
		 * the same file.
		 */
		static synchronized DatabaseHelper getInstance(Context context) {
			if (m_instance == null) {
				m_instance = new DatabaseHelper(context);
			}
			return m_instance;
		}

		/**
		 * Left empty, so a newly created file holds no application tables; the outer class creates
		 * each table on demand.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Empty, so a version change runs no migration.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	// 公共字符串
	public static String KEY_ID = "_id";

	// 表名
	public static String TABLE_ACCOUNT = "table_account";
	/**
	 * fetchAreaData selects this table itself; the other area helpers use whatever DB_TABLE the
	 * caller last selected.
	 */
	public static String TABLE_AREA = "table_area";
	public static String TABLE_DEVICE = "table_device";
	public static String TABLE_DOMAIN = "table_domain";
	/**
	 * Every online helper that calls selectOnlineTable switches DB_TABLE to this name, replacing
	 * any earlier selection.
	 */
	public static String TABLE_ONLINE = "table_online";
	public static String TABLE_SENSOR = "table_sensor";
	public static String TABLE_SMART_WIFI_DEVICE = "table_smart_wifi_device";

	/**
	 * Reports the user_version stored in the file, which the helper sets to DB_VERSION when it
	 * opens a new file.
	 */
	public int getVersion(){
		return m_sqliteDatabase.getVersion();
	}

	/**
	 * Runs the statement from the last select...Table call. That statement has no IF NOT EXISTS,
	 * so callers check isTableExist first, as insertDomainData does, or SQLite rejects it for an
	 * existing table.
	 */
	public void createTable(){
		m_sqliteDatabase.execSQL(DB_CREATE_DRIVE_TABLE); // 创建DB_TABLE表
	}
	
	/**
	 * Removes the entire file, every table included, not only the currently selected one.
	 */
	public boolean deleteDatabase(Context context) {
		return m_databaseHelper.deleteDatabase(context);
	}

	/**
	 * Deletes by _id from the current DB_TABLE; returns true when a row was removed and false when
	 * no row had that id.
	 */
	public boolean deleteData(long rowId) {
		return m_sqliteDatabase
				.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}

	// 删除指定表
	public void deleteTable(String tableName){
		// Without IF EXISTS, SQLite raises an error for a missing table, which reaches the caller
		// as a SQLException.
		m_sqliteDatabase.execSQL("DROP TABLE "+tableName); 
	}

	// 判断表是否存在
	public boolean isTableExist(String tableName){
		// A null name counts as absent rather than throwing.
		if (tableName == null) {
			return false;
		}
		boolean isExist = false;
		// Any error while querying, such as a closed database, is swallowed and reported as the
		// table not existing.
		try {
			// sqlite_master lists every schema object; filtering on type 'table' and binding the
			// trimmed name yields a single count row that is 0 or 1.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = m_sqliteDatabase.rawQuery(sql, new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					isExist = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		return isExist;
	}
	// 判断表是否存在
	public boolean isTableExist(){
		// Same check as isTableExist(String), applied to the currently selected DB_TABLE.
		if (DB_TABLE == null) {
			return false;
		}
		boolean isExist = false;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = m_sqliteDatabase.rawQuery(sql, new String[]{DB_TABLE.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					isExist = true;
				}
			}
		} catch (Exception e) {
		}
		return isExist;
	}

	// 获取数据库中表的个数
	public int getTableCount(){
		// Counts every table in the file, including ones this class did not create; returns 0 if
		// the query fails.
		int count = 0;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table';";
			Cursor cursor = m_sqliteDatabase.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {

		}
		return count;
	}

	// -----区域相关	
	// 表区域相关字段
	public static String KEY_AREA_NUM = "area_num";
	public static String KEY_AREA_TYPE = "area_type";
	public static String KEY_AREA_NAME = "area_name";
	public static String KEY_AREA_RESERVEDS = "area_reserveds";
	/**
	 * Points DB_TABLE at tableName and stores the area schema. SQLite accepts the type name
	 * INTERGER and, because it contains INT, gives area_num and area_type integer affinity.
	 * area_reserveds exists in the schema, but insertAreaData never fills it.
	 */
	public void selectAreaTable(String tableName) { // 选择区域表
		DB_TABLE = tableName;
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_AREA_NUM + " INTERGER,"
				+ KEY_AREA_TYPE + " INTERGER," + KEY_AREA_NAME + " TEXT,"
				+ KEY_AREA_RESERVEDS + " TEXT)";
	}

	/**
	 * Returns every row of the current table with _id, number, type and name; area_reserveds is
	 * not in the projection.
	 */
	public Cursor fetchAreaAllData() { // 获取全部区域数据
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_AREA_NUM, KEY_AREA_TYPE, KEY_AREA_NAME }, null, null, null,
				null, null);
	}

	/**
	 * Adds one row to the current DB_TABLE with area_reserveds left NULL; returns the new _id, or
	 * -1 when SQLite rejects the row.
	 */
	public long insertAreaData(AreaInfo area) { // 插入区域数据
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_AREA_NUM, area.getAreaNum());
		initialValues.put(KEY_AREA_TYPE, area.getAreaType());
		initialValues.put(KEY_AREA_NAME, area.getAreaName());
		return m_sqliteDatabase.insert(DB_TABLE, null, initialValues);
	}

	/**
	 * Removes every row with that area_num; the int is written straight into the WHERE text, for
	 * example 3 gives "area_num= 3".
	 */
	public void deleteAreaData(int areaNum) { // 删除指定区域号的数据
		String where = KEY_AREA_NUM + "= " + areaNum;
		m_sqliteDatabase.delete(DB_TABLE, where, null);
	}

	/**
	 * Selects TABLE_AREA itself, so DB_TABLE stays on the area table for later calls. It reads the
	 * first matching name and closes the cursor, and returns null when no area has that number.
	 */
	public String fetchAreaData(int areaIdx) throws SQLException { // 获取指定区域号的名称
		selectAreaTable(MaDataBase.TABLE_AREA);
		Cursor mCursor = 
			m_sqliteDatabase.query(true, DB_TABLE, new String[] { KEY_AREA_NAME }
								, KEY_AREA_NUM + "= " + areaIdx, null, null, null, null, null);
		String areaName = null;
		if (mCursor != null) {
			if (mCursor.moveToFirst()) {
				areaName = mCursor.getString(mCursor.getColumnIndex(KEY_AREA_NAME));
			}
			mCursor.close();
		}
		return areaName;
	}

	// -----设备相关	
	// 设备表的相关字段
	public static String KEY_DEVICE_ID = "dev_id";
	public static String KEY_DEVICE_ENABLE = "device_enable";
	public static String KEY_DEVICE_TYPE = "device_type";
	public static String KEY_DEVICE_RESERVED = "device_reserved";
	public static String KEY_DEVICE_STATUS = "device_status";
	public static String KEY_DEVICE_NAME = "device_name";
	public static String KEY_DEVICE_AREA_NUM = "device_area_num";
	public static String KEY_DEVICE_RESERVEDS = "device_reserveds";
	public static String KEY_DEVICE_AREA_NAME = "device_area_name";
	public static String KEY_DEVICE_TIME_HOUR_S = "device_time_hour_s";
	public static String KEY_DEVICE_TIME_MIN_S = "device_time_min_s";
	public static String KEY_DEVICE_TIME_HOUR_E = "device_time_hour_e";
	public static String KEY_DEVICE_TIME_MIN_E = "device_time_min_e";
	public static String KEY_DEVICE_TIME_ENABLE = "device_time_enable";
	public static String KEY_DEVICE_NUM = "device_num";
	public static String KEY_DEVICE_LOCAL_IP = "device_local_ip";
	public static String KEY_DEVICE_LOCAL_PORT = "device_local_port";

	/**
	 * One schema serves switches and video devices; which columns a row fills depends on the
	 * insert overload that wrote it.
	 */
	public void selectDeviceTable(String tableName) { // 选择设备表
		DB_TABLE = tableName;
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_DEVICE_ID + " TEXT,"
				+ KEY_DEVICE_ENABLE + " INTERGER," + KEY_DEVICE_TYPE
				+ " INTERGER," + KEY_DEVICE_RESERVED + " INTERGER,"
				+ KEY_DEVICE_STATUS + " INTERGER," + KEY_DEVICE_NAME + " TEXT,"
				+ KEY_DEVICE_AREA_NUM + " INTERGER," + KEY_DEVICE_RESERVEDS
				+ " TEXT," + KEY_DEVICE_AREA_NAME + " TEXT,"
				+ KEY_DEVICE_LOCAL_IP + " TEXT," + KEY_DEVICE_LOCAL_PORT
				+ " INTERGER," + KEY_DEVICE_NUM + " INTERGER,"
				+ KEY_DEVICE_TIME_HOUR_S + " INTERGER," + KEY_DEVICE_TIME_MIN_S
				+ " INTERGER," + KEY_DEVICE_TIME_HOUR_E + " INTERGER,"
				+ KEY_DEVICE_TIME_MIN_E + " INTERGER," + KEY_DEVICE_TIME_ENABLE
				+ " INTERGER)";
	}

	/**
	 * Writes a switch row. Id, enable, type, reserved and status come from getSwitchInfo; the
	 * on/off hour, minute and timer flag come from getSwitchTimer; device_num, local ip and port
	 * stay NULL. Both nested objects are dereferenced, so neither may be null.
	 */
	public long insertDeviceData(DeviceInfo device, String areaName) { // 插入电器设备数据
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEVICE_ID, device.getSwitchInfo().getSwitchID());
		initialValues.put(KEY_DEVICE_ENABLE, device.getSwitchInfo()
				.getIsEnable());
		initialValues.put(KEY_DEVICE_TYPE, device.getSwitchInfo()
				.getElecType());
		initialValues
				.put(KEY_DEVICE_RESERVED, device.getSwitchInfo().getReserved());
		initialValues.put(KEY_DEVICE_STATUS, device.getSwitchInfo().getStatus());
		initialValues.put(KEY_DEVICE_NAME, device.getDeviceName());
		initialValues.put(KEY_DEVICE_AREA_NUM, device.getAreaNum());
		initialValues.put(KEY_DEVICE_RESERVEDS, device.getReserveds());
		initialValues.put(KEY_DEVICE_AREA_NAME, areaName);
		initialValues.put(KEY_DEVICE_TIME_HOUR_S, device.getSwitchTimer()
				.getSwitchOnHour());
		initialValues.put(KEY_DEVICE_TIME_MIN_S, device.getSwitchTimer()
				.getSwitchOnMinute());
		initialValues.put(KEY_DEVICE_TIME_HOUR_E, device.getSwitchTimer()
				.getSwitchOffHour());
		initialValues.put(KEY_DEVICE_TIME_MIN_E, device.getSwitchTimer()
				.getSwitchOffMinute());
		initialValues.put(KEY_DEVICE_TIME_ENABLE, device.getSwitchTimer()
				.getTimerEnable());
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}

	/**
	 * Like the first overload but stores device_num and leaves the five timer columns NULL; a
	 * later updateDeviceData(DeviceInfo) can fill the schedule.
	 */
	public long insertDeviceData(DeviceInfo deviceInfo, String areaName,
			int num) { // 插入带设备号的设备信息
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEVICE_ID,
				deviceInfo.getSwitchInfo().getSwitchID());
		initialValues.put(KEY_DEVICE_ENABLE, deviceInfo.getSwitchInfo()
				.getIsEnable());
		initialValues.put(KEY_DEVICE_TYPE, deviceInfo.getSwitchInfo()
				.getElecType());
		initialValues.put(KEY_DEVICE_RESERVED, deviceInfo.getSwitchInfo()
				.getReserved());
		initialValues.put(KEY_DEVICE_STATUS, deviceInfo.getSwitchInfo()
				.getStatus());
		initialValues.put(KEY_DEVICE_NAME, deviceInfo.getDeviceName());
		initialValues.put(KEY_DEVICE_AREA_NUM, deviceInfo.getAreaNum());
		initialValues.put(KEY_DEVICE_RESERVEDS, deviceInfo.getReserveds());
		initialValues.put(KEY_DEVICE_AREA_NAME, areaName);
		initialValues.put(KEY_DEVICE_NUM, num);
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}

	/**
	 * Removes switch rows whose dev_id matches devId, which is bound as a parameter;
	 * String.valueOf turns a null devId into the text "null".
	 */
	public void deleteDeviceData(String devId) { // 删除指定设备号的设备
		String where = KEY_DEVICE_ID + "=?";
		m_sqliteDatabase.delete(DB_TABLE, where, new String[]{String.valueOf(devId)});
	}

	/**
	 * Removes every device row in the area, switches and video devices alike.
	 */
	public void deleteDeviceData(int areaNum) { // 删除指定区域号的所有设备
		String where = KEY_DEVICE_AREA_NUM + "= " + areaNum;
		m_sqliteDatabase.delete(DB_TABLE, where, null);
	}

	/**
	 * Video rows carry no dev_id, so device_num is the key they are deleted by; any switch row
	 * stored with the same number goes too.
	 */
	public void deleteVideoData(int devNum) { // 删除指定设备号的视频设备
		String where = KEY_DEVICE_NUM + "= " + devNum;
		m_sqliteDatabase.delete(DB_TABLE, where, null);
	}

	/**
	 * Writes a video-device row with type, name, area, device_num, local ip and port; dev_id,
	 * enable, status and the timer columns stay NULL.
	 */
	public long insertDeviceData(VideoInfo videoInfo, String areaName) { // 插入视频设备数据
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEVICE_TYPE, videoInfo.getDeviceType());
		initialValues.put(KEY_DEVICE_NAME, videoInfo.getDeviceName());
		initialValues.put(KEY_DEVICE_AREA_NUM, videoInfo.getAreaNum());
		initialValues.put(KEY_DEVICE_RESERVEDS, videoInfo.getReserveds());
		initialValues.put(KEY_DEVICE_NUM, videoInfo.getDeviceNum());
		initialValues.put(KEY_DEVICE_LOCAL_IP, videoInfo.getLocalIp());
		initialValues.put(KEY_DEVICE_LOCAL_PORT, videoInfo.getLocalPort());
		initialValues.put(KEY_DEVICE_AREA_NAME, areaName);
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}

	/**
	 * Full device projection without the timer columns; fetchTimer and fetchTimerData are the
	 * reads that include them.
	 */
	public Cursor fetchDeviceAllData() {
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEVICE_ID, KEY_DEVICE_ENABLE, KEY_DEVICE_TYPE,
				KEY_DEVICE_RESERVED, KEY_DEVICE_STATUS, KEY_DEVICE_NAME,
				KEY_DEVICE_AREA_NUM, KEY_DEVICE_RESERVEDS, KEY_DEVICE_AREA_NAME,
				KEY_DEVICE_NUM, KEY_DEVICE_LOCAL_IP, KEY_DEVICE_LOCAL_PORT },

		null, null, null, null, null);
	}

	/**
	 * Same projection, filtered on device_area_num.
	 */
	public Cursor fetchDeviceWithArea(int areaNum) { // 获取指定区域下的所有设备
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEVICE_ID, KEY_DEVICE_ENABLE, KEY_DEVICE_TYPE,
				KEY_DEVICE_RESERVED, KEY_DEVICE_STATUS, KEY_DEVICE_NAME,
				KEY_DEVICE_AREA_NUM, KEY_DEVICE_RESERVEDS, KEY_DEVICE_AREA_NAME,
				KEY_DEVICE_NUM, KEY_DEVICE_LOCAL_IP, KEY_DEVICE_LOCAL_PORT },

		KEY_DEVICE_AREA_NUM + "= " + areaNum, null, null, null, null);
	}

	/**
	 * Filters on the row's _id, not on an area, so at most one row comes back.
	 */
	public Cursor fetchDeviceWithAreaId(int id) { // 获取指定ID的设备
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEVICE_ID, KEY_DEVICE_ENABLE, KEY_DEVICE_TYPE,
				KEY_DEVICE_RESERVED, KEY_DEVICE_STATUS, KEY_DEVICE_NAME,
				KEY_DEVICE_AREA_NUM, KEY_DEVICE_RESERVEDS, KEY_DEVICE_AREA_NAME,
				KEY_DEVICE_NUM, KEY_DEVICE_LOCAL_IP, KEY_DEVICE_LOCAL_PORT }, KEY_ID
				+ "= " + id, null, null, null, null);
	}

	/**
	 * Changes only device_status, matched by the packet's switch id against dev_id. Video rows
	 * have a NULL dev_id, which a bound "=?" never matches, so they are never touched here.
	 */
	public boolean updateDeviceData(DevicePacket device) {
		ContentValues args = new ContentValues();
		args.put(KEY_DEVICE_STATUS, device.getStatus());
		String where = KEY_DEVICE_ID + "=?";
		return m_sqliteDatabase.update(DB_TABLE, args, where,
				new String[]{String.valueOf(device.getSwitchID())}) > 0;
	}

	/**
	 * Overwrites status and the whole on/off schedule for the row whose dev_id matches; name, area
	 * and type are left as they are.
	 */
	public boolean updateDeviceData(DeviceInfo device) {
		ContentValues args = new ContentValues();
		args.put(KEY_DEVICE_STATUS, device.getSwitchInfo().getStatus());
		args.put(KEY_DEVICE_TIME_HOUR_S, device.getSwitchTimer().getSwitchOnHour());
		args.put(KEY_DEVICE_TIME_MIN_S, device.getSwitchTimer().getSwitchOnMinute());
		args.put(KEY_DEVICE_TIME_HOUR_E, device.getSwitchTimer().getSwitchOffHour());
		args.put(KEY_DEVICE_TIME_MIN_E, device.getSwitchTimer().getSwitchOffMinute());
		args.put(KEY_DEVICE_TIME_ENABLE, device.getSwitchTimer().getTimerEnable());
		
		String where = KEY_DEVICE_ID + "=?";
		return m_sqliteDatabase.update(DB_TABLE, args, where,
				new String[]{String.valueOf(device.getSwitchInfo().getSwitchID())}) > 0;
	}

	/**
	 * Status update keyed by device_num, the key video rows carry; every row sharing that number
	 * is updated.
	 */
	public boolean updateDeviceData(int deviceNum, int status) {
		ContentValues args = new ContentValues();
		args.put(KEY_DEVICE_STATUS, status);
		String where = KEY_DEVICE_NUM + "=" + deviceNum;
		return m_sqliteDatabase.update(DB_TABLE, args, where, null) > 0;
	}

	/**
	 * Picks one of four fixed groups of device_type values and returns matching rows from the
	 * current table. For example, type 2 builds "device_type = 3 OR device_type = 4 OR device_type
	 * = 10". Any type outside 0 to 3 leaves where null, which returns all rows. This projection
	 * omits device_num.
	 */
	public Cursor fetchDeviceWithCenter(int type) { // 按设备类型分组获取设备，type取0~3
		String where = null;
		if (type == 0) {
			where = KEY_DEVICE_TYPE + " = 2 OR "
					+ KEY_DEVICE_TYPE + " = 6 OR "
					+ KEY_DEVICE_TYPE + " = 7";
		} else if (type == 1) {
			where = KEY_DEVICE_TYPE + " = 1 OR "
					+ KEY_DEVICE_TYPE + " = 5 OR "
					+ KEY_DEVICE_TYPE + " = 8 OR "
					+ KEY_DEVICE_TYPE + " = 9 OR "
					+ KEY_DEVICE_TYPE + " = 15";
		} else if (type == 2) {
			where = KEY_DEVICE_TYPE + " = 3 OR "
					+ KEY_DEVICE_TYPE + " = 4 OR "
					+ KEY_DEVICE_TYPE + " = 10";
		} else if (type == 3) {
			where = KEY_DEVICE_TYPE + " = 101";
		}

		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEVICE_ID, KEY_DEVICE_ENABLE, KEY_DEVICE_TYPE,
				KEY_DEVICE_RESERVED, KEY_DEVICE_STATUS, KEY_DEVICE_NAME,
				KEY_DEVICE_AREA_NUM, KEY_DEVICE_RESERVEDS,
				KEY_DEVICE_AREA_NAME, KEY_DEVICE_LOCAL_IP, KEY_DEVICE_LOCAL_PORT },
				where, null, null, null, null);
	}

	// -----在线设备相关	
	// 表在线设备相关字段
	public static String KEY_DEV_USER_ID = "online_user_id"; // 用户ID===设备ID
	public static String KEY_DEV_PSW = "online_password"; // 连接密码
	public static String KEY_DEV_USER_NAME = "online_user_name"; // 用户名
	public static String KEY_DEV_DEV_TYPE = "online_dev_type"; // 设备类型
	public static String KEY_DEV_IS_ONLINE = "online_is_online"; // 设备是否上线，1表示上线，0表示掉线
	public static String KEY_DEV_DEV_STATUS = "online_dev_status"; // 设备状态
	public static String KEY_DEV_AREA_NAME = "online_area_name"; // 区域名称
	public static String KEY_DEV_AREA_INDEX = "online_area_index"; // 区域号
	/**
	 * Rows with 1 here are what fetchDeviceWithSelect reads; updateOnliveData changes one row at a
	 * time, so keeping a single selected row is up to callers.
	 */
	public static String KEY_DEV_SELECT = "online_dev_select"; // 设备是否选中
	public static String KEY_DEV_P2P_DID = "online_dev_p2p_did"; // p2p did
	public static String KEY_DEV_P2P_PSW = "online_dev_p2p_psw"; // p2p 密码

	/**
	 * The p2p did and password are the last two TEXT columns and are filled only by
	 * insertOnlineP2pData.
	 */
	public void selectOnlineTable(String tableName) { // 选择在线信息数据表
		DB_TABLE = tableName;
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_DEV_USER_ID + " TEXT,"
				+ KEY_DEV_PSW + " TEXT," + KEY_DEV_USER_NAME + " TEXT,"
				+ KEY_DEV_DEV_TYPE + " INTERGER," + KEY_DEV_IS_ONLINE
				+ " INTERGER," + KEY_DEV_DEV_STATUS + " INTERGER,"
				+ KEY_DEV_AREA_NAME + " TEXT," + KEY_DEV_AREA_INDEX
				+ " INTERGER," + KEY_DEV_SELECT + " INTERGER,"
				+ KEY_DEV_P2P_DID + " TEXT," + KEY_DEV_P2P_PSW + " TEXT)";
	}

	// 插入在线设备数据
	public long insertOnlineData(CmsDevOnlineInfo onlineInfo, int select) {
		// Reselecting TABLE_ONLINE first makes this work whatever table was selected before, and
		// leaves DB_TABLE pointing at the online table afterwards.
		selectOnlineTable(TABLE_ONLINE);
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEV_USER_ID, onlineInfo.getUserId());
		initialValues.put(KEY_DEV_PSW, onlineInfo.getPassword());
		initialValues.put(KEY_DEV_USER_NAME, onlineInfo.getUserName());
		initialValues.put(KEY_DEV_DEV_TYPE, Long.valueOf(onlineInfo.getDevType()));
		initialValues.put(KEY_DEV_IS_ONLINE, onlineInfo.getIsOnline());
		initialValues.put(KEY_DEV_DEV_STATUS, onlineInfo.getDevStatus());
		initialValues.put(KEY_DEV_AREA_NAME, onlineInfo.getAreaName());
		initialValues.put(KEY_DEV_AREA_INDEX, onlineInfo.getAreaIndex());
		initialValues.put(KEY_DEV_SELECT, select);
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}
	/**
	 * Same row as insertOnlineData plus the two p2p columns, which the other insert leaves NULL.
	 */
	public long insertOnlineP2pData(CmsDevOnlineInfo onlineInfo, int select) {
		selectOnlineTable(TABLE_ONLINE);
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEV_USER_ID, onlineInfo.getUserId());
		initialValues.put(KEY_DEV_PSW, onlineInfo.getPassword());
		initialValues.put(KEY_DEV_USER_NAME, onlineInfo.getUserName());
		initialValues.put(KEY_DEV_DEV_TYPE, Long.valueOf(onlineInfo.getDevType()));
		initialValues.put(KEY_DEV_IS_ONLINE, onlineInfo.getIsOnline());
		initialValues.put(KEY_DEV_DEV_STATUS, onlineInfo.getDevStatus());
		initialValues.put(KEY_DEV_AREA_NAME, onlineInfo.getAreaName());
		initialValues.put(KEY_DEV_AREA_INDEX, onlineInfo.getAreaIndex());
		initialValues.put(KEY_DEV_SELECT, select);
		initialValues.put(KEY_DEV_P2P_DID, onlineInfo.getXmlP2pId());
		initialValues.put(KEY_DEV_P2P_PSW, onlineInfo.getXmlP2pPwd());
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}
	// 查询所有在线设备数据
	public Cursor fetchOnlineAllData() {
		Cursor cursor = null;
		selectOnlineTable(TABLE_ONLINE);
		// A failing query, for instance when the online table has not been created, yields null
		// instead of an exception, so callers must check for null.
		try {
			cursor = m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
					KEY_DEV_USER_ID, KEY_DEV_PSW, KEY_DEV_USER_NAME,
					KEY_DEV_DEV_TYPE, KEY_DEV_IS_ONLINE, KEY_DEV_DEV_STATUS,
					KEY_DEV_AREA_NAME, KEY_DEV_AREA_INDEX, KEY_DEV_SELECT,
					KEY_DEV_P2P_DID, KEY_DEV_P2P_PSW }, null, null, null,
					null, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	// 查询在线设备
	public Cursor fetchDeviceOnlineAllData() {
		// Only rows flagged online with the value 1 are returned.
		selectOnlineTable(TABLE_ONLINE);
		String where = KEY_DEV_IS_ONLINE + "= 1";
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEV_USER_ID, KEY_DEV_PSW, KEY_DEV_USER_NAME,
				KEY_DEV_DEV_TYPE, KEY_DEV_IS_ONLINE, KEY_DEV_DEV_STATUS,
				KEY_DEV_AREA_NAME, KEY_DEV_AREA_INDEX, KEY_DEV_SELECT,
				KEY_DEV_P2P_DID, KEY_DEV_P2P_PSW }, where, null, null, null,
				null);
	}

	// 查询离线设备
	public Cursor fetchDeviceOfflineAllData() {
		// Does not select TABLE_ONLINE, so it reads whatever DB_TABLE is current and relies on an
		// earlier call having selected the online table.
		String where = KEY_DEV_IS_ONLINE + "= 0";
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEV_USER_ID, KEY_DEV_PSW, KEY_DEV_USER_NAME,
				KEY_DEV_DEV_TYPE, KEY_DEV_IS_ONLINE, KEY_DEV_DEV_STATUS,
				KEY_DEV_AREA_NAME, KEY_DEV_AREA_INDEX, KEY_DEV_SELECT,
				KEY_DEV_P2P_DID, KEY_DEV_P2P_PSW }, where, null, null, null,
				null);
	}

	// 选择当前正在使用的用户信息
	public CmsDevOnlineInfo fetchDeviceWithSelect() {
		// Reads the first row with online_dev_select = 1 and closes the cursor. If no row is
		// selected, the object comes back freshly constructed with nothing set. Password and area
		// index are not copied even when a row is found.
		selectOnlineTable(TABLE_ONLINE);
		Cursor cursor = null;
		cursor = m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEV_USER_ID, KEY_DEV_PSW, KEY_DEV_USER_NAME,
				KEY_DEV_DEV_TYPE, KEY_DEV_IS_ONLINE, KEY_DEV_DEV_STATUS,
				KEY_DEV_AREA_NAME, KEY_DEV_AREA_INDEX, KEY_DEV_SELECT,
				KEY_DEV_P2P_DID, KEY_DEV_P2P_PSW }, KEY_DEV_SELECT + "= 1",
				null, null, null, null);
		CmsDevOnlineInfo info = new CmsDevOnlineInfo();
		if (cursor != null && cursor.moveToFirst()) {
			info.setUserId(cursor.getString(cursor
					.getColumnIndex(KEY_DEV_USER_ID)));
			info.setUserName(cursor.getString(cursor
					.getColumnIndex(KEY_DEV_USER_NAME)));
			info.setAreaName(cursor.getString(cursor
					.getColumnIndex(KEY_DEV_AREA_NAME)));
			info.setDevType(cursor.getInt(cursor
					.getColumnIndex(KEY_DEV_DEV_TYPE)));
			info.setIsOnline(cursor.getInt(cursor
					.getColumnIndex(KEY_DEV_IS_ONLINE)));
			info.setDevStatus(cursor.getInt(cursor
					.getColumnIndex(KEY_DEV_DEV_STATUS)));
			info.setXmlP2pId(cursor.getString(cursor
					.getColumnIndex(KEY_DEV_P2P_DID)));
			info.setXmlP2pPwd(cursor.getString(cursor
					.getColumnIndex(KEY_DEV_P2P_PSW)));
		}
		if (cursor != null) {
			cursor.close();
		}
		return info;
	}

	// 查询在线且状态为2的设备
	public Cursor fetchDeviceArmDeviceData() {
		// Also relies on DB_TABLE already being the online table; returns online rows whose status
		// is 2, while fetchDeviceDisarmDeviceData below returns those with status 0.
		String where = KEY_DEV_DEV_STATUS + "= 2 AND " + KEY_DEV_IS_ONLINE
				+ "= 1";
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEV_USER_ID, KEY_DEV_PSW, KEY_DEV_USER_NAME,
				KEY_DEV_DEV_TYPE, KEY_DEV_IS_ONLINE, KEY_DEV_DEV_STATUS,
				KEY_DEV_AREA_NAME, KEY_DEV_AREA_INDEX, KEY_DEV_SELECT,
				KEY_DEV_P2P_DID, KEY_DEV_P2P_PSW }, where, null, null, null,
				null);
	}

	// 查询在线且状态为0的设备
	public Cursor fetchDeviceDisarmDeviceData() {
		String where = KEY_DEV_DEV_STATUS + "= 0 AND " + KEY_DEV_IS_ONLINE
				+ "= 1";
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEV_USER_ID, KEY_DEV_PSW, KEY_DEV_USER_NAME,
				KEY_DEV_DEV_TYPE, KEY_DEV_IS_ONLINE, KEY_DEV_DEV_STATUS,
				KEY_DEV_AREA_NAME, KEY_DEV_AREA_INDEX, KEY_DEV_SELECT,
				KEY_DEV_P2P_DID, KEY_DEV_P2P_PSW }, where, null, null, null,
				null);
	}

	// 更新设备选择状态
	public boolean updateOnliveData(long rowId, int select) {
		// Sets the flag for one _id only and leaves other rows as they are, so moving the
		// selection takes a second call to clear the old row.
		selectOnlineTable(TABLE_ONLINE);
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEV_SELECT, select);
		String where = KEY_ID + "=" + rowId;
		return m_sqliteDatabase.update(DB_TABLE, initialValues, where, null) > 0;
	}

	/**
	 * Matches rows by online_user_id, bound as a parameter; returns false when no row has that id.
	 */
	public boolean updateOnliveDevStatus(String devId, int status) {
		selectOnlineTable(TABLE_ONLINE);
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEV_DEV_STATUS, status);
		String where = KEY_DEV_USER_ID + "=?";
		return m_sqliteDatabase.update(DB_TABLE, initialValues, where,
				new String[]{String.valueOf(devId)}) > 0;
	}
	
	/**
	 * Unlike updateOnliveDevStatus, an exception from the update is swallowed and reported as
	 * false.
	 */
	public boolean updateOnliveDataOnline(String devId, int online){
		selectOnlineTable(TABLE_ONLINE);
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DEV_IS_ONLINE, online);
		String where = KEY_DEV_USER_ID + "=?";
		int count = 0;
		try {
			count = m_sqliteDatabase.update(DB_TABLE, initialValues, where,
					new String[]{String.valueOf(devId)});
		} catch (Exception e) {
		}
		return count > 0;
	}

	// -----帐号相关	
	// 帐号表的相关字段
	public static String KEY_USER_ACCOUNT = "user_account"; // 用户名
	public static String KEY_USER_ID = "user_id"; // 用户ID
	public static String KEY_USER_PASSWORD = "user_password"; // 密码
	public static String KEY_USER_REMEMBER = "user_remember"; // 是否记住密码
	public static String KEY_USER_TYPE = "user_login"; // 登录类型
	public static String KEY_USER_IP = "user_ip"; // 服务器ip
	public static String KEY_USER_PORT = "user_port"; // 服务器端口
	public static String KEY_USER_UID = "user_uid";

	/**
	 * Builds an _id key plus one TEXT column per key; for example ("t", {"a","b"}) gives "CREATE
	 * TABLE t (_id INTEGER PRIMARY KEY,a TEXT,b TEXT)". The closing parenthesis comes with the
	 * last key, so keys must hold at least one name.
	 */
	private String getTableCreateString(String tableName, String[] keys){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append(tableName);
		sb.append(" (");
		sb.append(KEY_ID);
		sb.append(" INTEGER PRIMARY KEY,");

		for(int i=0; i<keys.length; ++i){
			sb.append(keys[i]);
			if(i < keys.length-1){
				sb.append(" TEXT,");
			}else{
				sb.append(" TEXT)");
			}
		}
		return sb.toString();
	}
	/**
	 * Creates the account table on first use, with all eight account columns as TEXT. The earlier
	 * selectAreaTable call leaves DB_TABLE naming the account table. The lock is this instance's
	 * monitor, shared only with the other synchronized account methods.
	 */
	public synchronized Cursor fetchAllAccountData() { // 查询全部帐号
		selectAreaTable(TABLE_ACCOUNT);
		if(!isTableExist(TABLE_ACCOUNT)){
			final String[] keyArray = new String[]{KEY_USER_ACCOUNT, KEY_USER_ID, KEY_USER_PASSWORD, KEY_USER_REMEMBER, KEY_USER_TYPE, KEY_USER_IP, KEY_USER_PORT, KEY_USER_UID};
			createTable(getTableCreateString(TABLE_ACCOUNT, keyArray));
		}
		return m_sqliteDatabase.query(TABLE_ACCOUNT, new String[] { KEY_ID,
				KEY_USER_ACCOUNT, KEY_USER_ID, KEY_USER_PASSWORD,
				KEY_USER_REMEMBER, KEY_USER_TYPE, KEY_USER_IP, KEY_USER_PORT,
				KEY_USER_UID }, null, null, null, null, null);
	}

	/**
	 * The returned cursor has already been moved to its first row; when no row has that _id it is
	 * empty, so callers check getCount before reading.
	 */
	public synchronized Cursor fetchAccountData(long rowId) throws SQLException { // 获取指定ID的帐号信息
		Cursor mCursor =
			m_sqliteDatabase.query(true, TABLE_ACCOUNT, new String[] { KEY_ID,
							KEY_USER_ACCOUNT, KEY_USER_ID, KEY_USER_PASSWORD,
							KEY_USER_REMEMBER, KEY_USER_TYPE, KEY_USER_IP, KEY_USER_PORT,
							KEY_USER_UID }, KEY_ID + "= " + rowId, null,
					null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Returns true when a row with that _id was removed; unlike the other account methods, it
	 * takes no lock.
	 */
	public boolean deleteAccountData(long rowId) {
		return m_sqliteDatabase.delete(TABLE_ACCOUNT, KEY_ID + "=" + rowId,
				null) > 0;
	}

	/**
	 * Returns the new _id, -1 when insert itself reports failure, or 0 when insert throws.
	 */
	public synchronized long insertAccountData(MaAccount account) { // 插入帐号数据
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER_ACCOUNT, account.getAccount());
		initialValues.put(KEY_USER_ID, account.getId());
		initialValues.put(KEY_USER_PASSWORD, account.getPsw());
		initialValues.put(KEY_USER_REMEMBER, account.getRemember());
		initialValues.put(KEY_USER_TYPE, Long.valueOf(account.getType()));
		initialValues.put(KEY_USER_IP, account.getIp());
		initialValues.put(KEY_USER_PORT, account.getPort());
		initialValues.put(KEY_USER_UID, account.getUid());

		long res = 0;
		try {
			res = m_sqliteDatabase.insert(TABLE_ACCOUNT, KEY_ID, initialValues);
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Rewrites every account column of row rowId; returns false when no row matched or the update
	 * threw.
	 */
	public synchronized boolean updateAccountData(long rowId, MaAccount account){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER_ACCOUNT, account.getAccount());
		initialValues.put(KEY_USER_ID, account.getId());
		initialValues.put(KEY_USER_PASSWORD, account.getPsw());
		initialValues.put(KEY_USER_REMEMBER, account.getRemember());
		initialValues.put(KEY_USER_TYPE, Long.valueOf(account.getType()));
		initialValues.put(KEY_USER_IP, account.getIp());
		initialValues.put(KEY_USER_PORT, account.getPort());
		initialValues.put(KEY_USER_UID, account.getUid());
		int count = 0;
		try {
			count = m_sqliteDatabase.update(TABLE_ACCOUNT, initialValues, KEY_ID + "=" + rowId, null);
		} catch (Exception e) {
		}
		return count > 0;
	}

	// -----定时器相关	
	public Cursor fetchTimer() { // 获取可定时类型的设备
		// Matches the union of groups 0 and 2 of fetchDeviceWithCenter, types 2, 6, 7, 3, 4 and
		// 10, and reads them with the schedule columns.
		String where = KEY_DEVICE_TYPE + " = 2 OR "
				+ KEY_DEVICE_TYPE + " = 6 OR "
				+ KEY_DEVICE_TYPE + " = 7 OR "
				+ KEY_DEVICE_TYPE + " = 3 OR "
				+ KEY_DEVICE_TYPE + " = 4 OR "
				+ KEY_DEVICE_TYPE + " = 10";

		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DEVICE_ID, KEY_DEVICE_ENABLE, KEY_DEVICE_TYPE,
				KEY_DEVICE_RESERVED, KEY_DEVICE_NAME, KEY_DEVICE_STATUS,
				KEY_DEVICE_AREA_NUM, KEY_DEVICE_RESERVEDS,
				KEY_DEVICE_AREA_NAME, KEY_DEVICE_TIME_HOUR_S,
				KEY_DEVICE_TIME_MIN_S, KEY_DEVICE_TIME_HOUR_E,
				KEY_DEVICE_TIME_MIN_E, KEY_DEVICE_TIME_ENABLE }, where, null,
				null, null, null);
	}

	/**
	 * Reads the row with that _id from the current table, schedule columns included, with the
	 * cursor already moved to its first row; an empty cursor means no such row.
	 */
	public Cursor fetchTimerData(long rowId) throws SQLException { // 获取指定ID设备的定时信息
		Cursor mCursor =

		m_sqliteDatabase.query(true, DB_TABLE, new String[] { KEY_ID,
				KEY_DEVICE_ID, KEY_DEVICE_ENABLE, KEY_DEVICE_TYPE,
				KEY_DEVICE_RESERVED, KEY_DEVICE_NAME, KEY_DEVICE_STATUS,
				KEY_DEVICE_AREA_NUM, KEY_DEVICE_RESERVEDS,
				KEY_DEVICE_AREA_NAME, KEY_DEVICE_TIME_HOUR_S,
				KEY_DEVICE_TIME_MIN_S, KEY_DEVICE_TIME_HOUR_E,
				KEY_DEVICE_TIME_MIN_E, KEY_DEVICE_TIME_ENABLE }, KEY_ID
				+ "= " + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// -----传感器相关	
	// 传感器表的相关字段
	public static String KEY_SENSOR_TYPE = "sensor_type"; // 传感器类型
	public static String KEY_SENSOR_ID = "sensor_id"; // 传感器ID
	public static String KEY_SENSOR_ENABLE = "sensor_enable"; // 是否启用
	public static String KEY_SENSOR_BUZZ = "sensor_buzz"; // 是否打开蜂鸣
	public static String KEY_SENSOR_NAME = "sensor_name"; // 传感器名称

	/**
	 * Points DB_TABLE at the sensor table and stores its schema, where type, enable and buzz get
	 * integer affinity.
	 */
	public void selectSensorTable(String tableName) { // 选择传感器设备表
		DB_TABLE = tableName;
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_SENSOR_TYPE + " INTERGER,"
				+ KEY_SENSOR_ID + " TEXT," + KEY_SENSOR_ENABLE + " INTERGER,"
				+ KEY_SENSOR_BUZZ + " INTERGER," + KEY_SENSOR_NAME + " TEXT)";
	}

	/**
	 * Inserts into the current DB_TABLE, which the caller must have set with selectSensorTable;
	 * returns the new _id or -1.
	 */
	public long insertSensorData(SensorInfo sosInfo) { // 插入传感器数据
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SENSOR_TYPE, sosInfo.getWlsDevType());
		initialValues.put(KEY_SENSOR_ID, sosInfo.getWlsDevID());
		initialValues.put(KEY_SENSOR_ENABLE, sosInfo.getWlsDevEnable());
		initialValues.put(KEY_SENSOR_BUZZ, sosInfo.getBuzzAndType());
		initialValues.put(KEY_SENSOR_NAME, sosInfo.getWlsDevName());
		return m_sqliteDatabase.insert(DB_TABLE, null, initialValues);
	}

	public 	Cursor fetchSensorAllData() {
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_SENSOR_TYPE, KEY_SENSOR_ID, KEY_SENSOR_ENABLE,
				KEY_SENSOR_BUZZ, KEY_SENSOR_NAME }, null, null, null, null,
				null);
	}

	/**
	 * Removes every sensor row whose sensor_id matches, bound as a parameter.
	 */
	public void deleteSensorData(String devId) { // 删除指定ID的传感器
		String where = KEY_SENSOR_ID + "=?";
		m_sqliteDatabase.delete(DB_TABLE, where, new String[]{String.valueOf(devId)});
	}

	// -----记录域名IP相关	
	// 表域名IP相关字段
	public static String KEY_DOMAIN_IP = "domain_ip"; // 域名对应的ip
	public static String KEY_DOMAIN_NAME = "domain_name"; // 域名

	public void selectDomainTable(String tableName) { // 选择域名表
		DB_TABLE = tableName;
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_DOMAIN_IP + " TEXT,"
				+ KEY_DOMAIN_NAME + " TEXT)";
	}

	/**
	 * The select must come before createTable, because createTable runs the statement the select
	 * stores. Each call adds a new row, so inserting the same domain twice leaves two rows.
	 */
	public long insertDomainData(String ip, String domainName) { // 插入ip数据
		selectDomainTable(TABLE_DOMAIN);
		if (!isTableExist(TABLE_DOMAIN)) {
			createTable();
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DOMAIN_IP, ip);
		initialValues.put(KEY_DOMAIN_NAME, domainName);
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}

	/**
	 * Reads the current DB_TABLE, so it returns domain rows only after something such as
	 * insertDomainData has selected that table.
	 */
	public Cursor fetchDomainAllData() { // 查询所有域名ip
		return m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
				KEY_DOMAIN_IP, KEY_DOMAIN_NAME }, null, null, null, null, null);
	}

	/**
	 * Returns null rather than a cursor for a null or empty name; otherwise every row with that
	 * name comes back.
	 */
	public Cursor fetchDomainData(String domainName) { // 查询特定域名对应的ip
		if(domainName == null || domainName.equals("")){
			return null;
		}
		return m_sqliteDatabase.query(false, DB_TABLE, new String[] {
				KEY_ID, KEY_DOMAIN_IP, KEY_DOMAIN_NAME }, KEY_DOMAIN_NAME
				+ "=?", new String[]{domainName}, null, null, null, null);
	}

	/**
	 * Removes every row stored for that domain name.
	 */
	public void deleteDomainData(String domainName) {
		String where = KEY_DOMAIN_NAME + "=?";
		m_sqliteDatabase.delete(DB_TABLE, where, new String[]{String.valueOf(domainName)});
	}

	// -----智能wifi插座
	// WIFI插座表相关字段
	public static String KEY_SMART_WIFI_DEVICE_MAC = "smart_wifi_device_mac"; // mac
	public static String KEY_SMART_WIFI_DEVICE_IP = "smart_wifi_device_ip"; // ip
	public static String KEY_SMART_WIFI_DEVICE_TYPE = "smart_wifi_device_type"; // 设备类型
	public static String KEY_SMART_WIFI_DEVICE_DEF_NAME = "smart_wifi_device_def_name"; // 默认名称

	/**
	 * Unlike the other schemas, this one spells INTEGER for the type column.
	 */
	public void selectSmartWifiDeviceTable(String tableName) { // 选择智能wifi插座表
		DB_TABLE = tableName;
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_SMART_WIFI_DEVICE_MAC
				+ " TEXT," + KEY_SMART_WIFI_DEVICE_IP + " TEXT,"
				+ KEY_SMART_WIFI_DEVICE_TYPE + " INTEGER,"
				+ KEY_SMART_WIFI_DEVICE_DEF_NAME + " TEXT)";
	}

	/**
	 * Returns the new _id, or -1 both when insert reports failure and when it throws.
	 */
	public long insertSmartWifiDeviceData(String mac, String ip, String name,
			int type) { // 插入wifi插座数据
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SMART_WIFI_DEVICE_MAC, mac);
		initialValues.put(KEY_SMART_WIFI_DEVICE_IP, ip);
		initialValues.put(KEY_SMART_WIFI_DEVICE_TYPE, type);
		initialValues.put(KEY_SMART_WIFI_DEVICE_DEF_NAME, name);
		try {
			return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Returns null if the query throws, for example when the current table lacks these columns.
	 */
	public Cursor fetchSmartWifiDeviceAllData() { // 查询所有wifi插座
		Cursor cursor = null;
		try {
			cursor = m_sqliteDatabase.query(DB_TABLE, new String[] { KEY_ID,
					KEY_SMART_WIFI_DEVICE_MAC, KEY_SMART_WIFI_DEVICE_IP,
					KEY_SMART_WIFI_DEVICE_TYPE,KEY_SMART_WIFI_DEVICE_DEF_NAME }, null, null, null,
					null, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Returns null for a null or empty mac and also when the query throws, so callers check before
	 * use.
	 */
	public Cursor fetchSmartWifiDeviceByMac(String mac) { // 根据MAC查询wifi插座
		if (mac == null || mac.equals("")) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = m_sqliteDatabase.query(false, DB_TABLE, new String[] { KEY_ID,
					KEY_SMART_WIFI_DEVICE_MAC, KEY_SMART_WIFI_DEVICE_IP,
					KEY_SMART_WIFI_DEVICE_TYPE,KEY_SMART_WIFI_DEVICE_DEF_NAME }, KEY_SMART_WIFI_DEVICE_MAC
					+ "=?", new String[] { mac }, null, null, null, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Changes the ip of every row with this mac; false means null arguments, no matching row or a
	 * swallowed error.
	 */
	public boolean updateSmartWifiDeviceWithIp(String mac, String ip) { // 更新IP
		if (mac == null || ip == null) {
			return false;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SMART_WIFI_DEVICE_IP, ip);
		int count = 0;
		try {
			count = m_sqliteDatabase.update(DB_TABLE, initialValues,
					KEY_SMART_WIFI_DEVICE_MAC + "=?", new String[] { mac });
		} catch (Exception e) {
		}
		return count > 0;
	}
	
	/**
	 * Same pattern as updateSmartWifiDeviceWithIp, applied to the default name.
	 */
	public boolean updateSmartWifiDeviceName(String mac, String defName) { // 更新插座名
		if (mac == null || defName == null) {
			return false;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SMART_WIFI_DEVICE_DEF_NAME, defName);
		int count = 0;
		try {
			count = m_sqliteDatabase.update(DB_TABLE, initialValues,
					KEY_SMART_WIFI_DEVICE_MAC + "=?", new String[] { mac });
		} catch (Exception e) {
		}
		return count > 0;
	}
	
	/**
	 * Ignores a null mac and any error, so the caller gets no sign whether a row was removed.
	 */
	public void deleteSmartWifiDevice(String mac) { // 删除指定MAC的设备
		if(mac == null){
			return;
		}
		String where = KEY_SMART_WIFI_DEVICE_MAC + "=?";
		try {
			m_sqliteDatabase.delete(DB_TABLE, where, new String[] { mac });
		} catch (Exception e) {
		}
	}

	/**
	 * The process-wide helper; every instance holds the same one.
	 */
	private DatabaseHelper m_databaseHelper = null;
	/**
	 * Obtained once in the constructor; every method of this class goes through it.
	 */
	private SQLiteDatabase m_sqliteDatabase = null;
	private Context m_context = null;

	/**
	 * Constructing the first instance opens the file, creating it if absent. getWritableDatabase
	 * can take noticeable time and throws if the file cannot be opened for writing.
	 */
	public MaDataBase(Context context) {
		m_context = context;
		m_databaseHelper = DatabaseHelper.getInstance(m_context);
		m_sqliteDatabase = m_databaseHelper.getWritableDatabase();
	}

	// 开始大数据量写事务操作
	public void largeDataWriteBegin() {
		// Starts a transaction on the shared connection; writes made before largeDataWriteEnd
		// commit together instead of one at a time.
		m_sqliteDatabase.beginTransaction();
	}

	// 结束大数据量写事务操作
	public void largeDataWriteEnd() {
		// Marks the transaction successful before ending it, so everything since
		// largeDataWriteBegin is committed; it must pair with one begin on the same thread.
		m_sqliteDatabase.setTransactionSuccessful();
		m_sqliteDatabase.endTransaction();
	}
	
	
	// 报警ID未记录过则记录并返回true，已存在返回false
	public boolean isInsertAlarmId(String alarmId){
		// Creates the alarm table the first time, then looks the id up and inserts it only when
		// absent. For example, the first call with "A" inserts a row and returns true; a second
		// call with "A" finds that row and returns false.
		if(!isTableExist(TABLE_ALARM_ID)){
			createTable(getTableCreateString(TABLE_ALARM_ID, TABLE_ALARM_ID_KEY_ARRAY));
		}
		StringBuilder where = new StringBuilder();
		where.append(KEY_ALARM_ID);
		where.append("=?");
		
		Cursor cursor = m_sqliteDatabase.query(TABLE_ALARM_ID, new String[] { KEY_ALARM_ID }, where.toString(), new String[]{alarmId}, null, null, null, null);
		// moveToNext on a fresh cursor is true exactly when at least one row matched.
		boolean fetchRes = cursor.moveToNext();
		cursor.close();
		if(fetchRes){
			return false;
		}else{
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_ALARM_ID, alarmId);
			m_sqliteDatabase.insert(TABLE_ALARM_ID, null, initialValues);
			return true;
		}
	}
	
	/**
	 * Runs the given CREATE statement directly, whereas createTable() runs the stored
	 * DB_CREATE_DRIVE_TABLE.
	 */
	private void createTable(String tableCreate){
		m_sqliteDatabase.execSQL(tableCreate);
	}
}
