/*
 * Checked exception that carries only a message string and no cause.
 */
package com.pridalor.sdk.net;

public class NetworkException extends Exception {

	public NetworkException(String message) {
		super(message);
	}
}
