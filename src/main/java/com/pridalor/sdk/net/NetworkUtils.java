/*
 * Converts between byte streams and strings, using UTF-8 in both directions, so text read in and
 * rebuilt keeps its characters.
 */
package com.pridalor.sdk.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

class NetworkUtils {

	/**
	 * Buffers the whole stream in memory until read returns -1; the stream is not closed here.
	 */
	static String inputStreamToString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString(StandardCharsets.UTF_8.name());
	}

	/**
	 * The returned stream is backed by a fresh byte array and needs no closing.
	 */
	static InputStream stringToInputStream(String string) {
		return new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8));
	}
}
