/*
 * Callback contract the SDK uses to report errors and each interstitial display, close and click.
 */
package com.pridalor.sdk;

public interface PridaLorDelegateInterface {
	public void onError(String errorMsg);
	void didDisplayInterstitial(String location);
	void didCloseInterstitial(String location);
	void didClickInterstitial(String location);
}
