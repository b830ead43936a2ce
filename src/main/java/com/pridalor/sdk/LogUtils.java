/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.pridalor.sdk;

class LogUtils {

	static void Log(String message) {
		android.util.Log.d("PridaLor", message);
	}
}
