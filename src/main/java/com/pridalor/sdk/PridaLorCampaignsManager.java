/*
 * Keeps the promoted campaigns and groups them by scene. Each scene rotates through its own
 * campaigns and counts requests, impressions, clicks, accidental clicks and installs.
 * updateCampaignsData must run first. It drops campaigns whose app is already on the device,
 * builds a package-to-campaign map and one SceneCampaignManager per scene, sorts each scene's list
 * and asks the cache to fetch each scene's current campaign. Every counter method changes a
 * campaign's per-scene stats and then saves the whole stats JSON to preferences. Impressions
 * advance a scene's rotation, and the current and next lookups read it with wrap-around.
 */
package com.pridalor.sdk;

import android.util.Log;

import com.pridalor.sdk.cache.CacheManager;
import com.pridalor.sdk.model.ApplicationMode;
import com.pridalor.sdk.model.Campaign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PridaLorCampaignsManager {
	private final String TAG = PridaLorCampaignsManager.class.getSimpleName();
	/**
	 * Single shared instance, created lazily by instance() without locking.
	 */
	private static PridaLorCampaignsManager _instance;
	/**
	 * Maps each scene name to its rotation manager. It is replaced wholesale on each data update,
	 * which also resets every rotation index to 0.
	 */
	private HashMap<String, SceneCampaignManager> sceneCampaignManagers = new HashMap<String, SceneCampaignManager>();
	private List<Campaign> campaigns;
	/**
	 * Maps the promoted app's package id to its campaign. It holds only campaigns whose app was
	 * not installed at the last update, and it is null until the first update.
	 */
	private HashMap<String, Campaign> campaignMap = null;

	public static PridaLorCampaignsManager instance() {
		if (_instance == null) {
			_instance = new PridaLorCampaignsManager();
		}
		return _instance;
	}

	private PridaLorCampaignsManager() {
	}

	/**
	 * Rebuilds all per-scene state from a new list. Campaigns whose app is already installed are
	 * dropped. Because campaigns aliases campaignsList, the caller's list is changed too. Must run
	 * before any counter or lookup method, since campaignMap is null until then.
	 */
	public void updateCampaignsData(final List<Campaign> campaignsList) {
		this.campaigns = campaignsList;
		sceneCampaignManagers = new HashMap<String, SceneCampaignManager>();
		SceneCampaignManager sceneCampaignManager = null;
		this.campaignMap = new HashMap<String, Campaign>(campaignsList.size());
		Log.d("ConsoliMy", TAG+" Campaign List size = "+campaigns.size());
		// iterate over a copy so installed campaigns can be removed from the list
		for (Campaign campaign : new ArrayList<Campaign>(campaigns)) {
			// Campaigns whose package is found on the device are neither mapped nor assigned to
			// any scene.
			boolean packageExist = DeviceUtils.isPackageInstalled(campaign.getAppToPromote().getPackageId(), ApplicationConstants.context);
			if (!packageExist) {
				campaignMap.put(campaign.getAppToPromote().getPackageId(), campaign);
				List<String> scenes = campaign.getScenes();
				for (String scene : scenes) {
					sceneCampaignManager = sceneCampaignManagers.get(scene);
					// A manager is created only when a campaign is about to be added to it, so
					// every manager holds at least one campaign.
					if (sceneCampaignManager == null) {
						sceneCampaignManager = new SceneCampaignManager(scene);
						sceneCampaignManagers.put(scene, sceneCampaignManager);
					}
					sceneCampaignManager.addCampaign(campaign);
				}
			} else {
				Log.d("ConsoliMy", TAG+" Campaign app is already instaled");
				// Removes only the first element equal to this campaign from the live list, so
				// that campaign also drops out of stats reporting and resetStats.
				Iterator<Campaign> it = campaigns.iterator();
				while(it.hasNext()) {
					Campaign c = it.next();
					if (c.equals(campaign)) {
						it.remove();
						break;
					}
				}
			}
		}
		// Sorting runs before caching so that each scene caches the first campaign of its sorted
		// order, which sits at index 0.
		sort();
		updateAdsCache();
	}

	private void updateAdsCache() {
		Set<String> keySet = sceneCampaignManagers.keySet();
		SceneCampaignManager sceneCampaignManager = null;
		for (String scene : keySet) {
			sceneCampaignManager = sceneCampaignManagers.get(scene);
			// Each manager holds at least one campaign, so its index lookup cannot miss right
			// after an update.
			sceneCampaignManager.updateAdsCache();
		}
	}

	public String campaignManagerStatsToJSON(String appID) {
		// In Testing mode no stats are built and null is returned, and the counter methods then
		// pass that null to setStats.
		if(ApplicationConstants.applicationMode == ApplicationMode.Testing) {
			return null;
		}
		JSONArray campaignsStatsArray = new JSONArray();
		try {
			for (Campaign campaign : campaigns) {
				JSONObject campaignJSONObject = new JSONObject();
				campaignJSONObject.put("campaignID", campaign.getCampaignId());
				campaignJSONObject.put("packageID", campaign.getAppToPromote().getPackageId()); 
				JSONArray sceneStatsArray = new JSONArray();
				for (String sceneId : campaign.getScenes()) {
					// Assumes the campaign's stats hold an entry for every one of its scenes,
					// because the entry is used without a null check.
					Campaign.SceneStats sceneStats = campaign.getCampaignStats().get(sceneId);
					JSONObject sceneStatsObj = new JSONObject();
					sceneStatsObj.put("sceneID", sceneStats.getSceneID());

					int requests = sceneStats.getRequestCount();
					int impression = sceneStats.getImpressionCount();
					int clicks = sceneStats.getClickCount();
					int accidentalClicks = sceneStats.getAccidentalClickCount();
					int installs = sceneStats.getInstallCount();
					// The order is requests, impressions, clicks, installs, accidental clicks. For
					// example, 10 requests, 4 impressions, 2 clicks, 1 install and 0 accidental
					// clicks give "10,4,2,1,0".
					String eventStats = requests + "," + impression + "," + clicks + "," + installs + "," + accidentalClicks;
					sceneStatsObj.put("eventStats", eventStats);
					Log.d("ConsoliMy", TAG+" eventStats = "+eventStats);
					sceneStatsArray.put(sceneStatsObj);
				}
				campaignJSONObject.put("sceneStats", sceneStatsArray);
				campaignsStatsArray.put(campaignJSONObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return campaignsStatsArray.toString();
	}

	/**
	 * Builds the same shape as campaignManagerStatsToJSON, but every scene reports "0,0,0,0,0";
	 * the stored counters are not touched.
	 */
	public String campaignManagerResetStatsToJSON(String appID) {
		if(ApplicationConstants.applicationMode == ApplicationMode.Testing) {
			return null;
		}
		JSONArray campaignsStatsArray = new JSONArray();
		try {
			for (Campaign campaign : campaigns) {
				JSONObject campaignJSONObject = new JSONObject();
				campaignJSONObject.put("campaignID", campaign.getCampaignId());
				campaignJSONObject.put("packageID", campaign.getAppToPromote().getPackageId());
				JSONArray sceneStatsArray = new JSONArray();
				for (String sceneId : campaign.getScenes()) {
					Campaign.SceneStats sceneStats = campaign.getCampaignStats().get(sceneId);
					JSONObject sceneStatsObj = new JSONObject();
					sceneStatsObj.put("sceneID", sceneStats.getSceneID());

					// create reset stats
					int requests = 0;
					int impression = 0;
					int clicks = 0;
					int accidentalClicks = 0;
					int installs = 0;
					String eventStats = requests + "," + impression + "," + clicks + "," + installs + ","
							+ accidentalClicks;
					sceneStatsObj.put("eventStats", eventStats);
					sceneStatsArray.put(sceneStatsObj);
				}
				campaignJSONObject.put("sceneStats", sceneStatsArray);
				campaignsStatsArray.put(campaignJSONObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return campaignsStatsArray.toString();
	}

	public void increaseInstallCountByOne(String packageID) {
		// Only packages that were not installed at the last update are found here; any other
		// package is ignored.
		Campaign campaign = campaignMap.get(packageID);
		if (campaign != null) {
			Collection<Campaign.SceneStats> sceneStats = campaign.getCampaignStats().values();
			boolean installMarked = false;
			// Credits the first scene, in the stats map's iteration order, that has at least one
			// click. For example, scene A with 0 clicks and scene B with 2 clicks give the install
			// to B.
			for (Campaign.SceneStats sceneStats2 : sceneStats) {
				if (sceneStats2.getClickCount() > 0) {
					sceneStats2.increaseInstallCount();
					installMarked = true;
					break;
				}
			}
			if(!installMarked) {
				// With no clicked scene, the first entry gets the install; this assumes the stats
				// map is not empty.
				sceneStats.iterator().next().increaseInstallCount();
			}
			// Saving after each change keeps the stored stats in step with the in-memory counters.
			ApplicationPreferences.getInstance().setStats(
					campaignManagerStatsToJSON(ApplicationConstants.appKey));
		}
	}

	/**
	 * Zeroes the live counters of every remaining campaign and then stores the zeroed stats.
	 */
	public void resetStats() {
		for (Campaign campaign : campaigns) {
			for (String sceneId : campaign.getScenes()) {
				Campaign.SceneStats sceneStats = campaign.getCampaignStats().get(sceneId);
				sceneStats.resetStats();
			}
		}
		ApplicationPreferences.getInstance().setStats(
				campaignManagerStatsToJSON(ApplicationConstants.appKey));
	}

	public void increaseRequestCountByOne(Campaign campaign, String scene) {
		// The scene must be one of the scenes from the last update, because here and in the other
		// counter and rotation lookups the manager is used without a null check.
		SceneCampaignManager sceneCampaignManager = sceneCampaignManagers
				.get(scene);
		sceneCampaignManager.increaseRequestCountByOne(campaign);
		ApplicationPreferences.getInstance().setStats(
				campaignManagerStatsToJSON(ApplicationConstants.appKey));
	}

	public void increaseClickCountByOne(Campaign campaign, String scene) {
		Log.d("ConsoliMy",TAG+" increaseClickCountByOne scene = "+scene);
		SceneCampaignManager sceneCampaignManager = sceneCampaignManagers
				.get(scene);
		sceneCampaignManager.increaseClickCountByOne(campaign);
		ApplicationPreferences.getInstance().setStats(
				campaignManagerStatsToJSON(ApplicationConstants.appKey));
	}

	public void increaseAccidentalClickCountByOne(Campaign campaign, String scene) {
		SceneCampaignManager sceneCampaignManager = sceneCampaignManagers
				.get(scene);
		sceneCampaignManager.increaseAccidentalClickCountByOne(campaign);
		ApplicationPreferences.getInstance().setStats(
				campaignManagerStatsToJSON(ApplicationConstants.appKey));
	}

	public void increaseImpressionByOne(Campaign campaign, String scene) {
		SceneCampaignManager sceneCampaignManager = sceneCampaignManagers
				.get(scene);
		// Recording an impression also advances this scene's rotation to its next campaign.
		sceneCampaignManager.increaseImpressionByOne(campaign);
		ApplicationPreferences.getInstance().setStats(
				campaignManagerStatsToJSON(ApplicationConstants.appKey));
	}

	public Campaign getCurrentCampaign(String scene) {
		SceneCampaignManager sceneCampaignManager = sceneCampaignManagers
				.get(scene);
		return sceneCampaignManager.getCurrentCampaign();
	}
	
	public Campaign getNextCampaign(String scene) {
		SceneCampaignManager sceneCampaignManager = sceneCampaignManagers
				.get(scene);
		return sceneCampaignManager.getNextCampaign();
	}

	/**
	 * 
	 * @param scene the scene to look up
	 * @return current campaign of the scene whose file is cached, or null if
	 *         the scene is unknown
	 */
	public Campaign getCurrentCampaignForView(String scene)
	{
		// Unlike the other scene lookups, an unknown scene gives null here instead of having its
		// manager dereferenced.
		SceneCampaignManager sceneCampaignManager = sceneCampaignManagers.get(scene);
		if (sceneCampaignManager != null) {
			
			return sceneCampaignManager.getCurrentCampaignForView();
		}
		return null;
	}

	private void sort() {
		Collection<SceneCampaignManager> sceneManagers = this.sceneCampaignManagers.values();
		for (SceneCampaignManager sceneCampaignManager : sceneManagers) {
			sceneCampaignManager.sort();
		}
	}

	/**
	 * Rotates over the campaigns that list this scene and writes each counter to that campaign's
	 * stats entry for this scene.
	 */
	private class SceneCampaignManager {

		private String scene;
		ArrayList<Campaign> campaignsList;
		/**
		 * Grows only on an impression or a skip, so it can exceed the list size; readers reduce it
		 * modulo the size before using it.
		 */
		int currentCampaignIndex = 0;

		public SceneCampaignManager(String scene) {
			this.scene = scene;
			campaignsList = new ArrayList<Campaign>();
			currentCampaignIndex = 0;
		}

		void sort() {
			// Uses the campaigns' natural ordering, so Campaign must be Comparable.
			Collections.sort(campaignsList);
		}

		public void updateAdsCache() {
			// Right after an update the index is 0, so this caches the first campaign in sorted
			// order.
			Campaign currentCampaign = campaignsList.get(currentCampaignIndex);
			CacheManager.getInstance().updateCampaignFileCache(currentCampaign);
		}

		public void addCampaign(Campaign campaign) {
			campaignsList.add(campaign);
		}

		public void increaseClickCountByOne(Campaign campaign) {
			Campaign.SceneStats sceneStats = campaign.getCampaignStats()
					.get(scene);
			sceneStats.increaseClickCount();
		}

		public void increaseAccidentalClickCountByOne(Campaign campaign) {
			Campaign.SceneStats sceneStats = campaign.getCampaignStats()
					.get(scene);
			sceneStats.increaseAccidentalClickCount();
		}

		public void increaseImpressionByOne(Campaign campaign) {
			Campaign.SceneStats sceneStats = campaign.getCampaignStats()
					.get(scene);
			sceneStats.increaseImpressionCount();
			this.moveToNextCampaign();
		}

		public void increaseRequestCountByOne(Campaign campaign) {
			Campaign.SceneStats sceneStats = campaign.getCampaignStats()
					.get(scene);
			sceneStats.increaseRequestCount();
		}

		private void moveToNextCampaign() {
			currentCampaignIndex++;
		}

		public Campaign getNextCampaign() {
			final int campaignsListSize = campaignsList.size();
			// Leaves the index unchanged. For example, with 3 campaigns and index 5, (5+1)%3 gives
			// 0.
			int nextIndex = currentCampaignIndex + 1;
			if (campaignsListSize > 0) {
				nextIndex = nextIndex % campaignsList.size();
				return campaignsList.get(nextIndex);
			}

			return null;
		}

		/**
		 * 
		 * @return current campaign, and if there is no campaign at all return
		 *         null
		 */
		public Campaign getCurrentCampaign() {
			final int campaignsListSize = campaignsList.size();
			Campaign currentCampaign = null;
			if (campaignsListSize > 0) {
				// Stores the reduced index so it stays in range. For example, index 4 with 3
				// campaigns becomes 1.
				currentCampaignIndex = currentCampaignIndex
						% campaignsList.size();
				currentCampaign = campaignsList.get(currentCampaignIndex);
			}
			return currentCampaign;
		}

		/**
		 * 
		 * @return first campaign from the current one on whose file is cached;
		 *         otherwise the last one checked, or null if there is none
		 */
		public Campaign getCurrentCampaignForView() {
			final int campaignsListSize = campaignsList.size();
			Campaign currentCampaign = null;
			if (campaignsListSize > 0) {

				// Tries each campaign at most once, starting at the current one. Each uncached
				// campaign is queued for caching and then skipped.
				for (int c = campaignsListSize; c > 0; c--) {
					currentCampaignIndex = currentCampaignIndex
							% campaignsList.size();
					currentCampaign = campaignsList.get(currentCampaignIndex);
					if (currentCampaign.isFileCached() == true) {
						return currentCampaign;
					}
					CacheManager.getInstance().updateCampaignFileCache(currentCampaign);
					this.moveToNextCampaign();
				}

			}
			// Reached only when no campaign was cached; the index then sits one past the returned
			// campaign.
			return currentCampaign;
		}

	}

}
