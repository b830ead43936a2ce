package com.pridalor.sdk;

/**
 * Codes and descriptions of the errors the SDK reports itself, before any server reply.
 */
public class PridaLorError {
	public static final int Code_NullValuesProvided = 1001;
	public static final String Description_NullValuesProvided = "Context, appKey or deviceID is null";

	public static final int Code_InternetConnectivityError = 1002;
	public static final String Description_InternetConnectivityError = "No internet connection available";
}
