/*
 * Small device queries used by the SDK: whether a network is connected, the display size in
 * pixels, and whether a package is installed. Each takes the caller's Context, which must not be
 * null.
 */
package com.pridalor.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class DeviceUtils {

	static boolean networkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// must come before isConnected.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Reads the current display metrics, so the width and height swap when the screen is rotated.
	 */
	static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	static int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Flags 0 asks only whether the package exists; NameNotFoundException is how the package
	 * manager reports that it is not installed.
	 */
	static boolean isPackageInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
