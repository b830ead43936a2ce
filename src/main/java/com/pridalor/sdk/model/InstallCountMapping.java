package com.pridalor.sdk.model;

/**
 * One campaign's entry of the stored stats, as read back to credit an install.
 */
public class InstallCountMapping {

	private String campaignID;
	private String packageID;
	private InstallCountSceneStats[] sceneStats;

	public String getCampaignID() {
		return campaignID;
	}

	public void setCampaignID(String campaignID) {
		this.campaignID = campaignID;
	}

	public String getPackageID() {
		return packageID;
	}

	public void setPackageID(String packageID) {
		this.packageID = packageID;
	}

	public InstallCountSceneStats[] getSceneStats() {
		return sceneStats;
	}

	public void setSceneStats(InstallCountSceneStats[] sceneStats) {
		this.sceneStats = sceneStats;
	}
}
