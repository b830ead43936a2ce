/*
 * Holds one lazily created instance along with volatile display-check flags and an activity
 * reference. instance() creates the object on its first call without any locking, and every later
 * call returns that same object.
 */
package com.pridalor.sdk.unity;

import android.app.Activity;

public class PridaLorUnityPlugin {
	
	private static final String TAG 							= "PridaLorUnityPlugin";
	private volatile boolean isChartBoostInitialized 			= false;
	private String gameObjectName = "";
	
	private static PridaLorUnityPlugin _instance;
	public static PridaLorUnityPlugin instance() {
		
		if (_instance == null) {
			_instance = new PridaLorUnityPlugin();
		}
		return _instance;
	}
	
	private volatile boolean hasCheckedWithUnityToDisplayMoreApps;
	private volatile boolean hasCheckedWithUnityToDisplayInterstitial;
	private volatile boolean hasCheckedWithUnityToDisplayRewardedVideo;
	private volatile boolean unityResponseShouldDisplayMoreApps;
	private volatile boolean unityResponseShouldDisplayInterstitial;
	private volatile boolean unityResponseShouldDisplayRewardedVideo;
	
	public void onPause() {
		
	}
	
	/**
	 * Assigned from outside the class, and getActivity only returns it, so it stays null until a
	 * caller sets it.
	 */
	public Activity _activity;
	private Activity getActivity() {
		
		return _activity;
	}

}
