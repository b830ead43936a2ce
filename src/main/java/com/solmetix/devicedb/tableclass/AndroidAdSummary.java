/*
 * Carries one row of the ad summary table: ids, four counters, two limits and a Calendar
 * timestamp, each read and written through its own accessor.
 */
package com.solmetix.devicedb.tableclass;

import java.util.Calendar;
import java.util.Date;

public class AndroidAdSummary { 
	private String app_id;
	private String appToPromoteId;
	/**
	 * The int counters start at 0, so an unset counter still satisfies the table's integer not
	 * null columns and is written as zero.
	 */
	private int clicks;
	private int impressions_day;
	private int impressions;
	private int installs;
	private int _id;
	private int max_day;
	private int max_hour;
	private Calendar timestamp;
	
	public String getAppID() {
		return app_id;
	}
	public void setAppID(String appID) {
		this.app_id = appID;
	}
	public String getAppToPromoteId() {
		return appToPromoteId;
	}
	public void setAppToPromoteId(String appToPromoteId) {
		this.appToPromoteId = appToPromoteId;
	}
	public int getClicks() {
		return clicks;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public int getImpressions() {
		return impressions;
	}
	public void setImpressions(int impressions) {
		this.impressions = impressions;
	}
	public int getImpressions_day() {
		return impressions_day;
	}
	public void setImpressions_day(int impressions_day) {
		this.impressions_day = impressions_day;
	}
	public int getInstalls() {
		return installs;
	}
	public void setInstalls(int installs) {
		this.installs = installs;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	/**
	 * Returns null until set_date has run on this object. It returns the held Calendar itself, so
	 * changing that Calendar changes this object's timestamp.
	 */
	public Calendar get_date() {
		return timestamp;
	}
	/**
	 * Takes no argument and always stamps the current local time of the call. A timestamp read
	 * back from the table is restored on the Calendar that get_date() then returns.
	 */
	public void set_date() {
		// The Calendar uses the device's default time zone and locale.
		Calendar cal1 = Calendar.getInstance();
		Date currentDate = new Date();
		cal1.setTime(currentDate);
		this.timestamp = cal1;
	}
	public int get_max_day() {
		return max_day;
	}
	public void set_max_day(int max_day) {
		this.max_day = max_day;
	}
	public int get_max_hour() {
		return max_hour;
	}
	public void set_max_hour(int max_hour) {
		this.max_hour = max_hour;
	}
	
	
}
