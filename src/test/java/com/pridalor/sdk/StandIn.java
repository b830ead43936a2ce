package com.pridalor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.example.checkappitup.v2.MainActivity;
import com.pridalor.sdk.net.NetworkManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/**
 * Base of the tests against the stand-in ad server: the server for the test class, a device id and
 * a fresh process for each test, and waits on the SDK's background threads.
 */
abstract class StandIn {

	static AdServer server;

	@BeforeClass
	public static void startTheServer() throws IOException {
		server = startServer();
	}

	@AfterClass
	public static void stopTheServer() {
		server.stop();
	}

	/** Plays the device (an ANDROID_ID) and a new process (the SDK's singletons and the server's log cleared). */
	@Before
	public void freshProcess() throws Exception {
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		for (Class<?> type : new Class<?>[] { SDK.class, ApplicationPreferences.class, PridaLorAndroidPlugin.class,
				PridaLorCampaignsManager.class, PridaLorUnityPlugin.class, com.pridalor.sdk.cache.CacheManager.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		server.bodies().clear();
	}

	/** Lets the test's requests and downloads end, so that none reaches into the next test. */
	@After
	public void quiet() throws Exception {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getClass().getName().startsWith(NetworkManager.class.getName()))
				&& tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
	}

	/** Starts the stand-in server on the port of the last one, or on a free port the first time. */
	static AdServer startServer() throws IOException {
		String root = System.getProperty("pridalor.serverRoot", "http://127.0.0.1:0/");
		int port = Integer.parseInt(root.replaceAll(".*:(\\d+)/.*", "$1"));
		AdServer server = new AdServer(port, new File("stubs/adserver/data"));
		System.setProperty("pridalor.serverRoot", server.serverRoot());
		return server;
	}

	/** Launches the demo app and waits until its session is up and scenes 1 and 4 have their files. */
	static ActivityController<MainActivity> startApp() throws Exception {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		waitForSession(SDK.getInstance());
		return app;
	}

	static void waitForSession(SDK sdk) throws Exception {
		Field initialized = SDK.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		waitFor(() -> {
			try {
				return initialized.getBoolean(sdk) && PridaLorCampaignsManager.instance().getCurrentCampaign("1").isFileCached()
						&& PridaLorCampaignsManager.instance().getCurrentCampaign("4").isFileCached();
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of the SDK's preference table, read from the database file. */
	static Map<String, String> preferences() {
		Map<String, String> rows = new HashMap<String, String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("pridalor").getPath(), null, 0);
		Cursor cursor = db.rawQuery("select key, value from preference", null);
		while (cursor.moveToNext()) {
			rows.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		db.close();
		return rows;
	}

	static File cached(String imagePathKey) {
		return new File(context().getCacheDir(), imagePathKey.replace('/', '_'));
	}
}
