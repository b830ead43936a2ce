/*
 * Plain bean with getters and setters for an integer id, an app id string and an enabled version
 * number. It has no database code of its own.
 */
package com.solmetix.devicedb.tableclass;

/**
 * Holds one row of androidenabledversion. _id stays 0 until assigned.
 */
public class AndroidEnabledVersion {
	private int _id;
	private String app_id;
	private int enabledVersion;
	
	public int getId() {
		return _id;
	}
	public void setId(int _id) {
		this._id = _id;
	}
	public String getAppId() {
		return app_id;
	}
	public void setAppId(String app_id) {
		this.app_id = app_id;
	}
	public int getEnabledVersion() {
		return enabledVersion;
	}
	public void setEnabledVersion(int enabledVersion) {
		this.enabledVersion = enabledVersion;
	}
}
