/*
 * Parses one campaign from JSON and then acts as its in-memory cache and stats holder.
 * getImagePathKeys lists the image paths this campaign needs, the caller loads each one and hands
 * it back through put, and isCached reports when all required bitmaps are present; clearCache
 * drops them again. Each parsed scene gets its own SceneStats counters, which campaignToJSON
 * writes out as a stats report. compareTo orders campaigns by descending priority.
 */
package com.pridalor.sdk.model;

import android.graphics.Bitmap;
import android.util.JsonReader;
import android.util.Log;

import com.pridalor.sdk.ApplicationConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates information needed for rendering campaign
 */
public class Campaign implements Comparable<Campaign>
{
	private long campaignID;
	private AppToPromote appToPromote;
	/**
	 * Defaults to 1 when the JSON has no "activeCreativeID"; it becomes a segment of the image
	 * path.
	 */
	private long activeCreativeID = 1;
	private int priority = 0;
	private boolean isFileCached = false;
	private boolean isRequestedForDownload = false;

	public static final int TEMPLATE_DEFAULT = 1;
	public static final int TEMPLATE_DOWNLOAD_BUTTON = 2;

	private Bitmap image = null;
	
	public boolean isUsesDefaultFrameImage()
	{
		return appToPromote.getUsesDefaultFrameImage();
	}

	public boolean isUsesDefaultCloseImage()
	{
		return appToPromote.getUsesDefaultCloseImage();
	}

	private Bitmap frame = null;
	private Bitmap closeButton = null;
	
	public boolean isRequestedForDownload()
	{
		return isRequestedForDownload;
	}

	public void setRequestedForDownload(boolean isRequestedForDownload)
	{
		this.isRequestedForDownload = isRequestedForDownload;
	}
	
	public Bitmap getFrame()
	{
		return frame;
	}

	public Bitmap getCloseButton()
	{
		return closeButton;
	}

	public Bitmap getImage()
	{
		return image;
	}

	public void clearCache()
	{
		closeButton = null;
		frame = null;
		image = null;
	}
	
	public boolean isCached()
	{
		// The image is always required, while the frame and close button may be missing when their
		// default flags are set. For example, with usesDefaultFrameImage true, a non-null image
		// and close button give true even though frame is null. This reads appToPromote's flags,
		// so it expects appToPromote to have been parsed.
		return image != null && ( frame != null  || isUsesDefaultFrameImage() ) && ( closeButton != null || isUsesDefaultCloseImage() );
	}
	
	public boolean isFileCached()
	{
		return isFileCached;
	}

	public void setFileCached(boolean isFileCached)
	{
		this.isFileCached = isFileCached;
	}

	public int getPriority()
	{
		return priority;
	}

	private List<String> scenes  = null;
	/**
	 * Both collections stay null until a "scenes" key is parsed, and then they are created
	 * together with the same scene IDs.
	 */
	private HashMap<String, SceneStats> campaignStats;
	
	public HashMap<String, SceneStats> getCampaignStats()
	{
		return campaignStats;
	}

	public long getCampaignId()
	{
		return campaignID;
	}

	public AppToPromote getAppToPromote()
	{
		return appToPromote;
	}

	public List<String> getScenes()
	{
		return scenes;
	}
	
	public Campaign(JsonReader reader) throws IOException
	{
		reader.beginObject();
	    while (reader.hasNext()) {
	    	String keyName = reader.nextName();
	    	
	    	if("activeCreativeID".equals(keyName))
	    	{
	    		activeCreativeID = reader.nextLong();
	    	}
	    	else if("priority".equals(keyName))
	    	{
	    		priority = reader.nextInt();
	    	}
	    	else if("campaignID".equals(keyName))
	    	{
	    		campaignID = reader.nextLong();
	    	}
	    	else if("appToPromote".equals(keyName))
	    	{
	    		appToPromote = new AppToPromote(reader);
	    	}
	    	else if("scenes".equals(keyName))
	    	{
	    		// A repeated "scenes" key replaces the lists built from an earlier one.
	    		scenes = new ArrayList<String>();
	    		campaignStats = new HashMap<String, SceneStats>();
	    		reader.beginArray();
	    		while (reader.hasNext()) {
	    			String sceneId = reader.nextString();
	    			scenes.add(sceneId);
	    			// With a duplicate scene ID the list holds both entries but the map keeps a
	    			// single SceneStats, the one put last.
	    			campaignStats.put(sceneId, new SceneStats(sceneId));
	    		}
	    		reader.endArray();
	    	}
	    	else if("showTemplate".equals(keyName)) {
				// When absent, showTemplate keeps its TEMPLATE_DOWNLOAD_BUTTON default.
				showTemplate = reader.nextInt();
			}
	    	else
	    	{
	    		reader.skipValue();
	    	}
	    }
	    reader.endObject();
	}
	
	public long getActiveCreativeID()
	{
		return activeCreativeID;
	}
	
