/*
 * Holds the shared SQLite code for the DAOs. createTableSQL builds a table's schema from its
 * Column list. insert and update pass the entity through the entity field so that the subclass's
 * getContentValues can read it. Every call reaches the database through DatabaseManager's static
 * handle, so DatabaseManager.initialize must have run first, or getDatabase returns null.
 */
package com.pridalor.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes the entities of one table, keyed by the integer _id column. Subclasses turn
 * the current entity into values and cursor rows back into entities.
 */
public abstract class BaseDAO implements Persistable, EntityCRUD {

	/**
	 * insert and update set this just before they call getContentValues. It keeps the last entity
	 * written; delete and fetch leave it unchanged.
	 */
	protected BaseEntity entity;
	private final String tableName;
	private final Column[] columns;

	public BaseDAO(String tableName, Column[] columns) {
		this.tableName = tableName;
		this.columns = columns;
	}

	public abstract ContentValues getContentValues();

	public abstract ArrayList<? extends BaseEntity> loadList(Cursor queryCursor);

	protected abstract BaseEntity cursorToEntity(Cursor queryCursor);

	/**
	 * For example, table "t" with Column("key", "TEXT", "NOT NULL") gives CREATE TABLE IF NOT
	 * EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL). IF NOT EXISTS lets this
	 * run on every start.
	 */
	String createTableSQL() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Column column : columns) {
			sql.append(", ").append(column.name).append(' ').append(column.type).append(' ').append(column.nullable);
		}
		return sql.append(")").toString();
	}

	@Override
	public synchronized void insert(final BaseEntity entity) {
		this.entity = entity;
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, and that value
		// becomes the entity's id either way.
		entity.setId(DatabaseManager.getDatabase().insert(tableName, null, getContentValues()));
	}

	@Override
	public synchronized void update(final BaseEntity entity) {
		this.entity = entity;
		// The row is matched by id. An entity that was never inserted still has id 0, which no
		// AUTOINCREMENT row uses, so the call changes nothing.
		DatabaseManager.getDatabase().update(tableName, getContentValues(), "_id=?",
				new String[] { String.valueOf(entity.getId()) });
	}

	@Override
	public synchronized void delete(final BaseEntity entity) {
		DatabaseManager.getDatabase().delete(tableName, "_id=?", new String[] { String.valueOf(entity.getId()) });
	}

	@Override
	public synchronized ArrayList<? extends BaseEntity> fetch(final BaseEntity entity) {
		SQLiteDatabase database = DatabaseManager.getDatabase();
		// Reads every row with no filter, ordered by _id ascending.
		Cursor cursor = database.query(tableName, null, null, null, null, null, "_id");
		// loadList receives the cursor on its first row. On an empty table moveToFirst returns
		// false and the cursor has no current row.
		cursor.moveToFirst();
		ArrayList<? extends BaseEntity> list = loadList(cursor);
		// The cursor is closed once loadList returns, so subclasses must copy values out and not
		// keep the cursor.
		cursor.close();
		return list;
	}
}
