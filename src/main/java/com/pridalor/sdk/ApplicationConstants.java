package com.pridalor.sdk;

import android.content.Context;

import com.pridalor.sdk.model.ApplicationMode;

/**
 * Values shared across the SDK: set by initPridaLor and the session reply, cleared by onDestroy.
 */
public class ApplicationConstants {
	public static final String sdkVersion = "1.0";
	/**
	 * Folder under external storage that holds the cached campaign images.
	 */
	public static final String ADS_DIR_PATH = "PridaLor/ads";

	public static String appKey;
	public static Context context;
	public static ApplicationMode applicationMode;
	public static String aspectRatio;
	public static String sessionToken;
}
