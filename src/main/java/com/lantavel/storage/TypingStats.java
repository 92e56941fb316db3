/*
 * SQLite helper for a database with one table, keymark, whose row count getKeymarkCount returns.
 * open must run before getKeymarkCount, because db stays null until then.
 */
package com.lantavel.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The older version's progress, stored in TypingStats.db: one row in keymark per keymark earned.
 * A fresh install creates the table empty.
 */
public class TypingStats extends SQLiteOpenHelper {

	private SQLiteDatabase db;

	public TypingStats(Context context) {
		super(context, "TypingStats.db", null, 1);
	}

	public void open() {
		db = getWritableDatabase();
	}

	public int getKeymarkCount() {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM keymark", null);
		// COUNT(*) always returns exactly one row, so moveToFirst succeeds even on an empty table
		// and the count reads 0.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE keymark(id integer primary key)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
