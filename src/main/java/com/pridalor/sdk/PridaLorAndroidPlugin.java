package com.pridalor.sdk;

import android.app.Activity;
import android.provider.Settings;

/**
 * The app's entry to the SDK: instance() starts an ad session each time it is called, and the other
 * calls forward to the SDK.
 */
public class PridaLorAndroidPlugin {

	private static PridaLorAndroidPlugin _instance;
	private SDK _sdk = SDK.getInstance();

	public static PridaLorAndroidPlugin instance(Activity activity, String appKey, PridaLorDelegateInterface delegate) {
		if (_instance == null) {
			_instance = new PridaLorAndroidPlugin();
		}
		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		_instance._sdk.initPridaLor(activity, appKey, deviceId, delegate);
		return _instance;
	}

	public void loadInterstitial(String scene) {
		_sdk.loadInterstitialForScene(scene);
	}

	public void showInterstitial(String scene) {
		_sdk.showInterstitial(scene);
	}

	public void sendStatsOnPause(String deviceId) {
		_sdk.sendStatsOnPause(deviceId);
	}

	public void onStop() {
		_sdk.onStop();
	}

	public void onBackPressed() {
		_sdk.onBackPressed();
	}

	public void onDestroy() {
		_sdk.onDestroy();
	}
}
