package com.pridalor.sdk;

import static com.pridalor.sdk.StandIn.cached;
import static com.pridalor.sdk.StandIn.preferences;
import static com.pridalor.sdk.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.checkappitup.v2.MainActivity;
import com.example.checkappitup.v2.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	static AdServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void freshProcess() throws Exception {
		StandIn.freshProcess();
		server.bodies().clear();
	}

	@Test
	public void appStartStoresTheSessionAndCachesEachScenesFirstCampaign() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.show1).hasOnClickListeners());

		waitFor(() -> cached("11/1/16_9_image.png").exists() && cached("12/1/16_9_image.png").exists());
		assertTrue(cached("11/frames/close_button.png").exists());
		assertTrue(cached("11/frames/16_9_frame.png").exists());
		assertEquals("token-1", preferences().get("SESSIONTOKEN"));
		assertEquals("Production", preferences().get("APPMOD"));
		assertTrue(preferences().get("CDNPATH").endsWith("/cdn/"));
	}
}
