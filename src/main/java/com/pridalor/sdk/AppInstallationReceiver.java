/*
 * Listens for newly added packages and credits an install to the campaign that promotes that
 * package. When no app key is set yet, the package name is written to a private file instead, and
 * no count changes. A helper returns a package's display label.
 */
package com.pridalor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.FileOutputStream;

public class AppInstallationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// For ACTION_PACKAGE_ADDED the data URI has the form package:<name>, so the
			// scheme-specific part is the bare package name.
			String packageName = intent.getData().getEncodedSchemeSpecificPart();
			Log.d("ConsoliMy", "AppInstallationReceiver packageName = " + packageName);
			if (ApplicationConstants.appKey != null) {
				Log.d("ConsoliMy", "AppInstallationReceiver if");
				PridaLorCampaignsManager.instance().increaseInstallCountByOne(
						packageName);
			} else {
				Log.d("ConsoliMy", "AppInstallationReceiver else");
				String FILENAME = "MyFile";
				FileOutputStream fos = null;
				try {
					// MODE_PRIVATE replaces the file's contents, so only the most recent package
					// name is kept.
					fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
					fos.write(packageName.getBytes());
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private String getApplicationName(Context context, String data, int flags){
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(data, flags);
		} catch (final PackageManager.NameNotFoundException ex) {
			ai = null;
		}
		// Falls back to "(unknown)" when the package manager does not know the package.
		final String applicationName = (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");
		return applicationName;
	}
}
