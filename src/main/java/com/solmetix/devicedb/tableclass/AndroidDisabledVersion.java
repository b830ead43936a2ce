/*
 * Carries one row of the disabled version table: an app id, the app to promote, and six int
 * version numbers, each stored and returned unchanged by its accessor pair.
 */
package com.solmetix.devicedb.tableclass;

public class AndroidDisabledVersion {
	private int _id;
	private String app_id;
	private String app_to_promote_id;
	/**
	 * The six ints line up with the creative_l through close_p columns, which are int not null, so
	 * an unset one is stored as 0.
	 */
	private int creative_l;
	private int creative_p;
	private int frame_l;
	private int frame_p;
	private int close_l;
	private int close_p;
	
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
	public String getAppToPromoteId() {
		return app_to_promote_id;
	}
	public void setAppToPromoteId(String app_to_promote_id) {
		this.app_to_promote_id = app_to_promote_id;
	}
	public int getCreativeLVersion() {
		return this.creative_l;
	}
	/**
	 * Any int is accepted, including negatives, and nothing checks it against the other versions.
	 */
	public void setCreativeLVersion(int Version) {
		this.creative_l = Version;
	}
	public int getCreativePVersion() {
		return this.creative_p;
	}
	public void setCreativePVersion(int Version) {
		this.creative_p = Version;
	}
	public int getFrameLVersion() {
		return this.frame_l;
	}
	public void setFrameLVersion(int Version) {
		this.frame_l = Version;
	}
	public int getFramePVersion() {
		return this.frame_p;
	}
	public void setFramePVersion(int Version) {
		this.frame_p = Version;
	}
	public int getCloseLVersion() {
		return this.close_l;
	}
	public void setCloseLVersion(int Version) {
		this.close_l = Version;
	}
	public int getClosePVersion() {
		return this.close_p;
	}
	public void setClosePVersion(int Version) {
		this.close_p = Version;
	}
}
