/*
 * Opens the database file named by DATABASE_NAME at schema version 1 and builds the mission and
 * statistic tables through the two DAOs when the file is first created.
 */
package com.lantavel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ParametersDbHelper extends SQLiteOpenHelper {
	
	

	public static final String DATABASE_NAME = "Parameters.db";
	
	
	public ParametersDbHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	
	@Override
	public void close(){
		super.close();
	}

	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		MissionDao.createTable(db);
		StatisticDao.createTable(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade reruns the same table creation as a fresh install, with no separate migration
		// step between versions.
		onCreate(db);
		
	}

	
}
