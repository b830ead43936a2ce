/*
 * Runs PridaLorDataSource against a real SQLite file under Robolectric's application context,
 * covering its four tables: device lookup, enabled versions, ad summary and ad status. open() runs
 * before each test. The tests then create, query, update and delete rows only through the data
 * source, except one that edits pridalor.db directly to move a timestamp back a day.
 */
package com.solmetix.devicedb.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solmetix.devicedb.tableclass.AndroidAdStatus;
import com.solmetix.devicedb.tableclass.AndroidDeviceLookup;
import com.solmetix.devicedb.tableclass.AndroidEnabledVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PridaLorDataSourceTest {

	Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new test instance per test, so each test gets its own data source; it must be
	 * opened before use.
	 */
	PridaLorDataSource dataSource = new PridaLorDataSource(context);

	@Before
	public void open() {
		dataSource.open();
	}

	@Test
	public void deviceLookupRowsAreCreatedFoundListedAndDeleted() {
		dataSource.createDeviceData("device-1", "android", "app-1", "secret-1");
		// One device with two app ids gives two rows; the lookup by device plus app returns only
		// the app-2 row.
		dataSource.createDeviceData("device-1", "android", "app-2", "secret-2");

		List<AndroidDeviceLookup> found = dataSource.getDevicesFromAndroidDeviceLookUp("device-1", "app-2");
		assertEquals(1, found.size());
		assertEquals("secret-2", found.get(0).getSecretKey());
		// getDeviceWithId takes the generated row id and returns the same row.
		assertEquals("app-2", dataSource.getDeviceWithId(found.get(0).getId()).getAppId());
		assertEquals(2, dataSource.getAllDevicesFromAndroidDeviceLookUp().size());

		dataSource.deleteDevice(found.get(0));
		assertEquals(1, dataSource.getAllDevicesFromAndroidDeviceLookUp().size());
		assertTrue(dataSource.getDevicesFromAndroidDeviceLookUp("device-1", "app-2").isEmpty());
	}

	@Test
	public void enabledVersionsAreCreatedUpdatedByAppIdAndListed() {
		dataSource.createEnabledVersion("app-1", "3");
		dataSource.createEnabledVersion("app-2", "5");
		// The update is keyed by app id, so app-1 changes from 3 to 4 in place; versions stored
		// from strings come back as ints, in insertion order here.
		dataSource.updateEnabledVersion("app-1", "4");

		List<AndroidEnabledVersion> versions = dataSource.getAllVersions();
		assertEquals(2, versions.size());
		assertEquals("app-1", versions.get(0).getAppId());
		assertEquals(4, versions.get(0).getEnabledVersion());
		assertEquals(5, versions.get(1).getEnabledVersion());
	}

	@Test
	public void adSummaryCountsByPromotedAppAndTellsWhetherItsDateIsToday() {
		// For a promoted app with no row, incrementClicks returns 0 and getTime returns true.
		assertEquals(0, dataSource.incrementClicks("promote-1"));
		assertTrue(dataSource.getTime("promote-1"));

		dataSource.createAdSummaryDataIfNotPresent("app-1", "promote-1", 4, 0, 0, 10, 2, 0);
		// The second create has the same promoted app "promote-1" but another app id, and is
		// skipped; rows are keyed by the promoted app id, so device_exists("app-1") is false.
		dataSource.createAdSummaryDataIfNotPresent("app-2", "promote-1", 0, 0, 0, 10, 2, 0);
		assertEquals(1, dataSource.getAllAdDevices().size());
		assertTrue(dataSource.device_exists("promote-1"));
		assertFalse(dataSource.device_exists("app-1"));

		// Clicks start at 4 from the first create, so the increment gives 5; impressions and
		// installs start at 0, and installs reach 2 after two calls.
		assertEquals(5, dataSource.incrementClicks("promote-1"));
		assertEquals(1, dataSource.incrementImpressions("promote-1"));
		assertEquals(1, dataSource.incrementInstalls("promote-1"));
		assertEquals(2, dataSource.incrementInstalls("promote-1"));
		assertEquals(5, dataSource.getDeviceWith("promote-1").getClicks());
		// getTime is false once the row carries a current timestamp; it turns true again below
		// when that timestamp is 86400000 ms (24 hours) old.
		assertFalse(dataSource.getTime("promote-1"));

		// Writes straight to the table so every ad summary timestamp is set one day earlier.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("pridalor.db").getPath(), null, 0);
		db.execSQL("update androidadsummary set timestamp = ?", new Object[] { System.currentTimeMillis() - 86400000L });
		db.close();
		assertTrue(dataSource.getTime("promote-1"));
	}

	@Test
	public void adStatusRowsMatchIgnoringCaseAndTheLastMatchWins() {
		dataSource.createAdStatusData("promote-1", "publish-1", "secret", "com.example.game", "false", "true");
		// The if-not-present check ignores case, so this upper-case copy is not added; a different
		// publish id is added.
		dataSource.createAdStatusDataIfNotPresent("PROMOTE-1", "Publish-1", "secret", "COM.EXAMPLE.GAME", "false", "true");
		assertEquals(1, dataSource.getAllDevicesFromAndroidAdStatus().size());
		dataSource.createAdStatusDataIfNotPresent("promote-1", "publish-2", "secret", "com.example.game", "false", "true");
		assertEquals(2, dataSource.getAllDevicesFromAndroidAdStatus().size());

		// Updates match the promoted id and package ignoring case; the com.example.other update
		// matches no row, so "maybe" never appears.
		dataSource.updateAdStatusInstalled("promote-1", "COM.EXAMPLE.GAME", "true");
		dataSource.updateAdStatusSearchInService("promote-1", "com.example.game", "false");
		dataSource.updateAdStatusInstalled("promote-1", "com.example.other", "maybe");

		// "Promote-1" matches both rows ignoring case; the row added last (publish-2) is returned,
		// carrying both updates, and an unknown id gives null.
		AndroidAdStatus status = dataSource.appInstalledWith("Promote-1");
		assertEquals("publish-2", status.getAppToPublishId());
		assertEquals("true", status.getInstalled());
		assertEquals("false", status.getSearchInService());
		assertNull(dataSource.appInstalledWith("promote-2"));
	}

	@Test
	public void upgradeDatabaseDropsAndRecreatesTheTables() {
		dataSource.createDeviceData("device-1", "android", "app-1", "secret-1");
		dataSource.createEnabledVersion("app-1", "3");
		dataSource.createAdSummaryDataIfNotPresent("app-1", "promote-1", 0, 0, 0, 10, 2, 0);
		dataSource.createAdStatusData("promote-1", "publish-1", "secret", "com.example.game", "false", "true");

		// upgradeDatabase empties all four tables and leaves them usable, as the insert afterwards
		// shows.
		dataSource.upgradeDatabase();
		assertTrue(dataSource.getAllDevicesFromAndroidDeviceLookUp().isEmpty());
		assertTrue(dataSource.getAllVersions().isEmpty());
		assertTrue(dataSource.getAllAdDevices().isEmpty());
		assertTrue(dataSource.getAllDevicesFromAndroidAdStatus().isEmpty());
		dataSource.createEnabledVersion("app-1", "3");
		assertEquals(1, dataSource.getAllVersions().size());
	}
}
