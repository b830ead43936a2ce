/*
 * Carries one row of the device lookup table, pairing a device id and type with an app id and
 * secret key, each field with a plain getter and setter.
 */
package com.solmetix.devicedb.tableclass;

public class AndroidDeviceLookup {
	/**
	 * Stays 0 until set; the table assigns _id itself through autoincrement.
	 */
	private int _id;
	private String device_id;
	private String device_type;
	private String app_id;
	private String secret_key;
	
	public int getId() {
		return _id;
	}
	public void setId(int _id) {
		this._id = _id;
	}
	public String getDeviceId() {
		return device_id;
	}
	public void setDeviceId(String device_id) {
		this.device_id = device_id;
	}
	public String getDeviceType() {
		return device_type;
	}
	public void setDeviceType(String device_type) {
		this.device_type = device_type;
	}
	public String getAppId() {
		return app_id;
	}
	public void setAppId(String app_id) {
		this.app_id = app_id;
	}
	public String getSecretKey() {
		return secret_key;
	}
	public void setSecretKey(String secret_key) {
		this.secret_key = secret_key;
	}
}