	/**
	 *  Serializes values for this object to a JSON string
	 */
	public String campaignToJSON()
	{
		// The output has the shape
		// {"campaignID":n,"sceneStats":[{"sceneID":s,"eventStats":[...]}]}, with four events per
		// scene in the order request, impression, click, install. The accidental click count is
		// not written. Scenes follow their parse order.
		JSONObject jsonObject = new JSONObject();
		JSONArray sceneStatsArray;
		
		try {
			
			jsonObject.put("campaignID", this.getCampaignId());
			
			sceneStatsArray = new JSONArray();
			Campaign.SceneStats sceneStats;
			JSONArray eventStatsArray;
			
			for (String sceneId : scenes) {
				
				sceneStats = campaignStats.get(sceneId);
				
				JSONObject sceneStatsObj = new JSONObject();
				sceneStatsObj.put("sceneID", sceneStats.getSceneID());
				eventStatsArray = new JSONArray();
				
				JSONObject eventObj = new JSONObject();
				eventObj.put("eventType", "request");
				eventObj.put("eventCount", sceneStats.getRequestCount());
				eventStatsArray.put(eventObj);
				
				eventObj = new JSONObject();
				eventObj.put("eventType", "impression");
				eventObj.put("eventCount", sceneStats.getImpressionCount());
				eventStatsArray.put(eventObj);
				
				eventObj = new JSONObject();
				eventObj.put("eventType", "click");
				eventObj.put("eventCount", sceneStats.getClickCount());
				eventStatsArray.put(eventObj);
				
				eventObj = new JSONObject();
				eventObj.put("eventType", "install");
				eventObj.put("eventCount", sceneStats.getInstallCount());
				eventStatsArray.put(eventObj);
				
				sceneStatsObj.put("eventStats", eventStatsArray);
				
				sceneStatsArray.put(sceneStatsObj);
			}
			
			jsonObject.put("sceneStats", sceneStatsArray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
	
	/**
	 * Encapsulates statistics for specific campaign, accumulated per scene
	 */
	public class SceneStats 
	{
		private String sceneID;
		private int requestCount;
		private int impressionCount;
		private int clickCount;
		private int accidentalClickCount;
		private int installCount;
		
		public SceneStats(String sceneId)
		{
			this.sceneID = sceneId;
		}
		
		public String getSceneID()
		{
			return sceneID;
		}
	
		public void setSceneID(String sceneID)
		{
			this.sceneID = sceneID;
		}
	
		public int getRequestCount()
		{
			return requestCount;
		}
	
		public void increaseRequestCount()
		{
			// The value is logged before and after the increment.
			Log.d("ConsoliMy", "Campaign requestCount1 = " + this.requestCount);
			this.requestCount++;
			Log.d("ConsoliMy", "Campaign requestCount2 = " + this.requestCount);
		}
	
		public int getImpressionCount()
		{
			return impressionCount;
		}
	
		public void increaseImpressionCount()
		{
			this.impressionCount++;
		}
	
		public int getClickCount()
		{
			return clickCount;
		}
	
		public void increaseClickCount()
		{
			this.clickCount++;
		}
	
		public int getInstallCount()
		{
			return installCount;
		}
	
		public void increaseInstallCount()
		{
			this.installCount++;
		}
	
		public int getAccidentalClickCount()
		{
			return accidentalClickCount;
		}
	
		public void increaseAccidentalClickCount()
		{
			this.accidentalClickCount++;
		}
		
		public void resetStats()
		{
			this.requestCount = 0;
			this.impressionCount = 0;
			this.clickCount = 0;
			this.installCount = 0;
			this.accidentalClickCount = 0;
		}
	}
	
	@Override
	public int compareTo(Campaign anotherCampaign)
	{
		// Returns the other priority minus this one, so higher priority sorts first. For example,
		// this at 1 and the other at 5 gives 4, which places this after the other.
		return anotherCampaign.getPriority() - this.priority;
	}

	/**
	 * Paths are relative and start with the appToPromote ID. The close button path comes first and
	 * the frame path second, each left out when its default flag is set. The creative image path
	 * is always last. With ID 7 and creative 3 the image path is "7/3/" plus the aspect ratio plus
	 * "_image.png".
	 */
	public List<String> getImagePathKeys()
	{
		ArrayList<String> imageURIList = new ArrayList<String>();
		StringBuilder sb;

		sb = new StringBuilder();

		if ( !isUsesDefaultCloseImage() ) {

			sb.append(getAppToPromote().getAppToPromoteID()).append("/");
			sb.append("frames/close_button.png");
			imageURIList.add(sb.toString());
		}

		if ( !isUsesDefaultFrameImage() ) {

			// The builder is cleared so each path starts empty.
			sb.setLength(0);
			sb.append(getAppToPromote().getAppToPromoteID()).append("/");
			sb.append("frames/").append(ApplicationConstants.aspectRatio).append("_frame.png");
			imageURIList.add(sb.toString());
		}

		sb.setLength(0);
		sb.append(getAppToPromote().getAppToPromoteID()).append("/");
		sb.append(activeCreativeID).append("/").append(ApplicationConstants.aspectRatio).append("_image.png");
		imageURIList.add(sb.toString());
		
		return imageURIList;
	}

	public void put(String imagePathKey, Bitmap bitmap)
	{
		// Routes by suffix: "_image.png" ends in "ge.png" and "_frame.png" ends in "me.png". Any
		// other key, including close_button.png, overwrites closeButton.
		if ( imagePathKey.endsWith("ge.png") ) {

			image = bitmap;
		} else if ( imagePathKey.endsWith("me.png") ) {

			frame = bitmap;
		} else {

			closeButton = bitmap;
		}
	}

	/**
	 * Field initializers run before the constructor body, so this default is set first and a
	 * parsed "showTemplate" then overrides it.
	 */
	private int showTemplate = TEMPLATE_DOWNLOAD_BUTTON; // 1=Default, 2=Download Button

	public int getShowTemplate() {
		return showTemplate;
	}
}
