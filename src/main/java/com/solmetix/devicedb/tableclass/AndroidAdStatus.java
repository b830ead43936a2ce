/*
 * Holds the values of one row of the ad status table as plain fields, each with a getter and
 * setter, and does no checking or conversion.
 */
package com.solmetix.devicedb.tableclass;

public class AndroidAdStatus {
	private int _id;
	private String appToPromoteId;
	private String appToPublishId;
	private String secretKey;
	private String bundleId;
	/**
	 * installed and searchInService are Strings because their columns are declared text. Every
	 * column in that table is not null, so a field left at its default null cannot be inserted as
	 * is.
	 */
	private String installed;
	private String searchInService;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getAppToPromoteId() {
		return appToPromoteId;
	}
	public void setAppToPromoteId(String appToPromoteId) {
		this.appToPromoteId = appToPromoteId;
	}
	public String getAppToPublishId() {
		return appToPublishId;
	}
	public void setAppToPublishId(String appToPublishId) {
		this.appToPublishId = appToPublishId;
	}
	public String getBundleId() {
		return bundleId;
	}
	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}
	public String getInstalled() {
		return installed;
	}
	public void setInstalled(String installed) {
		this.installed = installed;
	}
	public String getSearchInService() {
		return searchInService;
	}
	public void setSearchInService(String searchInService) {
		this.searchInService = searchInService;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	
	
}
