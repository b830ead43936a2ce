/*
 * Builds the SQL for five tables as static strings and hands them to SQLiteOpenHelper, which calls
 * onCreate when the database file does not exist yet and onUpgrade when the stored schema version
 * is lower than DATABASE_VERSION. Callers construct a DBHelper with a Context and then ask the
 * base class for a database. Table and column names are public, so queries elsewhere can use the
 * same spellings, and several column constants such as app_id appear in more than one table. An
 * upgrade drops and recreates all five tables, so no rows survive a version bump.
 */
package com.solmetix.devicedb.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens and owns pridalor.db and its tables. The classes in the tableclass package hold single rows
 * of these tables.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "pridalor.db";
	/**
	 * Raising this number is what makes SQLiteOpenHelper call onUpgrade on devices that hold an
	 * older file; for example, a device at version 2 opening with 3 gets onUpgrade(db, 2, 3) and
	 * loses its rows.
	 */
	private static final int DATABASE_VERSION = 3;
	
	public static final String TABLE_ANDROID_DEVICE_LOOKUP = "androiddevicelookup"; //device table
	public static final String TABLE_ANDROID_ENABLED_VERSION = "androidenabledversion";
	public static final String TABLE_ANDROID_DISABLED_VERSION = "androiddisabledversion";
	public static final String TABLE_ANDROID_AD_SUMMARY = "androidadsummary";
	public static final String TABLE_ANDROID_AD_STATUS = "androidadstatus";
	public static final String TABLE_ANDROID_AD_IMAGE_VERSION = "androidadimageversion";
	
	/**
	 * Every table here uses _id as its primary key, and Android's CursorAdapter classes expect a
	 * column with exactly this name.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DEVICE_ID = "device_id";
	public static final String COLUMN_DEVICE_TYPE = "device_type";
	public static final String COLUMN_APP_ID = "app_id";
	public static final String COLUMN_SECRET_KEY = "secret_key";
	public static final String COLUMN_APP_TO_PROMOTE_ID = "app_to_promote_id";
	public static final String COLUMN_CLICKS = "clicks";
	public static final String COLUMN_IMPRESSIONS = "impressions";
	public static final String COLUMN_IMPRESSIONS_DAY = "impressions_day";
	public static final String COLUMN_INSTALLS = "installs";
	public static final String COLUMN_TIMESTAMP = "timestamp";
	public static final String COLUMN_MAX_DAY = "max_day";
	public static final String COLUMN_MAX_HOUR = "max_hour";
	public static final String COLUMN_PACKAGE_NAME = "package_name";
	public static final String COLUMN_INSTALLED = "installed";
	public static final String COLUMN_SEARCH_IN_SERVICE = "search_in_service";
	public static final String COLUMN_APP_TO_PUBLISH_ID = "app_to_publish_id";
	public static final String COLUMN_ENABLED_VERSION = "enabledVersion";
	public static final String COLUMN_CREATIVE_L_VERSION = "creative_l";
	public static final String COLUMN_CREATIVE_P_VERSION = "creative_p";
	public static final String COLUMN_FRAME_L_VERSION = "frame_l";
	public static final String COLUMN_FRAME_P_VERSION = "frame_p";
	public static final String COLUMN_CLOSE_L_VERSION = "close_l";
	public static final String COLUMN_CLOSE_P_VERSION = "close_p";
	
	// Database creation sql statement
	private static final String CREATE_TABLE_ANDROID_DEVICE_LOOKUP = "create table "
			+ "IF NOT EXISTS " 
			+ TABLE_ANDROID_DEVICE_LOOKUP 
			+ "( " 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_DEVICE_ID + " text not null, " 
			+ COLUMN_DEVICE_TYPE + " text not null, " 
			+ COLUMN_APP_ID + " text not null, " 
			+ COLUMN_SECRET_KEY + " text not null "
			+ ");";
	
	private static final String CREATE_TABLE_ANDROID_ENABLED_VERSION = "create table "
			+ "IF NOT EXISTS " 
			+ TABLE_ANDROID_ENABLED_VERSION 
			+ "( " 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_APP_ID + " text not null, " 
			+ COLUMN_ENABLED_VERSION + " int not null " 
			+ ");";
	
	private static final String CREATE_TABLE_ANDROID_DISABLED_VERSION = "create table "
			+ "IF NOT EXISTS " 
			+ TABLE_ANDROID_DISABLED_VERSION 
			+ "( " 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_APP_ID + " text not null, "
			+ COLUMN_APP_TO_PROMOTE_ID + " text not null, "
			+ COLUMN_CREATIVE_L_VERSION + " int not null, "
			+ COLUMN_CREATIVE_P_VERSION + " int not null, "
			+ COLUMN_FRAME_L_VERSION + " int not null, "
			+ COLUMN_FRAME_P_VERSION + " int not null, "
			+ COLUMN_CLOSE_L_VERSION + " int not null, "
			+ COLUMN_CLOSE_P_VERSION + " int not null "
			+ ");";
	
	/**
	 * SQLite has no datetime storage class; the declared type only gives the timestamp column
	 * numeric affinity, so the format of stored times is set by whoever writes the row.
	 */
	private static final String CREATE_TABLE_ANDROID_AD_SUMMARY = "create table "
			+ "IF NOT EXISTS "
			+ TABLE_ANDROID_AD_SUMMARY
			+ " ( "
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_APP_ID + " text not null, "
			+ COLUMN_APP_TO_PROMOTE_ID + " text not null, "
			+ COLUMN_CLICKS + " integer not null, "
			+ COLUMN_IMPRESSIONS_DAY + " integer not null, "
			+ COLUMN_IMPRESSIONS + " integer not null, "
			+ COLUMN_INSTALLS + " integer not null, "
			+ COLUMN_MAX_DAY + " integer not null, "
			+ COLUMN_MAX_HOUR + " integer not null, "
			+ COLUMN_TIMESTAMP + " datetime not null "
			+ ");";
	
	private static final String CREATE_TABLE_ANDROID_AD_STATUS = "create table "
			+ "IF NOT EXISTS "
			+ TABLE_ANDROID_AD_STATUS
			+ " ( "
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_APP_TO_PROMOTE_ID + " text not null, "
			+ COLUMN_APP_TO_PUBLISH_ID + " text not null, "
			+ COLUMN_SECRET_KEY + " text not null, "
			+ COLUMN_PACKAGE_NAME + " text not null, "
			+ COLUMN_INSTALLED + " text not null, "
			+ COLUMN_SEARCH_IN_SERVICE + " text not null "
			+ ");";
	
	/**
	 * Passing null as the cursor factory makes queries return the default cursor type.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this when the file is new, and onUpgrade calls it again after
	 * dropping the tables; IF NOT EXISTS keeps a rerun harmless. No table refers to another, so
	 * the order of the five statements does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_TABLE_ANDROID_DEVICE_LOOKUP);
		database.execSQL(CREATE_TABLE_ANDROID_AD_SUMMARY);
		database.execSQL(CREATE_TABLE_ANDROID_AD_STATUS);
		database.execSQL(CREATE_TABLE_ANDROID_DISABLED_VERSION);
		database.execSQL(CREATE_TABLE_ANDROID_ENABLED_VERSION);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// Each DROP uses IF EXISTS, so an older file that lacks one of these tables does not make
		// the upgrade fail.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANDROID_DEVICE_LOOKUP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANDROID_AD_SUMMARY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANDROID_AD_STATUS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANDROID_DISABLED_VERSION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANDROID_ENABLED_VERSION);
		onCreate(db);
	}
}
