/*
 * Drives PridaLorUnityPlugin the way Unity's C# side would, using a Robolectric activity, and
 * checks two things: the messages logged under the "UnityPlayer" tag and the session bodies
 * recorded by the local ad server. A full run keeps this order: the plugin from instance() is
 * initialised, the test waits for its session, then scenes are loaded or cached, shown, clicked,
 * paused and destroyed. Calls made before init, or after a refused second init, must show no
 * dialog and post nothing.
 */
package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Plays Unity's C# side: calls the plugin with a Unity activity and reads what reaches the
 * UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest extends StandIn {

	Activity unityActivity;
	PridaLorUnityPlugin plugin;

	@Before
	public void startUnity() throws Exception {
		unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = PridaLorUnityPlugin.instance();
	}

	private static boolean sent(String message) {
		// UnitySendMessage logs "gameObject.method(message)", so
		// "PridaLor.didClickInterstitialEvent(1)" means object PridaLor, method
		// didClickInterstitialEvent, argument 1, and it must match exactly.
		return ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(log -> log.msg.equals(message));
	}

	private Dialog show(int scene) throws Exception {
		// The previous dialog is kept so the wait ends only when a new interstitial dialog has
		// opened, not on an earlier one.
		Dialog before = ShadowDialog.getLatestDialog();
		plugin.showInterstitial(scene);
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void unityRunsASessionThroughThePluginAndGetsEachEvent() throws Exception {
		assertTrue(plugin.init("YOUR_APP_KEY", "device-1", unityActivity, "PridaLor"));
		// waitForSession needs the SDK object, which the plugin keeps in the private field _sdk,
		// so it is read by reflection.
		Field sdk = PridaLorUnityPlugin.class.getDeclaredField("_sdk");
		sdk.setAccessible(true);
		waitForSession((SDK) sdk.get(plugin));

		plugin.loadInterstitialForScene(1);
		waitFor(() -> PridaLorCampaignsManager.instance().getCurrentCampaign("1").isCached());
		// cacheInterstitial takes the scene as a string, while loadInterstitialForScene takes an
		// int; both end in a cached campaign under that scene key.
		plugin.cacheInterstitial("4");
		waitFor(() -> PridaLorCampaignsManager.instance().getCurrentCampaign("4").isCached());
		assertTrue(plugin.hasInterstitial(1));
		assertTrue(plugin.hasInterstitialForScene(4));
		// Scene 8 was never loaded or cached.
		assertFalse(plugin.hasInterstitialForScene(8));

		((ViewGroup) show(1).findViewById(121)).getChildAt(0).performClick();
		// Clicking child 0 of view 121 in scene 1's dialog must have reported both the click and
		// the display.
		assertTrue(sent("PridaLor.didClickInterstitialEvent(1)"));
		assertTrue(sent("PridaLor.didDisplayInterstitialEvent(1)"));

		((ViewGroup) show(4).findViewById(121)).getChildAt(3).performClick();
		// Advances the main looper 600 ms so work posted with a delay after the close click runs
		// before the close event is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(sent("PridaLor.didCloseInterstitialEvent(4)"));

		plugin.pause(true);
		plugin.pause(false);
		assertFalse(plugin.onBackPressed());
		plugin.sendStatsOnPause("device-1");
		// The second recorded body is the one sendStatsOnPause posts; the first came from the
		// session started at init.
		waitFor(() -> server.bodies().size() == 2);
		assertTrue(server.bodies().get(1).contains("{\"sceneID\":\"1\",\"eventStats\":\"1,1,1,0,1\"}"));

		plugin.destroy();
		// destroy clears the app key held in ApplicationConstants.
		assertNull(ApplicationConstants.appKey);
	}

	@Test
	public void aServerErrorReachesUnity() throws Exception {
		// A one-space key is blank after trimming, so the server answers 400 "appKey is missing"
		// and that text reaches Unity; init itself still returns true.
		assertTrue(plugin.init(" ", "device-1", unityActivity, "PridaLor"));
		waitFor(() -> sent("PridaLor.onPridaLorErrorEvent(400-appKey is missing)"));
	}

	@Test
	public void callsBeforeInitDoNothingAndASecondInitFails() throws Exception {
		plugin.showInterstitial(1);
		plugin.loadInterstitialForScene(1);
		plugin.cacheInterstitial("1");
		plugin.pause(true);
		plugin.sendStatsOnPause("device-1");
		plugin.destroy();
		assertFalse(plugin.hasInterstitial(1));
		assertFalse(plugin.hasInterstitialForScene(1));
		assertFalse(plugin.onBackPressed());
		// Runs any posted main-looper work so a dialog opened late would still be caught.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, server.bodies().size());

		assertTrue(plugin.init("YOUR_APP_KEY", "device-1", unityActivity, "PridaLor"));
		// A second init returns false; afterwards _activity is null and showInterstitial must not
		// throw.
		assertFalse(plugin.init("YOUR_APP_KEY", "device-1", unityActivity, "PridaLor"));
		assertNull(plugin._activity);
		plugin.showInterstitial(1);
	}
}
