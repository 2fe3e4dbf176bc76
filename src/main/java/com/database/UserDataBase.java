/*
 * Stores user account rows in an SQLite file, user.db, reached through one DatabaseHelper that
 * every instance shares. A caller first picks a table with selectUserTable, which also builds its
 * CREATE statement, then calls open to get the writable database. createTable, isTableExist and
 * the insert, update and delete methods all use that handle and that table. The helper's onCreate
 * does nothing, so a table exists only after createTable has run. The table name and the CREATE
 * text are static, so selecting a table in one instance changes it for all instances.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.network.MaAccount;

public class UserDataBase {
	/**
	 * For this class the tag comes out as "Smart_UserDataBase".
	 */
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private Context m_context = null;
	private SQLiteDatabase m_sqliteDatabase = null;
	private DatabaseHelper m_databaseHelper = null;
	/** 数据库名字 */
	private static String DB_NAME = "user.db";
	/** 数据库版本号 */
	private static int DB_VERSION = 1;
	/** 数据库建表sql语句 */
	private static String DB_CREATE_DRIVE_TABLE = "";
	/** 表名 */
	private static String DB_TABLE = "";
	/** 删除表的sql语句 */
	private static String NAME_TABLE_DELETE = "DROP TABLE ";

	public static String TABLE_ACCOUNT = "table_account";
	
	/**
	 * The constructor only fetches the shared helper. Until open is called, getVersion, isOpen and
	 * the query methods throw a NullPointerException.
	 */
	public UserDataBase(Context context) {
		m_context = context;
		m_databaseHelper = DatabaseHelper.getInstance(m_context);
	}

	public int getVersion() {
		return m_sqliteDatabase.getVersion();
	}

	/** 创建或打开数据库 */
	public void open() throws SQLException {
		// getWritableDatabase creates the file on first use and keeps one handle for as long as
		// the helper stays open.
		m_sqliteDatabase = m_databaseHelper.getWritableDatabase();
	}

	/** 获取数据库是否打开 */
	public boolean isOpen() {
		return m_sqliteDatabase.isOpen();
	}

	/** 创建表 */
	public void createTable() {
		Log.d(TAG, "DB_CREATE_DRIVE_TABLE = " + DB_CREATE_DRIVE_TABLE);
		// Runs whatever statement selectUserTable last built, so a table must be selected before
		// this is called.
		m_sqliteDatabase.execSQL(DB_CREATE_DRIVE_TABLE);
	}

	/** 关闭数据库 */
	public void close() {
		// Closes the shared helper, which closes the database for every UserDataBase instance, not
		// only this one.
		m_databaseHelper.close();
	}
	/** 删除数据库 */
	public void deleteDatabase(Context context) {
		m_databaseHelper.deleteDatabase(context);
	}
	/** 删除该行的数据 */
	public boolean deleteData(long rowId) {
		// Deletes by primary key in the selected table and returns true only when at least one row
		// was removed. deleteAccountData behaves the same way.
		return m_sqliteDatabase.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}
	/** 通过表名删除表 */
	public void deleteTable(String table_name) {
		// There is no IF EXISTS clause, so execSQL throws SQLException when the table is absent.
		m_sqliteDatabase.execSQL(NAME_TABLE_DELETE + table_name);
	}
	/**
	 * 判断某张表是否存在
	 * 
	 * @param tableName
	 *            表名
	 */
	public boolean isTableExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Counts catalog entries of type table with this name. The name is bound as a
			// parameter after trimming, so " table_account " matches table_account.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";

			cursor = m_sqliteDatabase.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The result stays false for a null name, for a count of zero, and for any exception,
		// which is caught and dropped; this includes the exception thrown when open was never
		// called.
		return result;
	}
	
	/** account 表 */
	public static String KEY_ID = "_id";
	public static String KEY_USER_USER_NAME = "user_name";
	public static String KEY_USER_PASSWORD = "user_password";
	public static String KEY_USER_REMEMBER = "user_remember";
	public static String KEY_USER_TYPE = "user_login";
	public static String KEY_USER_IP = "user_ip";
	public static String KEY_USER_PORT = "user_port";
	public static String KEY_USER_UID = "user_uid";
	public static String KEY_USER_ACCOUNT = "user_account";
	/**
	 * Only sets static state: the table name, and a CREATE statement with an integer primary key
	 * plus account, name, password, remember, login type, ip, port and uid columns.
	 */
	public void selectUserTable(String string) {
		DB_TABLE = string;
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY,"+ KEY_USER_ACCOUNT + " TEXT," + KEY_USER_USER_NAME + " TEXT," + KEY_USER_PASSWORD + " TEXT," + KEY_USER_REMEMBER
		    +" INTERGER,"+ KEY_USER_TYPE + " INTERGER,"+ KEY_USER_IP + " TEXT,"+ KEY_USER_PORT + " INTERGER,"+ KEY_USER_UID + " TEXT)";
	}
	/** 删除该行的数据 */
	public boolean deleteAccountData(long rowId) {
		return m_sqliteDatabase.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}
	/**
	 * Copies the account fields into columns and returns the new row id, or -1 when the insert
	 * fails. The _id column is filled by SQLite because it is the integer primary key.
	 */
	public long insertAccountData(MaAccount info) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER_ACCOUNT, info.getAccount());
		initialValues.put(KEY_USER_USER_NAME, info.getId());
		initialValues.put(KEY_USER_PASSWORD, info.getPsw());
		initialValues.put(KEY_USER_REMEMBER, info.getRemember());
		initialValues.put(KEY_USER_TYPE, (long) info.getType());
		initialValues.put(KEY_USER_IP, info.getIp());
		initialValues.put(KEY_USER_PORT, info.getPort());
		initialValues.put(KEY_USER_UID, info.getUid());
		return m_sqliteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
	}
	/**
	 * Overwrites the same columns that insertAccountData sets, on the row with this id. Returns
	 * false when no row has that id.
	 */
	public boolean updateUserData(long rowId, MaAccount info) {
		ContentValues args = new ContentValues();
		args.put(KEY_USER_ACCOUNT, info.getAccount());
		args.put(KEY_USER_USER_NAME, info.getId());
		args.put(KEY_USER_PASSWORD, info.getPsw());
		args.put(KEY_USER_REMEMBER, info.getRemember());
		args.put(KEY_USER_TYPE, (long) info.getType());
		args.put(KEY_USER_IP, info.getIp());
		args.put(KEY_USER_PORT, info.getPort());
		args.put(KEY_USER_UID, info.getUid());
		return m_sqliteDatabase.update(DB_TABLE, args, KEY_ID + "=" + rowId, null) > 0;
	}
	public static class DatabaseHelper extends SQLiteOpenHelper {
		private static DatabaseHelper m_instance = null;
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}
		
		public boolean deleteDatabase(Context context) {
			return context.deleteDatabase(DB_NAME);
		}
		
		/**
		 * Creates the helper on the first call; the context passed then is kept for its lifetime,
		 * and contexts passed in later calls are ignored.
		 */
		static synchronized DatabaseHelper getInstance(Context context) {
			if (m_instance == null) {
				m_instance = new DatabaseHelper(context);
			}
			return m_instance;
		}

		/**
		 * Left empty, so a new user.db has no tables until createTable runs.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		/**
		 * Left empty, so raising DB_VERSION would neither migrate nor drop existing tables.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
