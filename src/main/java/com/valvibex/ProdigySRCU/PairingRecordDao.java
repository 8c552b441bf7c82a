/*
 * Stores and reads pairing records of device id, remark, ip, port and access time in the
 * pairing_record table through ALiPlayDatabase. The write methods report success as a boolean: an
 * insert succeeds unless it returns -1, and an update or delete succeeds only if at least one row
 * matched the device id. The read methods hand back cursors that the caller must close to release
 * the database.
 */
package com.valvibex.ProdigySRCU;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Timestamp;

/**
 * Each call opens the database, does one operation and closes it; a returned cursor closes the
 * database when it is closed itself. Rows are matched by device_id for writes and ordered by
 * atime for listing.
 */
class PairingRecordDao {
	static final String TAG = "PairingRecordDao";

	/**
	 * One helper per dao; each method asks it for a fresh database handle rather than keeping one
	 * open.
	 */
	ALiPlayDatabase _dbHelper;
	String _tableName = "pairing_record";

	public PairingRecordDao(Context context) {
		Log.v(TAG, "PairingRecordDao");
		_dbHelper = new ALiPlayDatabase(context);
	}
	
	/**
	 * Sets no atime, so a newly added row carries whatever the table gives that column until an
	 * update stamps it.
	 */
	public boolean add(String device_id, String remark, String ip, String port) {
		boolean blnRes = true;
		ContentValues initialValues = new ContentValues();
		initialValues.put("device_id", device_id);
		initialValues.put("remark", remark);
		initialValues.put("ip", ip);
		initialValues.put("port", port);

		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		// SQLite insert returns -1 on error, which is the only case reported as false.
		if (-1 == db.insert(_tableName, null, initialValues)) {
			Log.v(TAG, "Insert fail.");
			blnRes = false;
		}
		db.close();
		return blnRes;
	}

    /**
     * The three update overloads differ only in which columns they set; each one also stamps atime
     * with the current time.
     */
    public boolean update(String device_id, String remark, String ip, String port) {
        boolean blnRes = true;
        // Timestamp.toString gives year-month-day hour:minute:second with fixed-width fields, so
        // text ordering of atime follows time order.
        Timestamp atime = new Timestamp(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("remark", remark);
        values.put("ip", ip);
        values.put("port", port);
        values.put("atime", atime.toString());

        String strWhere = "device_id=?";
        String[] aryWhereArgs = {device_id};

        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        // Zero rows means no record has this device_id, which is reported the same way as a failed
        // write.
        if (db.update(_tableName, values, strWhere, aryWhereArgs) == 0 ) {
            Log.v(TAG, "Update fail.");
            blnRes = false;
        }
        db.close();
        return blnRes;
    }
	
	public boolean update(String device_id, String ip, String port) {
		boolean blnRes = true;
		Timestamp atime = new Timestamp(System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put("ip", ip);
		values.put("port", port);
		values.put("atime", atime.toString());
		
		String strWhere = "device_id=?";
		String[] aryWhereArgs = {device_id};
		
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		if (db.update(_tableName, values, strWhere, aryWhereArgs) == 0 ) {
			Log.v(TAG, "Update fail.");
			blnRes = false;
		}
		db.close();
		return blnRes;
	}

    /**
     * Touches only atime, which moves the device to the top of the cursor() listing.
     */
    public boolean update(String device_id) {
        boolean blnRes = true;
        Timestamp atime = new Timestamp(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("atime", atime.toString());

        String strWhere = "device_id=?";
        String[] aryWhereArgs = {device_id};

        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        if (db.update(_tableName, values, strWhere, aryWhereArgs) == 0 ) {
            Log.v(TAG, "Update fail.");
            blnRes = false;
        }
        db.close();
        return blnRes;
    }
	
	//del
	public boolean del(String device_id) {
		boolean blnRes = true;
		String strWhere = "device_id=?";
		String[] aryWhereArgs = {device_id};
		
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		// False when no row had this device_id, including when the table is empty.
		if (db.delete(_tableName, strWhere, aryWhereArgs) == 0 ) {
			Log.v(TAG, "Delete fail.");
			blnRes = false;
		}
		db.close();
		return blnRes;
	}
	
	/**
	 * Gives no result; an empty table is not treated as an error.
	 */
	public void delAll() {
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		db.delete(_tableName, null, null);
		db.close();
	}
	
	public Cursor cursor() {
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		// Every row, newest atime first.
		Cursor c = db.query(_tableName, null, null, null, null, null, "atime desc");
		// getCount runs the query and fills the first window while the database is still open.
		Log.v(TAG, "cursor row count: " + c.getCount());
		return closingDatabase(c, db);
	}
	
	public Cursor find(String ip) {
		// Matches ip exactly, with no ordering; several rows may share one ip.
		SQLiteDatabase db = _dbHelper.getReadableDatabase();
		Cursor c = db.query(_tableName, 
				null, 
				"ip=?", 
				new String[] { ip }, 
				null, null, null);
		Log.v(TAG, "cursor row count: " + c.getCount());
		return closingDatabase(c, db);
	}

	// Rows past the cursor's first window are read from the database, so it closes with the cursor.
	private static Cursor closingDatabase(Cursor c, final SQLiteDatabase db) {
		return new CursorWrapper(c) {
			@Override
			public void close() {
				// Closes the cursor first, then the database it reads from.
				super.close();
				db.close();
			}
		};
	}
}
