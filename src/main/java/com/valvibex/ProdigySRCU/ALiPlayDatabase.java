/*
 * Opens the app's SQLite database at version 1 with two tables. pairing_record holds paired
 * devices with their address and a use time, and favor_list holds favourite channels per device
 * id. Android calls onCreate the first time the file is opened and onUpgrade when DATABASE_VERSION
 * rises.
 */
package com.valvibex.ProdigySRCU;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class ALiPlayDatabase extends SQLiteOpenHelper {
	final static String TAG = "ALiPlayDatabase";
	final static String DATABASE_NAME = "ALiPlayDatabase";
	final static int DATABASE_VERSION = 1;
	
    public static final String COLUMN__ID = "_id";	

    public static final String TABLE_PAIRING_RECORD = "pairing_record";
	public static final String COLUMN_DEVICE_ID = "device_id";
	public static final String COLUMN_REMARK = "remark";
	public static final String COLUMN_IP = "ip";
	public static final String COLUMN_PORT = "port";
	public static final String COLUMN_ATIME = "atime";
	
	public static final String TABLE_FAVOR_LIST = "favor_list";
	public static final String COLUMN_CHANNEL_NUM = "channel_num";
	public static final String COLUMN_SERVICE_NAME = "service_name";
	
    public ALiPlayDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.v(TAG, "ALiPlayDatabase");
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "OnCreate");
		// If an insert gives no atime, SQLite stores the local time as its default.
		String sql = "create table if not exists " + TABLE_PAIRING_RECORD + " (" +
			COLUMN__ID + " integer primary key autoincrement, " + 
			COLUMN_DEVICE_ID + " varchar, " +
			COLUMN_REMARK + " varchar, " +
			COLUMN_IP + " varchar, " +
			COLUMN_PORT + " varchar, " +
			COLUMN_ATIME + " TIMESTAMP DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
		db.execSQL(sql);
		// Rows are linked to devices only by a matching device_id value. No foreign key is
		// declared.
		sql = "create table if not exists " + TABLE_FAVOR_LIST + " (" +
			COLUMN__ID + " integer primary key autoincrement, " + 
			COLUMN_DEVICE_ID + " varchar, " +
			COLUMN_SERVICE_NAME + " varchar, " +
			COLUMN_CHANNEL_NUM + " integer)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "oldVersion: " + String.valueOf(oldVersion) +
			       ", newVersion: " + String.valueOf(newVersion));
		String sql = "drop table if exists " + TABLE_PAIRING_RECORD;
		db.execSQL(sql);
		sql = "drop table if exists " + TABLE_FAVOR_LIST;
		db.execSQL(sql);
		onCreate(db);
	}

}
