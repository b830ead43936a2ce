/*
 * Copies a stream to the end in 4096-byte chunks; the method neither closes nor flushes either
 * stream.
 */
package com.pridalor.sdk.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Utils {

	static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}
