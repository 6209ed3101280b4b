/*
 * Opens the vaccine database with the person, vaccine, history and detail tables registered, and
 * wraps SQLite queries, inserts, updates and deletes. Every method except select first fetches a
 * handle from the helper and stores it in the shared db field, which close later closes.
 */
package com.torlevex.vaccination.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlevex.lib_modules.db.inf.DatabaseHelper;

public class VaccineDBManager {
	
	private DatabaseHelper helper = null;
	private SQLiteDatabase db = null;
	
	public VaccineDBManager(Context context) {
		PersonTable personTable = new PersonTable();
		VaccineTable vaccineTable = new VaccineTable();
		VaccineHistoryTable vaccineHistoryTable = new VaccineHistoryTable();
		VaccineDetailTable vaccineDetailTable = new VaccineDetailTable();
		Moms_Vaccine_DB_Info databaseInfo = new Moms_Vaccine_DB_Info();
		databaseInfo.addTable(personTable);
		databaseInfo.addTable(vaccineTable);
		databaseInfo.addTable(vaccineHistoryTable);
		databaseInfo.addTable(vaccineDetailTable);
		
		helper = new DatabaseHelper(context, databaseInfo);
		
		db = helper.getWritableDatabase();
	}
	
	public Cursor selectQuery(String sql) {
		
		// The returned cursor stays open until the caller closes it; with null arguments the SQL
		// must not contain ? placeholders.
		db = helper.getReadableDatabase();
		
		return db.rawQuery(sql, null);
	}
	
	public Cursor selectQuery(String sql, String[] whereArgs) {
		
		db = helper.getReadableDatabase();
		
		return db.rawQuery(sql, whereArgs);
	}
	
	/**
	 * Returns the given columns of every row; null columns return all of them.
	 */
	public Cursor select(String tableName, String[] columns) {
		// Unlike the other methods it reuses the stored db handle without asking the helper, so a
		// handle closed by close is not reopened here.
		return db.query(tableName, columns, null, null, null, null, null);
	}
	
	public long insert(String tableName, ContentValues values) {
		
		db = helper.getWritableDatabase();
		
		// Returns the new row id, or -1 when the insert fails.
		return db.insert(tableName, null, values);
	}
	
	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		
		db = helper.getWritableDatabase();
		
		// Returns how many rows changed; a null where clause updates every row.
		return db.update(tableName, values, whereClause, whereArgs);
	}

	public void update(String sql) {
		db = helper.getWritableDatabase();
		
		// Runs any single statement that returns no rows, not only UPDATE.
		db.execSQL(sql);
	}
	
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		db = helper.getWritableDatabase();
		
		// A null where clause deletes every row; the return value is the number of rows removed.
		return db.delete(tableName, whereClause, whereArgs);
	}
	
	public void close() {
		if(db != null && db.isOpen())
			db.close();
	}
	
}
