/*
 * Hosts a full-screen screen whose buttons drive PridaLorAndroidPlugin interstitial calls, and
 * shows the plugin's callbacks in a text view. onCreate first asks for the storage permissions not
 * yet granted, then sets window flags and the layout, then builds the plugin with this activity as
 * its delegate. The delegate methods write the reported location into textViewJSON. The lifecycle
 * overrides pass stop, back and destroy events on to the plugin, and onStop also sends stats
 * first.
 */
package com.example.checkappitup.v2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridalor.sdk.PridaLorAndroidPlugin;
import com.pridalor.sdk.PridaLorDelegateInterface;

import java.util.ArrayList;

public class MainActivity extends Activity implements PridaLorDelegateInterface {
	
	private final String TAG = MainActivity.class.getName();
	TextView textViewJSON;
	PridaLorDelegateInterface _delegate = null;
	private final String APP_KEY = "YOUR_APP_KEY";
	private ArrayList<String> permissionsToRequest;
	int resultCode = 200;
	PridaLorAndroidPlugin pridaLor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayList<String> permissions = new ArrayList<String>();
		
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		
		// On API levels up to LOLLIPOP_MR1, hasPermission reports every permission as granted, so
		// this list comes back empty and no request is made.
		permissionsToRequest = findUnAskedPermissions(permissions);

		
		//for Marshmallow
		if (permissionsToRequest.size() > 0) {
			this.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
					resultCode);
		}
		
		
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);          
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		_delegate = this;
		
		try {
			// If instance throws, pridaLor keeps its null value.
			pridaLor = PridaLorAndroidPlugin.instance(this, APP_KEY, _delegate);
		} catch (Exception e) {
		}
		
		textViewJSON = findViewById(R.id.textViewJSON);
		
	}
	
	private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
		ArrayList<String> result = new ArrayList<String>();

		for (String perm : wanted) {
			if (!hasPermission(perm)) {
				result.add(perm);
			}
		}

		return result;
	}
	
	private boolean hasPermission(String permission) {
		if (canMakeSmores()) {
			return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
		}
		return true;
	}

	private boolean canMakeSmores() {
		// True from API 23 on, so checkSelfPermission is only called on levels that have runtime
		// permissions.
		return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
	}
	
	/**
	 * The cache handlers preload an interstitial for a location string. The onClick handlers show
	 * one, clearing the text view first so that it holds only what the next callback writes.
	 */
	public void cache1Click(View arg0) {
		pridaLor.loadInterstitial("1");
	}
	
	public void cache2Click(View arg0) {
		pridaLor.loadInterstitial("2");
	}
	
	public void cache3Click(View arg0) {
		pridaLor.loadInterstitial("3");
	}
	
	public void cache4Click(View arg0) {
		pridaLor.loadInterstitial("4");
	}
	
	public void onClick1(View arg0) {
		textViewJSON.setText("");
		Log.d("ConsoliMy", TAG + " onClick1 1");
		pridaLor.showInterstitial("1");
		Log.d("ConsoliMy", TAG + " onClick1 2");
	}
	
	public void onClick2(View arg0) {
		textViewJSON.setText("");
		pridaLor.showInterstitial("2");
	}
	
	public void onClick3(View arg0) {
		textViewJSON.setText("");
		pridaLor.showInterstitial("3");
	}
	
	public void onClick4(View arg0) {
		textViewJSON.setText("");
		// Passes the location string "8", not "4", to showInterstitial.
		pridaLor.showInterstitial("8");
	}
	
	public void onClick5(View arg0) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onPause() {
		Log.d("ConsoliMy", "MainActiviy onPause()");
		super.onPause();
	}
	
	public void sendStatesOnPause(String deviceID) {
		pridaLor.sendStatsOnPause(deviceID);
	}

	@Override
	protected void onStop() {
		Log.d("ConsoliMy", "MainActiviy onStop()");
		// Stats go out with a fixed device id string before pridaLor.onStop and super.onStop run.
		sendStatesOnPause("YOUR_DEVICE_ID");
		pridaLor.onStop();
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		pridaLor.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		pridaLor.onDestroy();
		super.onDestroy();
	}

	@Override
	public void didCloseInterstitial(String location) {
		// Clearing and then setting leaves only the closed location in the view.
		textViewJSON.setText("");
		textViewJSON.setText(location);
	}

	@Override
	public void didClickInterstitial(String location) {
		textViewJSON.setText(location);
	}

	@Override
	public void didDisplayInterstitial(String location) {
		textViewJSON.setText(location);
	}

	@Override
	public void onError(String error) {
		// Errors are only logged, so the text view keeps whatever the last callback wrote.
		Log.d(TAG, "ERROR - " + error);
		
	}

}
