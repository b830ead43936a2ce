/*
 * A plain holder of one scene's five event counters with getters and setters. setEventStats fills
 * all five at once from a comma-separated string.
 */
package com.pridalor.sdk.model;

public class InstallCountSceneStats {

	String sceneID;
	private int requestCount;
	private int impressionCount;
	private int clickCount;
	private int accidentalClickCount;
	private int installCount;
	
	public String getSceneID() {
		return sceneID;
	}

	public void setSceneID(String sceneID) {
		this.sceneID = sceneID;
	}

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	public int getImpressionCount() {
		return impressionCount;
	}

	public void setImpressionCount(int impressionCount) {
		this.impressionCount = impressionCount;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public int getAccidentalClickCount() {
		return accidentalClickCount;
	}

	public void setAccidentalClickCount(int accidentalClickCount) {
		this.accidentalClickCount = accidentalClickCount;
	}

	public int getInstallCount() {
		return installCount;
	}

	public void setInstallCount(int installCount) {
		this.installCount = installCount;
	}
	
	/**
	 * Field order is request, impression, click, install, accidental, so "4,3,2,1,0" gives a
	 * request count of 4 and an accidental count of 0. Fewer than five fields throws
	 * ArrayIndexOutOfBoundsException, a non-integer field throws NumberFormatException, and extra
	 * fields are ignored.
	 */
	public void setEventStats (String eventStats) {
		
		String[]  strArray = eventStats.split(",");
		setRequestCount (Integer.parseInt(strArray[0]));
		setImpressionCount(Integer.parseInt(strArray[1]));
		setClickCount(Integer.parseInt(strArray[2]));
		setInstallCount(Integer.parseInt(strArray[3]));
		setAccidentalClickCount(Integer.parseInt(strArray[4]));
	}

}
