package com.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.checkappitup.v2.MainActivity;
import com.example.checkappitup.v2.R;
import com.pridalor.sdk.model.Campaign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Cache, show, click and close from the demo app's buttons against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest extends StandIn {

	MainActivity app;

	@Before
	public void startTheApp() throws Exception {
		app = startApp().get();
	}

	private Dialog show(int button) throws Exception {
		// The previous dialog is captured so that the wait ends only when a new dialog appears,
		// not on one left from an earlier show.
		Dialog before = ShadowDialog.getLatestDialog();
		app.findViewById(button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog's creative, frame, [download button,] close button, in drawing order. */
	private static View part(Dialog dialog, int index) {
		return ((ViewGroup) dialog.findViewById(121)).getChildAt(index);
	}

	/**
	 * Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
	 */
	private static int bitmapWidth(View imageView) {
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getWidth();
	}

	private String stats() {
		return preferences().get("STATS");
	}

	private String text() {
		return ((TextView) app.findViewById(R.id.textViewJSON)).getText().toString();
	}

	@Test
	public void cacheLoadsTheScenesBitmapsAndFetchesTheNextCampaign() throws Exception {
		Campaign current = PridaLorCampaignsManager.instance().getCurrentCampaign("1");
		// The session fetched the files, but the bitmaps load only when the cache button is
		// pressed.
		assertFalse(current.isCached());

		app.findViewById(R.id.cache1).performClick();
		waitFor(current::isCached);
		assertEquals(320, current.getImage().getWidth());
		assertEquals(340, current.getFrame().getWidth());
		assertEquals(48, current.getCloseButton().getWidth());
		// Caching also fetches the files of the scene's next campaign.
		assertTrue(PridaLorCampaignsManager.instance().getNextCampaign("1").isFileCached());
	}

	@Test
	public void showDisplaysTheHighestPriorityCampaignWithItsFrameAndCloseAndCountsARequest() throws Exception {
		Dialog dialog = show(R.id.show1);

		assertTrue(dialog.isShowing());
		// Three layers: creative, frame and close button.
		assertEquals(3, ((ViewGroup) dialog.findViewById(121)).getChildCount());
		assertEquals(320, bitmapWidth(part(dialog, 0)));
		assertEquals(340, bitmapWidth(part(dialog, 1)));
		assertEquals(48, bitmapWidth(part(dialog, 2)));
		// Showing counts only the first event, the request: "1,0,0,0,0".
		assertTrue(stats().contains("{\"campaignID\":101,\"packageID\":\"com.example.rocketrace\",\"sceneStats\":[{\"sceneID\":\"1\",\"eventStats\":\"1,0,0,0,0\"}"));
	}

	@Test
	public void aCampaignWhoseFilesAnotherCampaignFetchedIsShown() throws Exception {
		// Campaign 103 promotes 101's app with its creative, so its files are on disk before its update runs.
		waitFor(PridaLorCampaignsManager.instance().getCurrentCampaign("3")::isFileCached);
		show(R.id.show3);
		assertTrue(stats().contains("{\"campaignID\":103,\"packageID\":\"com.example.rocketrace\",\"sceneStats\":[{\"sceneID\":\"3\",\"eventStats\":\"1,0,0,0,0\"}"));
	}

	@Test
	public void aCampaignStillShowsAfterTheNextOneFailedToLoadFromDisk() throws Exception {
		app.findViewById(R.id.cache1).performClick();
		waitFor(PridaLorCampaignsManager.instance().getCurrentCampaign("1")::isCached);
		Campaign other = PridaLorCampaignsManager.instance().getCurrentCampaign("4");
		cached("12/1/16_9_image.png").delete();
		app.findViewById(R.id.cache4).performClick();
		waitFor(() -> !other.isFileCached());

		assertEquals(320, bitmapWidth(part(show(R.id.show1), 0)));
	}

	@Test
	public void aSceneWithNoCampaignShowsNothing() throws Exception {
		app.findViewById(R.id.show4).performClick();
		// Idling runs any posted show, so a null dialog means none was ever made.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void clickingTheCreativeCountsAnAccidentalClickAndAnImpressionAndOpensTheStore() throws Exception {
		Campaign shown = PridaLorCampaignsManager.instance().getCurrentCampaign("1");
		Dialog dialog = show(R.id.show1);

		part(dialog, 0).performClick();
		assertFalse(dialog.isShowing());
		// Clicking the creative gives "1,1,1,0,1": request, impression and click are 1, the
		// install is 0 and the fifth count is 1.
		assertTrue(stats().contains("{\"campaignID\":101,\"packageID\":\"com.example.rocketrace\",\"sceneStats\":[{\"sceneID\":\"1\",\"eventStats\":\"1,1,1,0,1\"}"));
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URI carries the referrer and the promoted package id.
		assertEquals("market://details?referrer=pridalor&id=com.example.rocketrace", store.getDataString());
		assertEquals("1", text());
		// campaignToJSON names only the first four counts and omits the fifth.
		assertTrue(shown.campaignToJSON().startsWith("{\"campaignID\":101,\"sceneStats\":[{\"sceneID\":\"1\",\"eventStats\":["
				+ "{\"eventType\":\"request\",\"eventCount\":1},{\"eventType\":\"impression\",\"eventCount\":1},"
				+ "{\"eventType\":\"click\",\"eventCount\":1},{\"eventType\":\"install\",\"eventCount\":0}]}"));
	}

	@Test
	public void closingCountsAnImpressionAndTheNextShowRotatesToTheDownloadTemplate() throws Exception {
		Dialog first = show(R.id.show1);
		part(first, 2).performClick();
		assertEquals("1", text());
		// Closing counts an impression but no click: "1,1,0,0,0".
		assertTrue(stats().contains("{\"sceneID\":\"1\",\"eventStats\":\"1,1,0,0,0\"}"));
		// The dialog is still open right after the close click and is gone after 600 ms of looper
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(first.isShowing());

		Dialog second = show(R.id.show1);
		// The next show uses the template with a "DOWNLOAD NOW" button at index 2, which moves the
		// close button to index 3.
		assertEquals(4, ((ViewGroup) second.findViewById(121)).getChildCount());
		assertEquals(320, bitmapWidth(part(second, 0)));
		assertEquals(340, bitmapWidth(part(second, 1)));
		assertEquals("DOWNLOAD NOW", ((Button) part(second, 2)).getText().toString());
		assertEquals(48, bitmapWidth(part(second, 3)));

		Thread.sleep(600);
		part(second, 2).performClick();
		assertFalse(second.isShowing());
		// The second dialog is campaign 102's, because its store link names 102's package.
		assertEquals("market://details?referrer=pridalor&id=com.example.puzzlebox", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(stats().contains("{\"campaignID\":102,\"packageID\":\"com.example.puzzlebox\",\"sceneStats\":[{\"sceneID\":\"1\",\"eventStats\":\"1,1,1,0,0\"}"));
		// After 102 is shown, scene 1's campaign for view goes back to 101.
		assertEquals(101, PridaLorCampaignsManager.instance().getCurrentCampaignForView("1").getCampaignId());
	}
}
