/*
 * Feeds FileCache.saveFile a stream that breaks partway through and checks two outcomes: the
 * IOException reaches the caller, and getFile for the same key points to no file.
 */
package com.pridalor.sdk.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	@Test
	public void aDownloadCutOffPartWayLeavesNoFileToBeTakenForTheImage() {
		FileCache fileCache = new FileCache(RuntimeEnvironment.getApplication());
		InputStream cutOff = new InputStream() {
			int sent = 0;

			@Override
			public int read() throws IOException {
				// The first 100 reads each return byte 1; the 101st throws, as a reset connection
				// would.
				if (sent++ < 100) {
					return 1;
				}
				throw new IOException("connection reset");
			}
		};
		try {
			fileCache.saveFile(cutOff, "11/1/16_9_image.png");
			fail();
		} catch (IOException expected) {
		}
		assertFalse(fileCache.getFile("11/1/16_9_image.png").exists());
	}
}
