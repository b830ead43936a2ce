/*
 * Wraps a SQLite database from DBHelper with insert, query, update and delete methods for the
 * device lookup, enabled version, ad summary and ad status tables. open must run first, because
 * every method uses the database field it sets; before that, reads catch the NullPointerException
 * and return an empty list, while writes throw. Lookups such as getDeviceWith and
 * getAdStatusDeviceWith load every row through a getAll method and filter in Java. The increment
 * and create-if-absent methods are built on those lookups. Each getAll method maps cursor columns
 * by position through a private cursorTo method, so each column array and its mapper must keep the
 * same order.
 */
package com.solmetix.devicedb.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmetix.devicedb.tableclass.AndroidAdStatus;
import com.solmetix.devicedb.tableclass.AndroidAdSummary;
import com.solmetix.devicedb.tableclass.AndroidDeviceLookup;
import com.solmetix.devicedb.tableclass.AndroidEnabledVersion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PridaLorDataSource {
	
	private SQLiteDatabase database;
	private DBHelper dbHelper;

	//Make sure to add all columns for Tables in here!!
	private String[] Columns_AndroidDeviceLookUp = {"_id", "device_id", 
			"device_type", "app_id", 
			"secret_key"};
	
	/**
	 * This order fixes the indexes read in cursorToAndroidEnabledVersion: 0 is _id, 1 is app_id
	 * and 2 is enabledVersion.
	 */
	private String[] Columns_AndroidEnabledVersion = {"_id", "app_id", 
			   "enabledVersion"};
	
	private String[] Columns_AndroidDisabledVersion = {"_id", "app_id", 
			   "app_to_promote_id", "creative_l", "creative_p", 
			   "frame_l", "frame_p", "close_l", 
			   "close_p"};
	
	/**
	 * createAdSummaryData also writes app_id, impressions_day, max_day and max_hour, but this
	 * array leaves them out, so those columns are never read back into AndroidAdSummary.
	 */
	private String[] Columns_AndroidAdSummary = {"_id", "app_to_promote_id", 
			"clicks", "impressions", "installs", 
			"timestamp"};
	
	/**
	 * This order fixes the indexes in cursorToAndroidAdStatus; package_name at index 4 is loaded
	 * into the bundle id.
	 */
	private String[] Columns_AndroidAdStatus= {"_id", "app_to_promote_id", 
			   "app_to_publish_id", "secret_key", "package_name", 
			   "installed", "search_in_service"};
	
	private String[] Columns_AndroidAdImageVersion = {"_id", "app_to_promote_id", 
			   "creative_l", "creative_p", "frame_l", 
			   "frame_p", "close_l", "close_p"};
	
	public PridaLorDataSource(Context context) {
		dbHelper = new DBHelper(context);
		}
	
	/**
	 * Must run before every other method. close releases the helper's database but leaves this
	 * field pointing at it.
	 */
	public synchronized void open() {
		database = dbHelper.getWritableDatabase();
		}
	
	public void close() {
		dbHelper.close();
		}
	
	
	/*
	 * AndroidDeviceLookUp Methods
	 */
	
	public void createDeviceData(String device_id, String device_type, String app_id, String secret_key) {
		
	    ContentValues values_AndroidDeviceLookUp = new ContentValues();
	    values_AndroidDeviceLookUp.put("device_id", device_id);
	    values_AndroidDeviceLookUp.put("device_type", device_type);
	    values_AndroidDeviceLookUp.put("app_id", app_id);
	    values_AndroidDeviceLookUp.put("secret_key", secret_key);

		database.insert("androiddevicelookup", null, values_AndroidDeviceLookUp);
	    }
	
	private AndroidDeviceLookup cursorToAndroidDeviceLookUp(Cursor cursor) {
		AndroidDeviceLookup device = new AndroidDeviceLookup();
		device.setId(cursor.getInt(0));
		device.setDeviceId(cursor.getString(1));
		device.setDeviceType(cursor.getString(2));
		device.setAppId(cursor.getString(3));
		device.setSecretKey(cursor.getString(4));
		return device;
		}
		
	public AndroidDeviceLookup getDeviceWithId(int id) {
		
		List<AndroidDeviceLookup> devices = this.getAllDevicesFromAndroidDeviceLookUp();
		int i = 0;

		// Scans the full table list by position and returns the first row whose id matches.
		while(devices.get(i).getId() != id) {
			i++;
			}
		return devices.get(i);
		}
	
	public List<AndroidDeviceLookup> getDevicesFromAndroidDeviceLookUp(String deviceId, String appId) {
		List<AndroidDeviceLookup> devices = new ArrayList<AndroidDeviceLookup>();
		AndroidDeviceLookup device;

		// A NullPointerException, for example from querying before open, is swallowed, and the
		// list collected so far is returned.
		try {
			// The selection args bind device_id and app_id as parameters, so a row matches only
			// when both values are equal exactly.
			Cursor cursor = database.query("androiddevicelookup", Columns_AndroidDeviceLookUp, "device_id=? and app_id=?", new String[] {deviceId, appId}, null, null, null);
			
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop adds
			// nothing and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				device = cursorToAndroidDeviceLookUp(cursor);
				devices.add(device);
				cursor.moveToNext();
			}
			cursor.close();
			
		} catch (NullPointerException e) {
		} 

		return devices;
	}
	
	public List<AndroidDeviceLookup> getAllDevicesFromAndroidDeviceLookUp() {
		List<AndroidDeviceLookup> devices = new ArrayList<AndroidDeviceLookup>();
		AndroidDeviceLookup device;
		
		try {
			Cursor cursor = database.query("androiddevicelookup", Columns_AndroidDeviceLookUp, null, null, null, null, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				device = cursorToAndroidDeviceLookUp(cursor);
				devices.add(device);
				cursor.moveToNext();
			}
			cursor.close();
			
		} catch (NullPointerException e) {
		} 

		return devices;
	}
	
	public void deleteDevice(AndroidDeviceLookup device) {
		int id = device.getId();
		// The id is appended to the where clause, for example "_id = 7", with no selection args.
		database.delete("androiddevicelookup", "_id" + " = " + id, null);
	}

	
	/*
	 * AndroidEnabledVersion Methods
	 */
	
	public void createEnabledVersion(String app_id, String enabledVersion) {
		
	    ContentValues values_AndroidEnabledVersion = new ContentValues();
	    values_AndroidEnabledVersion.put("app_id", app_id);
	    values_AndroidEnabledVersion.put("enabledVersion", enabledVersion);

		database.insert("androidenabledversion", null, values_AndroidEnabledVersion);
	    }
	
	public void updateEnabledVersion(String app_id, String enabledVersion) {
		
	    ContentValues values = new ContentValues();
	    values.put("enabledVersion", enabledVersion);
	    
		// Changes enabledVersion on every row with that app_id; if no row matches, nothing is
		// inserted.
		database.update("androidenabledversion", values, "app_id=?", new String[] {String.valueOf(app_id)});
	    }
		
	public List<AndroidEnabledVersion> getAllVersions() {
		List<AndroidEnabledVersion> versions = new ArrayList<AndroidEnabledVersion>();
		AndroidEnabledVersion version;
		
		try {			
			Cursor cursor = database.query("androidenabledversion", Columns_AndroidEnabledVersion, null, null, null, null, null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				version = cursorToAndroidEnabledVersion(cursor);
				versions.add(version);
				cursor.moveToNext();
			}
			cursor.close();
			
		} catch (NullPointerException e) {
		}
		
		return versions;
	}
	
	private AndroidEnabledVersion cursorToAndroidEnabledVersion(Cursor cursor) {
		AndroidEnabledVersion version = new AndroidEnabledVersion();
		version.setId(cursor.getInt(0));
		version.setAppId(cursor.getString(1));
		version.setEnabledVersion(cursor.getInt(2));
		return version;
	}
	
	/*
	 * AndroidAdSummary Methods
	 */

	
	private void createAdSummaryData(String appId, String appToPromoteId, int clicks, int impressions, int impressions_day, int max_day, int max_hour,  int installs) {
		
	    ContentValues values_AndroidAdSummary = new ContentValues();
	    
	    
	    // The timestamp is the current time in milliseconds, which cursorToAndroidAdSummary later
	    // restores from index 5.
	    Calendar c1 = Calendar.getInstance();
	    Date date = new Date();
	    c1.setTime(date);
	    
        values_AndroidAdSummary.put("app_id", appId);
	    values_AndroidAdSummary.put("app_to_promote_id", appToPromoteId);
	    values_AndroidAdSummary.put("clicks", clicks);
	    values_AndroidAdSummary.put("impressions", impressions);
	    values_AndroidAdSummary.put("impressions_day", impressions_day);
	    values_AndroidAdSummary.put("max_day", max_day);
	    values_AndroidAdSummary.put("max_hour", max_hour);
	    values_AndroidAdSummary.put("installs", installs);
	    values_AndroidAdSummary.put("timestamp",c1.getTimeInMillis());

		database.insert("androidadsummary", null, values_AndroidAdSummary);
	    }
	
	
	
	/**
	 * Uses getDeviceWith's exact, case-sensitive match on appToPromoteId alone. appId is not
	 * checked, so a second appId with an existing promote id adds no row.
	 */
	public void createAdSummaryDataIfNotPresent(String appId, String appToPromoteId, int clicks, int impressions, int impressions_day, int max_day, int max_hour, int installs) {
		AndroidAdSummary device = this.getDeviceWith(appToPromoteId);
		if(device == null) {
			createAdSummaryData(appId, appToPromoteId, clicks, impressions, impressions_day, max_day, max_hour, installs);
			}
		
		}
	
	/**
	 * Reads the count from the first matching row, adds one and writes it to every row with that
	 * appToPromoteId. For example, clicks of 4 becomes 5 and 5 is returned. With no match, it
	 * returns 0 and writes nothing.
	 */
	public int incrementClicks(String appToPromoteId) {
		
		AndroidAdSummary device = getDeviceWith(appToPromoteId);
		int clicks = 0;

		if(device != null) {
			ContentValues values = new ContentValues();
			clicks = device.getClicks();
			clicks++;
			values.put("clicks", clicks);
			
			database.update("androidadsummary", values, "app_to_promote_id=?", new String[] {String.valueOf(appToPromoteId)});
				
			}
		return clicks;
		}
	
	/**
	 * Works like incrementClicks on the impressions column: it returns the new count, or 0 when no
	 * row matches.
	 */
	public int incrementImpressions(String appToPromoteId) {
		
		AndroidAdSummary device = getDeviceWith(appToPromoteId);
		int impressions = 0;

		if(device != null) {
			ContentValues values = new ContentValues();
			impressions = device.getImpressions();
			impressions++;
			values.put("impressions", impressions);
			
			database.update("androidadsummary", values, "app_to_promote_id=?", new String[] {String.valueOf(appToPromoteId)});
				
			}
		return impressions;
		}
	
	public boolean device_exists(String appToPromoteId) {		
		AndroidAdSummary device = getDeviceWith(appToPromoteId);
		if(device != null) {

			return true;
			}
		else {
			return false;

		}
	}
	

	/*
	 * Returns false if the stored date of the ad is today, true otherwise.
	 */
	public boolean getTime(String appToPromoteId) {		
		AndroidAdSummary device = getDeviceWith(appToPromoteId);
		Calendar newdate = Calendar.getInstance();
		Date date = new Date();		
		newdate.setTime(date);
		Calendar DBTime;
		DBTime =Calendar.getInstance();
	
		if(device != null) {
	
		 
			DBTime = device.get_date();
		// Compares the year and day of year of the stored date with the current date. For example,
		// a row stored at 23:59 one day and checked at 00:01 the next has a different day number,
		// so the method returns true.
		if(DBTime.get(Calendar.YEAR) == newdate.get(Calendar.YEAR) && DBTime.get(Calendar.DAY_OF_YEAR) == newdate.get(Calendar.DAY_OF_YEAR))
		{
				return false;
				}

			else {

				return true;
				}
			}
		else {
			return true;
			}
		}
		
	
	
	/**
	 * Works like incrementClicks on the installs column, returning the new count, or 0 when no row
	 * matches.
	 */
	public int incrementInstalls(String appToPromoteId) {
		
		AndroidAdSummary device = getDeviceWith(appToPromoteId);
		int installs = 0;

		if(device != null) {
			ContentValues values = new ContentValues();
			installs = device.getInstalls();
			installs++;
			values.put("installs", installs);
			
			database.update("androidadsummary", values, "app_to_promote_id=?", new String[] {String.valueOf(appToPromoteId)});
				
			}
		return installs;
		}
		
	/**
	 * Returns the first row whose app_to_promote_id equals appToPromoteId exactly, or null.
	 */
	public AndroidAdSummary getDeviceWith(String appToPromoteId) {
		
		List<AndroidAdSummary> devices = this.getAllAdDevices();
		AndroidAdSummary deviceFromList;
		AndroidAdSummary deviceToReturn = null;

		if(devices.size() > 0) {
			for(int i = 0; i< devices.size() ; i++ ) {
				deviceFromList = devices.get(i);
				// equals is case-sensitive here, while the ad status lookups use equalsIgnoreCase.
				// Each call reads the whole table again.
				if(deviceFromList.getAppToPromoteId().equals(appToPromoteId)) {
					deviceToReturn = deviceFromList;
					break;
				}
			}
		}
		
		return deviceToReturn;
	}
	
	public List<AndroidAdSummary> getAllAdDevices() {
		List<AndroidAdSummary> devices = new ArrayList<AndroidAdSummary>();
		AndroidAdSummary device;
		
		try {
			Cursor cursor = database.query("androidadsummary", Columns_AndroidAdSummary, null, null, null, null, null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				device = cursorToAndroidAdSummary(cursor);
				devices.add(device);
				cursor.moveToNext();
			}
			cursor.close();
		
		} catch (NullPointerException e) {
		}  
		
		return devices;
	}
	
	/**
	 * Reads indexes 0 to 5 of Columns_AndroidAdSummary; timestamp at index 5 is stored in
	 * milliseconds and restored on the row's date.
	 */
	private AndroidAdSummary cursorToAndroidAdSummary(Cursor cursor) {
		AndroidAdSummary device = new AndroidAdSummary();
		device.set_id(cursor.getInt(0));
		device.setAppToPromoteId(cursor.getString(1));
		device.setClicks(cursor.getInt(2));
		device.setImpressions(cursor.getInt(3));
		device.setInstalls(cursor.getInt(4));
		// The row's date is reset with set_date and then moved to the stored milliseconds, which
		// createAdSummaryData took from the clock at insert time.
		device.set_date();
		device.get_date().setTimeInMillis(cursor.getLong(5));
		return device;
	}
	
	/*
	 * AndroidAdStatus Methods
	 */
	
	public void createAdStatusDataIfNotPresent(String appToPromoteId, String appToPublishId, String secretKey, String packageName, String installed, String searchInService) {
		// Matches on the promote id, publish id and package name, ignoring case. secretKey,
		// installed and searchInService are not compared.
		AndroidAdStatus device = getAdStatusDeviceWith(appToPromoteId, appToPublishId, packageName);
		if(device == null) {
			this.createAdStatusData(appToPromoteId, appToPublishId, secretKey, packageName, installed, searchInService);
			}
		}
	
	private AndroidAdStatus getAdStatusDeviceWith(String appToPromoteId, String appToPublishId, String packageName) {
		
		List<AndroidAdStatus> devices = this.getAllDevicesFromAndroidAdStatus();
		AndroidAdStatus deviceToCreate = null;
		
		if(devices.size() > 0) {
			for(AndroidAdStatus device : devices) {
				// The loop has no break, so when several rows match, the last one is returned.
				if(device.getAppToPromoteId().equalsIgnoreCase(appToPromoteId) && device.getAppToPublishId().equalsIgnoreCase(appToPublishId)
						&& device.getBundleId().equalsIgnoreCase(packageName)) {
					deviceToCreate = device;
				}
			}
		}
		
		return deviceToCreate;
		
	}
	
	public void createAdStatusData(String appToPromoteId, String appToPublishId, String secretKey, String packageName, String installed, String searchInService) {
		
	    ContentValues values_AndroidAdStatus = new ContentValues();
	    values_AndroidAdStatus.put("app_to_promote_id", appToPromoteId);
	    values_AndroidAdStatus.put("app_to_publish_id", appToPublishId);
	    values_AndroidAdStatus.put("secret_key", secretKey);
	    values_AndroidAdStatus.put("package_name", packageName);
	    values_AndroidAdStatus.put("installed", installed);
	    values_AndroidAdStatus.put("search_in_service", searchInService);

		database.insert("androidadstatus", null, values_AndroidAdStatus);
	    }
	
	
	public void updateAdStatusInstalled(String appToPromoteId, String packageName, String installed) {
		
		List<AndroidAdStatus> devices = this.getAllDevicesFromAndroidAdStatus();
		AndroidAdStatus deviceToUpdate = null;

		for(AndroidAdStatus device : devices) {
			// The package name only decides whether to write: once any row's package_name matches
			// ignoring case, installed is set on every row whose app_to_promote_id equals
			// appToPromoteId exactly.
			if(device.getBundleId().equalsIgnoreCase(packageName)) {
				deviceToUpdate = device;
				break;
			}
		}
		
		if(deviceToUpdate != null) {
			ContentValues values = new ContentValues();
			values.put("installed", installed);
			database.update("androidadstatus", values, "app_to_promote_id=?", new String[] {String.valueOf(appToPromoteId)});
		}
		
	}
	
	public void updateAdStatusSearchInService(String appToPromoteId, String packageName, String searchInService) {
		
		List<AndroidAdStatus> devices = this.getAllDevicesFromAndroidAdStatus();
		AndroidAdStatus deviceToUpdate = null;

		for(AndroidAdStatus device : devices) {
			// Same two-step rule as updateAdStatusInstalled, applied to the search_in_service
			// column.
			if(device.getBundleId().equalsIgnoreCase(packageName)) {
				deviceToUpdate = device;
				break;
			}
		}
		
		if(deviceToUpdate != null) {
			ContentValues values = new ContentValues();
			values.put("search_in_service", searchInService);
			database.update("androidadstatus", values, "app_to_promote_id=?", new String[] {String.valueOf(appToPromoteId)});
		}
		
	}
	
	public AndroidAdStatus appInstalledWith(String appToPromoteId) {
		
		List<AndroidAdStatus> devices = this.getAllDevicesFromAndroidAdStatus();
		AndroidAdStatus deviceToReturn = null;

		for(AndroidAdStatus device : devices) {
			// With no break, the last row whose promote id matches ignoring case is returned, or
			// null if none matches.
			if(device.getAppToPromoteId().equalsIgnoreCase(appToPromoteId)) {
				deviceToReturn = device;
			}
		}
		
		return deviceToReturn;
	}
	
	public List<AndroidAdStatus> getAllDevicesFromAndroidAdStatus() {
		List<AndroidAdStatus> devices = new ArrayList<AndroidAdStatus>();
		AndroidAdStatus device;

		try{
			Cursor cursor = database.query("androidadstatus", Columns_AndroidAdStatus, null, null, null, null, null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				device = cursorToAndroidAdStatus(cursor);
				devices.add(device);
				cursor.moveToNext();
			}
		cursor.close();
		} catch (NullPointerException e) {
		}  
		return devices;
	}

	
	private AndroidAdStatus cursorToAndroidAdStatus(Cursor cursor) {
		AndroidAdStatus device = new AndroidAdStatus();
		device.set_id(cursor.getInt(0));
		device.setAppToPromoteId(cursor.getString(1));
		device.setAppToPublishId(cursor.getString(2));
		device.setSecretKey(cursor.getString(3));
		device.setBundleId(cursor.getString(4));
		device.setInstalled(cursor.getString(5));
		device.setSearchInService(cursor.getString(6));
		return device;
	}
	
	/*
	 * UPGRADE DATABASE
	 */
	
	public void upgradeDatabase() {
		 // Calls the helper's onUpgrade directly with old version 2 and new version 3 on the
		 // database from open, so open must have run first.
		 dbHelper.onUpgrade(database, 2, 3);
	}

}
