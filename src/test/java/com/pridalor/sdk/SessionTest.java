package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.example.checkappitup.v2.MainActivity;
import com.example.checkappitup.v2.R;
import com.pridalor.sdk.model.ApplicationMode;
import com.pridalor.sdk.net.ResponseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The demo app's session against the stand-in ad server: start, stats on stop, resume, errors,
 * destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends StandIn {

	@Test
	public void appStartStoresTheSessionAndCachesEachScenesFirstCampaign() throws Exception {
		MainActivity activity = startApp().get();

		for (int id : new int[] { R.id.cache1, R.id.cache2, R.id.cache3, R.id.cache4, R.id.show1, R.id.show2, R.id.show3,
				R.id.show4, R.id.button5 }) {
			// Startup must have wired every demo button.
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		}
		assertTrue(server.bodies().get(0).contains("\"appKey\":\"YOUR_APP_KEY\""));
		assertTrue(server.bodies().get(0).contains("\"width\":"));
		// A first start sends the app key and the screen width, and no token because none is
		// stored.
		assertFalse(server.bodies().get(0).contains("sessionToken"));
		assertTrue(cached("11/frames/close_button.png").exists());
		assertTrue(cached("11/frames/16_9_frame.png").exists());
		assertTrue(cached("11/1/16_9_image.png").exists());
		assertTrue(cached("12/1/16_9_image.png").exists());
		// Images are cached flat under keys with '/' replaced by '_'. Under 12 there is an image
		// but no close button.
		assertFalse(cached("12/frames/close_button.png").exists());
		// The reply's token, mode and CDN path are stored as preference rows.
		assertTrue(preferences().get("SESSIONTOKEN").startsWith("token-"));
		assertEquals("Production", preferences().get("APPMOD"));
		assertTrue(preferences().get("CDNPATH").endsWith("/cdn/"));
	}

	@Test
	public void campaignsOfAppsAlreadyInstalledAreDropped() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.rocketrace";
		// The package is installed before start, so the start filters out the campaigns that
		// promote it.
		shadowOf(context().getPackageManager()).installPackage(installed);

		startApp();
		assertFalse(SDK.getInstance().hasInterstitialForScene("3"));
		// With 101 dropped, scene 1's current campaign becomes 102, scene 3 has no interstitial,
		// and 101's image is never downloaded.
		assertEquals(102, PridaLorCampaignsManager.instance().getCurrentCampaign("1").getCampaignId());
		assertFalse(cached("11/1/16_9_image.png").exists());
	}

	@Test
	public void stopSendsTheStoredStatsWithTheStoredTokenThenResetsThem() throws Exception {
		ActivityController<MainActivity> app = startApp();
		app.get().findViewById(R.id.show1).performClick();
		// The request is counted asynchronously, so the test waits for it.
		waitFor(() -> preferences().get("STATS").contains("\"1,0,0,0,0\""));

		String token = preferences().get("SESSIONTOKEN");

		app.pause().stop();
		// The stop's reply replaces the token, so a changed token means that request has finished.
		waitFor(() -> !token.equals(preferences().get("SESSIONTOKEN")));
		String body = server.bodies().get(1);
		assertTrue(body.contains("\"sessionToken\":\"" + token + "\""));
		assertTrue(body.contains("\"stats\":[{\"campaignID\":102,"));
		// The stats carry the token that was current before stop, and 102's entry comes first.
		assertTrue(body.contains("{\"campaignID\":101,\"packageID\":\"com.example.rocketrace\",\"sceneStats\":[{\"sceneID\":\"1\",\"eventStats\":\"1,0,0,0,0\"}"));
		assertFalse(preferences().get("STATS").contains("\"1,0,0,0,0\""));
		// After sending, the entries stay but their counts reset to zeros.
		assertTrue(preferences().get("STATS").contains("{\"sceneID\":\"1\",\"eventStats\":\"0,0,0,0,0\"}"));
	}

	@Test
	public void nextStartInProductionResendsTheStoredStatsWithTheStoredToken() throws Exception {
		ActivityController<MainActivity> first = startApp();
		String firstToken = preferences().get("SESSIONTOKEN");
		first.pause().stop();
		waitFor(() -> !firstToken.equals(preferences().get("SESSIONTOKEN")));
		String token = preferences().get("SESSIONTOKEN");
		// After destroy, the token from the stop's reply is all that links the next start to this
		// one.
		first.destroy();

		startApp();
		String body = server.bodies().get(2);
		assertTrue(body.contains("\"sessionToken\":\"" + token + "\""));
		assertTrue(body.contains("\"stats\":[{"));
		assertFalse(body.contains("\"width\""));
		// In Production the next start resends that token with stats and no width, and then stores
		// a new token.
		assertFalse(token.equals(preferences().get("SESSIONTOKEN")));
	}

	@Test
	public void aStoredTokenInTestingModeStartsAFreshSession() throws Exception {
		startApp().pause().stop().destroy();
		waitFor(() -> server.bodies().size() == 2);
		// The mode is switched after the first session's stop reply, so the stored mode reads
		// Testing at the next start.
		ApplicationPreferences.getInstance().setApplicationMode(ApplicationMode.Testing);

		startApp();
		String body = server.bodies().get(2);
		assertFalse(body.contains("sessionToken"));
		assertFalse(body.contains("stats"));
		// In Testing mode the stored token and stats are ignored, and the start looks like a first
		// start.
		assertTrue(body.contains("\"width\":"));
	}

	@Test
	public void aServerErrorReachesTheDelegateAndMainActivityLogsIt() throws Exception {
		MainActivity activity = startApp().get();

		// Calling instance again reinitializes the SDK; a blank key gets the server's 400 error,
		// which is passed to the delegate.
		PridaLorAndroidPlugin.instance(activity, " ", activity);
		String tag = MainActivity.class.getName();
		waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals("ERROR - 400-appKey is missing")));
	}

	@Test
	public void showAndLoadBeforeTheSessionIsUpDoNothing() throws Exception {
		// With the server down before the activity is built, the session never comes up.
		server.stop();
		try {
			MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
			String tag = MainActivity.class.getName();
			// The failed start reports code 1000 before the buttons are pressed.
			waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("ERROR - 1000-")));
			activity.findViewById(R.id.cache1).performClick();
			activity.findViewById(R.id.show1).performClick();
			assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
			// Without a session no dialog opens and no token is stored.
			assertNull(preferences().get("SESSIONTOKEN"));
		} finally {
			// Restarted in finally because the @AfterClass method stops the shared server.
			server = startServer();
		}
	}

	@Test
	public void backFinishesAndDestroyUnregistersTheLifecycleCallbacksAndClearsTheConstants() throws Exception {
		SensorManager sensors = context().getSystemService(SensorManager.class);
		// An accelerometer is added so that the SDK's single sensor listener can be counted.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<MainActivity> app = startApp();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		// Reflection reads Application's private callback list to see whether SDK.LifecycleHandler
		// is registered.
		Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
		callbacks.setAccessible(true);
		List<?> registered = (List<?>) callbacks.get(app.get().getApplication());
		assertTrue(registered.stream().anyMatch(callback -> callback instanceof SDK.LifecycleHandler));

		app.get().onBackPressed();
		// The back press must finish the activity.
		assertTrue(app.get().isFinishing());
		app.pause().stop().destroy();
		assertFalse(registered.stream().anyMatch(callback -> callback instanceof SDK.LifecycleHandler));
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertNull(ApplicationConstants.appKey);
		assertNull(ApplicationConstants.applicationMode);
		assertNull(ApplicationConstants.aspectRatio);
		// After destroy the handler is unregistered, the sensor listener is removed, and the
		// shared constants are null.
		assertNull(ApplicationConstants.sessionToken);
	}

	@Test
	public void saveResponseWritesReadsBackLogsAndDeletesTheFile() {
		// Writes the reply to ResponseFile, logs what it reads back under the AdSdkDebug tag, and
		// then deletes the file.
		ResponseManager.getInstance().SaveResponse("{\"mode\":\"Production\"}", context());

		assertTrue(ShadowLog.getLogsForTag("AdSdkDebug").stream()
				.anyMatch(log -> log.msg.endsWith("read file \n {\"mode\":\"Production\"}")));
		assertFalse(new File(context().getFilesDir(), "ResponseFile").exists());
	}
}
