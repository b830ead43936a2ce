/*
 * Opens one writable SQLite database, keeps it in a static field, and on every initialize call
 * runs each DAO's CREATE TABLE IF NOT EXISTS. The helper's onCreate and onUpgrade do nothing, so
 * tables come only from the DAO list. getDatabase returns null until initialize has run.
 */
package com.pridalor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Opens the SDK's database and creates a table for each DAO class it is given.
 */
public class DatabaseManager {

	private static SQLiteDatabase database;

	public static void initialize(Context context, String name, int version, List<Class<? extends Persistable>> daoClasses) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// Creates the file if it is absent; the version number reaches only the empty callbacks.
		database = helper.getWritableDatabase();
		for (Class<? extends Persistable> daoClass : daoClasses) {
			try {
				// Each class needs a no-argument constructor it can reach and must extend BaseDAO,
				// or the cast throws ClassCastException.
				database.execSQL(((BaseDAO) daoClass.newInstance()).createTableSQL());
			} catch (InstantiationException | IllegalAccessException e) {
				// The class name becomes the message, so a failing DAO can be identified.
				throw new IllegalArgumentException(daoClass.getName(), e);
			}
		}
	}

	static SQLiteDatabase getDatabase() {
		return database;
	}
}
