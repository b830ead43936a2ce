/*
 * Maps image keys to files in one cache directory and stores, deletes or clears those files. The
 * directory is on external storage when it is mounted, and in the app's cache directory otherwise.
 */
package com.pridalor.sdk.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.pridalor.sdk.ApplicationConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		// Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),
					ApplicationConstants.ADS_DIR_PATH);
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		else {
			File[] files = cacheDir.listFiles();
			System.out.println(files);
		}
	}

	/**
	 * The file name is the key with every '/' turned into '_', e.g. "ads/a.png" becomes
	 * "ads_a.png"; keys that differ only by '/' versus '_' share one file.
	 */
	public File getFile(String uri) {
		// Name by hashcode, replaced right below
		String filename = String.valueOf(uri.hashCode());
		// Name by the uri with '/' replaced
		filename = uri.replace('/', '_');
		File f = new File(cacheDir, filename);
		return f;
	}
	
	public void deleteFile(String uri) {
		File f = getFile(uri);
		f.delete();
	}

	public void clear() {
		// Deletion runs on a background AsyncTask, so files may still exist right after clear
		// returns.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				File[] files = cacheDir.listFiles();
				// listFiles returns null when cacheDir is not a readable directory; File.delete
				// also fails on any non-empty subdirectory.
				if (files == null)
					return null;
				for (File f : files) {
					f.delete();
				}
				return null;
			}
		}.execute();
	}

	public void saveFile(byte[] byteArray, String uri) throws IOException {
		File file = getFile(uri);
		// FileOutputStream replaces any existing file with the same name.
		FileOutputStream stream = new FileOutputStream(file);
		stream.write(byteArray);
		stream.close();
	}

	public void saveFile(InputStream inputStream, String uri) throws IOException {
		File file = getFile(uri);
		OutputStream os = new FileOutputStream(file);
		try {
			Utils.CopyStream(inputStream, os);
		} catch (IOException e) {
			// A cut-off download is not kept, so the next update fetches the image again.
			file.delete();
			throw e;
		} finally {
			os.close();
		}
	}

}
