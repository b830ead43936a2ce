package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.example.checkappitup.v2.MainActivity;
import com.example.checkappitup.v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * PACKAGE_ADDED broadcasts credit installs to the campaign that promotes the package.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallCreditTest extends StandIn {

	/**
	 * The controller is kept so the tests can drive pause, stop and destroy themselves.
	 */
	ActivityController<MainActivity> app;

	/** Starts the app and clicks the creative of scene 1's campaign 101 (com.example.rocketrace). */
	@Before
	public void clickAnAd() throws Exception {
		app = startApp();
		app.get().findViewById(R.id.show1).performClick();
		// The dialog appears asynchronously; child 0 of view 121 is the creative.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(121)).getChildAt(0).performClick();
	}

	private static void packageAdded(String packageName) {
		// "package:" plus the name is the data form of a real install broadcast. Idling the main
		// looper runs the receiver before the asserts.
		context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Campaign 101's entry after the click, with request, impression and click all at 1. Each test
	 * appends the last two counts, the install count and then the fifth count.
	 */
	private static final String CLICKED = "{\"campaignID\":101,\"packageID\":\"com.example.rocketrace\",\"sceneStats\":[{\"sceneID\":\"1\",\"eventStats\":\"1,1,1,";

	@Test
	public void anInstallDuringASessionIsCreditedToTheClickedSceneAndSentOnStop() throws Exception {
		String before = preferences().get("STATS");
		packageAdded("com.example.unpromoted");
		// A package that no campaign promotes leaves the stats unchanged.
		assertEquals(before, preferences().get("STATS"));

		packageAdded("com.example.rocketrace");
		// The install count, the fourth, is now 1, giving "1,1,1,1,1".
		assertTrue(preferences().get("STATS").contains(CLICKED + "1,1\"}"));

		app.pause().stop();
		// Body 0 is the session start; body 1 is the stats sent on stop.
		waitFor(() -> server.bodies().size() == 2);
		assertTrue(server.bodies().get(1).contains(CLICKED + "1,1\"}"));
	}

	@Test
	public void anInstallWithNoAppKeyIsWrittenToMyFileAndCreditedOnTheNextStart() throws Exception {
		// The stats on stop fail while the server is down, so the click stays in the stored stats.
		server.stop();
		app.pause().stop();
		// MainActivity logs errors as "ERROR - code-message"; this waits for the failed stop to
		// report code 1000.
		waitFor(() -> ShadowLog.getLogsForTag(MainActivity.class.getName()).stream().anyMatch(log -> log.msg.startsWith("ERROR - 1000-")));
		// After destroy the SDK holds no app key, so the next broadcast has no session to credit.
		app.destroy();

		packageAdded("com.example.rocketrace");
		File myFile = new File(context().getFilesDir(), "MyFile");
		// The file holds only the bare package name.
		assertEquals("com.example.rocketrace", new String(Files.readAllBytes(myFile.toPath())));

		// startServer reuses the last port, so the app reaches the new server.
		server = startServer();
		startApp();
		String stats = server.bodies().get(0);
		assertTrue(stats.contains("\"sessionToken\":\"token-"));
		// At the next start the credited install is in the sent stats. The campaign id is now
		// quoted, and a zeroed scene 2 entry follows.
		assertTrue(stats.contains(CLICKED.replace("101", "\"101\"") + "1,1\"},{\"sceneID\":\"2\",\"eventStats\":\"0,0,0,0,0\"}"));
		assertTrue(stats.contains("{\"campaignID\":\"102\",\"packageID\":\"com.example.puzzlebox\",\"sceneStats\":[{\"sceneID\":\"1\",\"eventStats\":\"0,0,0,0,0\"}"));
		// The file is deleted once its install has been credited.
		assertFalse(myFile.exists());
	}
}
