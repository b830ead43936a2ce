/*
 * Loads campaign images from a CDN into the file cache, and from there into memory.
 * updateCampaignFileCache runs on a background AsyncTask and downloads each image key that has no
 * file yet. The isFileCached and isRequestedForDownload flags keep it from repeating work.
 * cacheCampaign then decodes those files into the campaign, so that at most one campaign holds
 * bitmaps at a time.
 */
package com.pridalor.sdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pridalor.sdk.ApplicationConstants;
import com.pridalor.sdk.ApplicationPreferences;
import com.pridalor.sdk.model.Campaign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class CacheManager {

	private static CacheManager _instance = null;

	public static CacheManager getInstance() {
		if (_instance == null) {
			_instance = new CacheManager();
		}
		return _instance;
	}

	private FileCache fileCache;

	private Campaign cacheCampaign = null;

	/**
	 * ApplicationConstants.context must be set before the first instance is made, because
	 * FileCache uses it to choose its directory.
	 */
	public CacheManager() {
		fileCache = new FileCache(ApplicationConstants.context);
	}

	public void updateCampaignFileCache(final Campaign campaign) {
		if (campaign.isFileCached()) {
			return;
		}
		if (campaign.isRequestedForDownload()) {
			return;
		}
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				List<String> imagePathKeysList = campaign.getImagePathKeys();

				Iterator<String> ite = imagePathKeysList.iterator();
				String imagePathKey = null;
				while (ite.hasNext()) {
					imagePathKey = ite.next();
					File file = fileCache.getFile(imagePathKey);
					// Keys whose file already exists are removed from the list, so only missing
					// images are fetched.
					if (file.exists()) {
						ite.remove();
					}
				}

				if (imagePathKeysList.size() > 0) {
					campaign.setRequestedForDownload(true);

					for (String uri : imagePathKeysList) {

						try {
							// The request URL is the stored CDN path with the image key appended
							// directly, so the path must end where the key's own path begins.
							URL url = new URL(ApplicationPreferences.getInstance().getCDNPath() + uri);
							HttpURLConnection connection = (HttpURLConnection) url.openConnection();
							connection.setDoInput(true);
							connection.connect();
							InputStream input = connection.getInputStream();

							fileCache.saveFile(input, uri);
							input.close();
							connection.disconnect();

						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					campaign.setRequestedForDownload(false);
				}
				// This flag is set even when a download failed. A missing file then makes
				// cacheCampaign catch FileNotFoundException and reset the flag, so the next update
				// tries again.
				campaign.setFileCached(true);

				return null;
			}
		}.execute();

	}

	public void cacheCampaign(Campaign campaign) {
		// Only one campaign keeps bitmaps in memory, and switching campaigns first clears the
		// previous one. A campaign already marked cached returns below without becoming
		// cacheCampaign.
		if (cacheCampaign == campaign) {
			return;
		}
		// remove the existing cache.
		removeCampaignFromCache(cacheCampaign);
		cacheCampaign = null;

		// add the new campaign to cache
		if (campaign.isCached()) {
			return;
		}
		if (campaign.isFileCached()) {
			// start to cache synchronously.
			List<String> imagePathKeysList = campaign.getImagePathKeys();

			for (String imagePathKey : imagePathKeysList) {
				try {
					Bitmap bitmap = getBitmapFromFileCache(imagePathKey);
					campaign.put(imagePathKey, bitmap);
				} catch (Exception e) {
					// Clearing the flag keeps this campaign from becoming cacheCampaign below, and
					// lets updateCampaignFileCache download again.
					campaign.setFileCached(false);
				}
			}

			if (campaign.isFileCached()) {
				cacheCampaign = campaign;
			}

		}

	}

	private Bitmap getBitmapFromFileCache(String imagePathKey) throws FileNotFoundException, IOException {
		File file = fileCache.getFile(imagePathKey);

		FileInputStream fileInputStream = new FileInputStream(file);
		Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
		fileInputStream.close();
		return bitmap;
	}

	public void clearCache() {
		fileCache.clear();
	}

	public void removeCampaignFromCache(Campaign campaign) {
		// cacheCampaign starts null, so the first cacheCampaign call passes null here.
		if (campaign == null) {
			return;
		}
		campaign.clearCache();
	}

}
