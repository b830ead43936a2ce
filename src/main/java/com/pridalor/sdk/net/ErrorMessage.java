/*
 * Holds an error as a title, a code and a message. It is built either from values or by streaming
 * one JSON object from a JsonReader.
 */
package com.pridalor.sdk.net;

import android.util.JsonReader;

import java.io.IOException;

/**
 * An error reported to the listener: one the SDK makes itself, or the server's error JSON
 * {"errorTitle": ..., "errorCode": ..., "errorMessage": ...}.
 */
public class ErrorMessage {

	private String errorTitle;
	private int errorCode;
	private String errorMessage;

	public ErrorMessage(String errorTitle, int errorCode, String errorMessage) {
		this.errorTitle = errorTitle;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * The reader must be positioned at an object. Keys are accepted in any order and unknown keys
	 * are skipped. A missing key leaves the field null, or 0 for the code.
	 */
	public ErrorMessage(JsonReader reader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			String keyName = reader.nextName();
			if ("errorTitle".equals(keyName)) {
				errorTitle = reader.nextString();
			} else if ("errorCode".equals(keyName)) {
				// JsonReader.nextInt also accepts a numeric string such as "400", but it throws
				// for other text.
				errorCode = reader.nextInt();
			} else if ("errorMessage".equals(keyName)) {
				errorMessage = reader.nextString();
			} else {
				reader.skipValue();
			}
		}
		// Consumes the closing brace, which leaves the reader after this object for any caller
		// reading further.
		reader.endObject();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
