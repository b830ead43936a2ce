/*
 * Keeps key/value preferences in a process-wide singleton that mirrors a "preference" database
 * table. getInstance builds the object once, and init loads every row through PreferenceDAO into
 * preferenceMap, keyed by the key column. All getters read only that map. Each value is stored as
 * text with a type tag ("boolean", "int" or "String"), and a getter returns its default unless the
 * key exists and its tag matches. setStringValue writes through to the table, while
 * setBooleanValue and setIntValue change only the map.
 */
package com.pridalor.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.pridalor.sdk.db.BaseDAO;
import com.pridalor.sdk.db.BaseEntity;
import com.pridalor.sdk.db.Column;
import com.pridalor.sdk.model.ApplicationMode;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationPreferences {
	private final String TAG = ApplicationPreferences.class.getSimpleName();

	private static final String STATS = "STATS";
	private static final String APPMODE = "APPMOD";
	private static final String SESSIONTOKEN = "SESSIONTOKEN";
	private static final String CDNPATH = "CDNPATH";

	public void setCDNPath(String path) {
		this.setStringValue(CDNPATH, path);
	}

	public String getCDNPath() {
		return this.getStringValue(CDNPATH,
				"https://cdn.example/images/");
	}

	/**
	 * Null and "" count as the same value here: setStats(null) stores "", and reading "" back
	 * gives null, so a cleared value reads like one never set.
	 */
	public String getStats() {
		String stats = this.getStringValue(STATS, null);
		return "".equals(stats) ? null : stats;
	}

	public void setStats(String stats) {
		String test = this.getStats();
		Log.d("ConsoliMy", TAG + " get Stats : " + test);
		this.setStringValue(STATS, stats == null ? "" : stats);
		test = this.getStats();
		Log.d("ConsoliMy", TAG + " get Stats after setStats : " + test);
	}

	public ApplicationMode getApplicationMode() {
		// valueOf throws IllegalArgumentException when the stored text is not an enum constant
		// name, and the "Testing" default goes through valueOf too.
		return ApplicationMode.valueOf(getStringValue(APPMODE, "Testing"));
	}

	public void setApplicationMode(ApplicationMode applicationMode) {
		ApplicationPreferences.getInstance().setStringValue(APPMODE, applicationMode.toString());
	}

	public String getSessionToken() {
		return this.getStringValue(SESSIONTOKEN, null);
	}

	public void setSessionToken(String sessionToken) {
		this.setStringValue(SESSIONTOKEN, sessionToken);
	}

	/**
	 * Cache of every preference loaded or set in this process, keyed by preference key; getters
	 * never query the database.
	 */
	HashMap<String, Preference> preferenceMap = new HashMap<String, Preference>();

	private static ApplicationPreferences instance;

	private ApplicationPreferences() {

	}

	private void init() {
		ArrayList<Preference> listOfPreferences = (ArrayList<Preference>) PreferenceDAO.getInstance()
				.fetch(new Preference());
		for (Preference preference : listOfPreferences) {
			preferenceMap.put(preference.key, preference);
		}
	}

	/**
	 * instance is assigned before init runs, and this order matters. init fetches rows, and
	 * cursorToEntity calls getInstance to create inner Preference objects, so it receives this
	 * half-built instance instead of recursing.
	 */
	public static ApplicationPreferences getInstance() {
		if (instance == null) {
			instance = new ApplicationPreferences();
			instance.init();
		}
		return instance;
	}

	/**
	 * Maps Preference entities to the "preference" table, with text key and value columns plus the
	 * type column.
	 */
	public static class PreferenceDAO extends BaseDAO {

		private static PreferenceDAO instance;

		static final String COL_KEY = "key";
		static final String COL_VALUE = "value";
		static final String COL_TYPE = "type";

		public PreferenceDAO() {
			super(PreferenceDAO.tableName, PreferenceDAO.columns);
		}

		public static PreferenceDAO getInstance() {
			if (instance == null) {
				instance = new PreferenceDAO();
			}
			return instance;
		}

		private static String tableName = "preference";
		private static Column[] columns = {
				new Column(COL_KEY, Column.TYPE_TEXT, Column.NULLABLE_NOT_NULL),
				new Column(COL_VALUE, Column.TYPE_TEXT, Column.NULLABLE_NOT_NULL),
				new Column(COL_TYPE, Column.TYPE_BLOB, Column.NULLABLE_NOT_NULL) };

		@Override
		public ContentValues getContentValues() {
			Preference preference = (Preference) entity;
			ContentValues contentValues = new ContentValues();

			contentValues.put(COL_KEY, preference.key);
			contentValues.put(COL_VALUE, preference.value);
			contentValues.put(COL_TYPE, preference.type);

			return contentValues;
		}

		@Override
		public ArrayList<Preference> loadList(Cursor queryCursor) {
			ArrayList<Preference> preferenceList = new ArrayList<Preference>();
			Preference preference = null;
			while (!queryCursor.isAfterLast()) {
				preference = (Preference) cursorToEntity(queryCursor);
				preferenceList.add(preference);
				queryCursor.moveToNext();
			}
			return preferenceList;
		}

		@Override
		protected BaseEntity cursorToEntity(Cursor queryCursor) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the query result has no _id
			// column.
			long id = queryCursor.getLong(queryCursor.getColumnIndexOrThrow("_id"));
			String key = queryCursor.getString(queryCursor.getColumnIndexOrThrow(COL_KEY));
			String value = queryCursor.getString(queryCursor.getColumnIndexOrThrow(COL_VALUE));
			String type = queryCursor.getString(queryCursor.getColumnIndexOrThrow(COL_TYPE));
			// Preference is an inner class, so creating it needs an enclosing
			// ApplicationPreferences, which the singleton supplies.
			Preference preference = ApplicationPreferences.getInstance().new Preference(id, key, value, type);
			return preference;
		}

	}

	/**
	 * One stored entry: value holds the text form, and type records which typed getter may read
	 * it.
	 */
	class Preference extends BaseEntity {

		private String key;
		private String value;
		private String type;

		Preference() {
			// this constructor is used to fetch values from Db
		}

		public Preference(String key, boolean value) {
			// String concatenation turns the primitive into text, e.g. true becomes "true" and 42
			// becomes "42".
			this(key, "" + value, "boolean");
		}

		public Preference(String key, int value) {
			this(key, "" + value, "int");
		}

		public Preference(String key, String value) {
			// Through concatenation, a null value becomes the four-letter text "null".
			this(key, "" + value, "String");
		}

		private Preference(String key, String value, String type) {
			this.key = key;
			this.value = value;
			this.type = type;
		}

		private Preference(long _id, String key, String value, String type) {
			setId(_id);
			this.key = key;
			this.value = value;
			this.type = type;
		}

	}

	public void setBooleanValue(String key, boolean value) {
		// Only the map changes here; nothing is written through PreferenceDAO.
		Preference preference = new Preference(key, value);
		preferenceMap.put(key, preference);
	}

	public void setIntValue(String key, int value) {
		Preference preference = new Preference(key, value);
		preferenceMap.put(key, preference);
	}

	public void setStringValue(String key, String value) {
		/*
		 * 1. if the key is already there, update the value in Map and DB. 2.
		 * else insert to Map & DB
		 */

		Preference preference = null;

		// An existing entry keeps its type tag: a key first set with setIntValue stays "int", so
		// getStringValue still returns its default after this update.
		if (preferenceMap.containsKey(key)) {
			preference = preferenceMap.get(key);
			preference.value = value;
			PreferenceDAO.getInstance().update(preference);
		} else {
			preference = new Preference(key, value);
			PreferenceDAO.getInstance().insert(preference);
			preferenceMap.put(key, preference);
		}
	}

	public int getInt(String key, int defValue) {
		int returnValue = defValue;
		if (preferenceMap.containsKey(key)) {
			Preference preference = preferenceMap.get(key);
			if ("int".equals(preference.type)) {
				// Integer.parseInt throws NumberFormatException if the stored text is not a
				// decimal integer.
				returnValue = Integer.parseInt(preference.value);
			}
		}
		return returnValue;
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		boolean returnValue = defValue;
		if (preferenceMap.containsKey(key)) {
			Preference preference = preferenceMap.get(key);
			if ("boolean".equals(preference.type)) {
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text gives false.
				returnValue = Boolean.parseBoolean(preference.value);
			}
		}
		return returnValue;
	}

	public String getStringValue(String key, String defValue) {
		String returnValue = defValue;
		if (preferenceMap.containsKey(key)) {
			Preference preference = preferenceMap.get(key);
			if ("String".equals(preference.type)) {
				returnValue = preference.value;

				if (key.equals(STATS)) {
					Log.d("ConsoliMy", returnValue);
				}
			}
		}
		return returnValue;
	}

	/**
	 * Reports presence whatever the type, so it can be true while a typed getter still returns its
	 * default.
	 */
	public boolean isExists(String key) {
		return preferenceMap.containsKey(key);
	}
}
