package com.pridalor.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridalor.sdk.cache.CacheManager;
import com.pridalor.sdk.db.DatabaseManager;
import com.pridalor.sdk.db.Persistable;
import com.pridalor.sdk.model.ApplicationMode;
import com.pridalor.sdk.model.Campaign;
import com.pridalor.sdk.model.InstallCountMapping;
import com.pridalor.sdk.model.InstallCountSceneStats;
import com.pridalor.sdk.model.NewAdSessionResponseData;
import com.pridalor.sdk.net.ErrorMessage;
import com.pridalor.sdk.net.NetworkManager;
import com.pridalor.sdk.net.NetworkConstants;
import com.pridalor.sdk.net.NetworkResponseListener;
import com.solmetix.extras.Parameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance. It passes itself as the listener of every request it sends, so
 * responses come back to the NetworkResponseListener methods of this same object.
 */
class SDK implements NetworkResponseListener {
   private final String TAG = "SDK";
    /**
     * Database name and version passed to DatabaseManager.initialize in initPridaLor; both are the
     * same for every init.
     */
    private static final int DB_VERSION = 1;
	private static final String DB_NAME = "pridalor";
    private Context context = null;
    /**
     * Receives the display, click, close and error callbacks. It is null before initPridaLor
     * stores it and after onDestroy, and onError returns early while it is null.
     */
    private PridaLorDelegateInterface _delegate;

    /**
     * Kept so OrientationModule can disable the previous listener before making a new one, and so
     * onDestroy can disable the current one.
     */
    private OrientationEventListener myOrientationEventListener;
	private AppInstallationReceiver appInstallationReceiver=null;

    /**
     * True only between a session response (onStartNewAdSession or onPauseNewAdSession) and the
     * next initPridaLor, sendStatsOnPause or onDestroy; the show, load and has methods check it
     * before doing any work.
     */
    private boolean initialized = false;

    private LifecycleHandler  lifecycleHandler;

    /**
     * Loaded from assets by LoadDefaultBitmaps and used when a campaign says it uses the default
     * close or frame image; each stays null if its asset cannot be opened.
     */
    private Bitmap defaultCloseImage = null;
    private Bitmap defaultFrameImage = null;
    /**
     * Wall-clock milliseconds of the last dialog show, written by saveImpressionTime and read by
     * onAdClick; 0 until the first show.
     */
    private long impressionTime = 0;


    /**
     * Returns true once the session request is handed to NetworkManager, not when the session
     * starts; initialized becomes true only when the response reaches onStartNewAdSession. The
     * context must be an Activity, since it is cast to one to register lifecycle callbacks.
     */
    protected boolean initPridaLor(Context context,String appKey,String deviceId, PridaLorDelegateInterface delegate) {

        Log.d("ConsoliMy","SDK In SDK initPridaLor method called with: appKey:"+appKey);
        // Cleared first so that no ad call runs while the new session is pending, and it also
        // stays false when this call fails below.
        this.initialized = false;

        // _delegate is assigned only further down, so on a first call onError reaches a delegate
        // here only if one was kept from an earlier init; otherwise the caller sees only the false
        // result.
        if (context == null || appKey == null || deviceId == null) {
            Log.d(TAG, "In SDK initPridaLor method called with either Context as null or appKey as null or deviceID as null.");

            onError(new ErrorMessage(PridaLorError.Description_NullValuesProvided,
                                    PridaLorError.Code_NullValuesProvided,
                                    PridaLorError.Description_NullValuesProvided));
            return false;
        }

        // Checked before any state is stored, so a failed call leaves context and delegate as they
        // were.
        if(!DeviceUtils.networkAvailable(context)) {
            onError(new ErrorMessage(PridaLorError.Description_InternetConnectivityError,
                                    PridaLorError.Code_InternetConnectivityError,
                                    PridaLorError.Description_InternetConnectivityError));
            return false;
        }
        this._delegate = delegate;
        this.context = context;
        // Shared with the other SDK classes through ApplicationConstants.
        ApplicationConstants.context = this.context;

        // A new handler is made for each init; onDestroy unregisters the one held in this field.
        lifecycleHandler = new LifecycleHandler();

        ((Activity) this.context).getApplication().registerActivityLifecycleCallbacks(lifecycleHandler);

		IntentFilter intentFilter = new IntentFilter();
		// Filter for package-added broadcasts, handled by AppInstallationReceiver; priority 999
		// ranks this filter among receivers of the same intent.
		intentFilter.setPriority(999);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// The package data scheme is required, otherwise the broadcast is never received.
		intentFilter.addDataScheme("package");

		appInstallationReceiver = new AppInstallationReceiver();
		this.context.registerReceiver(appInstallationReceiver, intentFilter);

		// The campaign cache is cleared on every init, before the database is set up and the
		// session request is sent.
		CacheManager.getInstance().clearCache();
		ArrayList<Class <? extends Persistable>> daoClasses=new ArrayList<Class <? extends Persistable>>();

		daoClasses.add(ApplicationPreferences.PreferenceDAO.class);
		// Only PreferenceDAO is registered; this runs before the ApplicationPreferences reads that
		// follow.
		DatabaseManager.initialize(context, DB_NAME, DB_VERSION,daoClasses);

		// Starts, or restarts, the orientation listener with the context stored above.
		OrientationModule();

		// Get existing session token
		String sessionToken = ApplicationPreferences.getInstance().getSessionToken();

		// Device dimensions
		int screenWidth = DeviceUtils.screenWidth(context);
		int screenHeight = DeviceUtils.screenHeight(context);

		// The stored mode, not the server's, decides the branch below; onStartNewAdSession later
		// compares this value with the mode in the response.
		ApplicationConstants.applicationMode = ApplicationPreferences.getInstance().getApplicationMode();
		Log.d("ConsoliMy", "SDK initPridaLor()1");
		// Resume path: in production with a saved token, the old token and any saved stats go to
		// the server and the screen size is sent as 0 by 0. Any other mode, or a first launch with
		// no token, takes the else branch with the real screen size and no token or stats.
		if (ApplicationConstants.applicationMode == ApplicationMode.Production && sessionToken != null)
        {
            String sessionStats = ApplicationPreferences.getInstance().getStats();
			Log.d("ConsoliMy RR", "SDK sessionStats = " + sessionStats);
           if (sessionStats != null)
           {
			   Log.d("ConsoliMy", "SDK sessionStats not null ");
			   // MyFile in the app's files directory holds a package id; its existence is what
			   // triggers crediting an install in the saved stats.
			   File file = new File(context.getFilesDir(), "MyFile");
			   if (file.exists())
			   {
				   Log.d("ConsoliMy", "SDK file.exists() yes ");
				   try {
					   String line = null;
					   BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
					   // Each line overwrites the one before, so the last line wins: a file with
					   // lines a.b and c.d leaves packageIdInstall as c.d. An empty file leaves it
					   // at its previous value, null on a first init.
					   while ((line = input.readLine()) != null) {
						   packageIdInstall = line;
					   }
					   input.close();
					   Log.d("ConsoliMy", "SDK packageIdInstall = " + packageIdInstall);
				   } catch (IOException e) {
					   e.printStackTrace();
				   }
				   // Deleted after the read attempt, even when reading threw, so the same file is
				   // not read again on a later init.
				   file.delete();

				   // Install counts are rewritten only when the mark file existed. If the stored
				   // stats do not parse, creditInstallInStats returns null and null is sent as the
				   // stats.
				   sessionStats = creditInstallInStats(sessionStats);
				   Log.d("ConsoliMy", "SDK sessionStats = " + sessionStats);

			   }
			   else{Log.d("ConsoliMy", "SDK file not found" );}

           }
			Log.d("ConsoliMy", "SDK if 1" );
            NetworkManager.startNewAdSession(appKey,deviceId,
                    0,
                    0,
                    sessionToken,
                    sessionStats,
                    this,
                    NetworkConstants.REQUESTCODE_START_NEW_AD_SESSION);
        }
        else
        {
			Log.d("ConsoliMy", "SDK else 1" );
            NetworkManager.startNewAdSession(appKey,deviceId,
                                             screenWidth,
                                             screenHeight,
                                             null,
                                             null,
                                             this,
                                             NetworkConstants.REQUESTCODE_START_NEW_AD_SESSION);

			Log.d("ConsoliMy", "SDK else 2" );
        }

        return true;
    }


	/**
	 * Sends the stored stats with the current token under REQUESTCODE_SEND_STATS_ONPAUSE. It does
	 * nothing unless initialized; clearing the flag first makes a second call before the response
	 * return at once, and onPauseNewAdSession sets it back.
	 */
	public void sendStatsOnPause(final String deviceId)
	{
		Log.d("ConsoliMy", "SDK sendStatsOnPause() initialized = " +initialized );
		if (!this.initialized) {
			return;
		}
		this.initialized = false;
		final String sessionStats;
		// Get in-memory session stats
		sessionStats = ApplicationPreferences.getInstance().getStats();

		// Get existing session token
		String sessionToken = ApplicationPreferences.getInstance().getSessionToken();

		// This is the key stored by onStartNewAdSession, so it is null until a session has
		// started.
		final String appKey = ApplicationConstants.appKey;

		if (this.context == null || appKey == null || deviceId == null) {
			onError(new ErrorMessage(PridaLorError.Description_NullValuesProvided,
					PridaLorError.Code_NullValuesProvided,
					PridaLorError.Description_NullValuesProvided));
			// initialized was cleared above and stays false after this return.
			return;
		}
		Log.d("ConsoliMy", "SDK sendStatsOnPause()1");
		NetworkManager.startNewAdSession(appKey, deviceId,
				0,
				0,
				sessionToken,
				sessionStats,
				this,
				NetworkConstants.REQUESTCODE_SEND_STATS_ONPAUSE);


		Log.d("ConsoliMy", "SDK sendStatsOnPause()2");
	}


	// getting values from JSON string on pause stats
	InstallCountMapping[] installCountMappings;

	/**
	 * Rebuilds the saved stats with installs credited. It parses the JSON array into
	 * installCountMappings, then for each entry whose packageID equals packageIdInstall sets the
	 * install count to 1 on each scene whose click count is above zero, and serializes the result
	 * with convertStatsToJSON. Returns null if the JSON does not parse.
	 */
	public String creditInstallInStats(String sessionStats)
	{
		try {

			// Expected shape: an array of objects with campaignID, packageID and sceneStats, where
			// sceneStats is read as a string and parsed again as an array of objects with sceneID
			// and eventStats.
			JSONArray jsonarray = new JSONArray(sessionStats);


			// Stored in the field, replacing the mappings from any earlier call.
			installCountMappings = new InstallCountMapping[jsonarray.length()];
			for (int i = 0; i < jsonarray.length(); i++)
			{
				installCountMappings[i] = new InstallCountMapping();
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				installCountMappings[i].setCampaignID(jsonobject.getString("campaignID"));
				installCountMappings[i].setPackageID(jsonobject.getString("packageID"));


				String sceneStatsJSON = jsonobject.getString("sceneStats");



				JSONArray sceneStatsArray = new JSONArray(sceneStatsJSON);


				InstallCountSceneStats[] sceneStats = new InstallCountSceneStats[sceneStatsArray.length()];

				for (int j = 0; j < sceneStatsArray.length(); j++)
				{
					JSONObject sceneStatsObj = sceneStatsArray.getJSONObject(j);
					sceneStats[j] = new InstallCountSceneStats();
					sceneStats[j].setSceneID(sceneStatsObj.getString("sceneID"));
					sceneStats[j].setEventStats(sceneStatsObj.getString("eventStats"));
				}
				installCountMappings[i].setSceneStats(sceneStats);
				Log.d("ConsoliMy","getSceneID = " + installCountMappings[i].getSceneStats()[0].getSceneID());
				Log.d("ConsoliMy","getClickCount = " + installCountMappings[i].getSceneStats()[0].getClickCount());
			}

		Log.d("ConsoliMy","sdk start loop" );

			for (int i = 0; i < installCountMappings.length; i++)
			{
				Log.d("ConsoliMy","sdk i = " +i );
			  // No entry matches when packageIdInstall is null, since equals(null) is false, so
			  // the stats come back unchanged apart from reformatting. Example: a matching entry
			  // with scene A at 2 clicks and scene B at 0 clicks gets an install count of 1 on A
			  // only.
			  if(installCountMappings[i].getPackageID().equals(packageIdInstall))
				{
					Log.d("ConsoliMy","sdk package compare successfully" );

					InstallCountMapping installCountMapping = installCountMappings[i];
					for (int j = 0; j < installCountMapping.getSceneStats().length; j++)
					{
						if(installCountMapping.getSceneStats()[j].getClickCount() > 0)
						{
							Log.d("ConsoliMy","sdk installCount(1)");
							// Set to 1 rather than incremented, so a scene gets one install per
							// mark file however many clicks it had.
							installCountMapping.getSceneStats()[j].setInstallCount(1);
						}
					}
				}
			}

			Log.d("ConsoliMy","sdk end loop" );
		return convertStatsToJSON(installCountMappings);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	// Converting stats array to string with requirement format

	public String convertStatsToJSON(InstallCountMapping[] installCountMappings)
	{
		JSONArray campaignsStatsArray = new JSONArray();

		try
			{
				for (int i = 0; i < installCountMappings.length; i++)
				{
					JSONObject campaignJSONObject = new JSONObject();
					campaignJSONObject.put("campaignID", installCountMappings[i].getCampaignID());
					campaignJSONObject.put("packageID", installCountMappings[i].getPackageID());
					JSONArray sceneStatsArray = new JSONArray();
					for (int j = 0; j < installCountMappings[i].getSceneStats().length; j++)
					{
						InstallCountSceneStats sceneStats = installCountMappings[i].getSceneStats()[j];

						JSONObject sceneStatsObj = new JSONObject();
						sceneStatsObj.put("sceneID", sceneStats.getSceneID());

						int requests = sceneStats.getRequestCount();
						int impression = sceneStats.getImpressionCount();
						int clicks = sceneStats.getClickCount();
						int accidentalClicks = sceneStats.getAccidentalClickCount();
						int installs = sceneStats.getInstallCount();


						// Fixed order of requests, impressions, clicks, installs, accidental
						// clicks: 3 requests, 2 impressions, 1 click, 1 install and 0 accidental
						// clicks give 3,2,1,1,0.
						String eventStats = requests + "," + impression + "," + clicks + "," + installs +"," + accidentalClicks;
						sceneStatsObj.put("eventStats", eventStats);
						Log.d("ConsoliMy","convert into string eventStats = " + eventStats);

						sceneStatsArray.put(sceneStatsObj);
           				}
				campaignJSONObject.put("sceneStats", sceneStatsArray);

				campaignsStatsArray.put(campaignJSONObject);
					}
				}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
				// Also reached after a JSONException, returning the entries built so far; an empty
				// input array gives [].
				return campaignsStatsArray.toString();
	}

	/**
	 * Creates the one shared instance on the first call; later calls return the same object, whose
	 * fields carry state across init and destroy.
	 */
	public static SDK getInstance() {
		if (instance == null) {
			instance =new SDK();
		}
		return instance;
	}

    /**
     * Must run after ApplicationConstants.aspectRatio is set, because the frame asset name is
     * built from it: a value r opens r_frame.png. An IOException leaves that bitmap as it was,
     * null on a first load.
     */
    public void LoadDefaultBitmaps() {
        AssetManager assetManager = this.context.getAssets();
        InputStream istr;
        try {
            Log.d(TAG, "Loading from assets: "+ApplicationConstants.aspectRatio+"_frame.png" );
            istr = assetManager.open(ApplicationConstants.aspectRatio+"_frame.png");
            defaultFrameImage = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        try {
            Log.d(TAG, "Loading from assets: close_button.png" );
            istr = assetManager.open("close_button.png");
            defaultCloseImage = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
    }

    /**
     * Success callback for a session request. It deletes files when the server's mode differs from
     * the stored one, stores key, mode, aspect ratio, CDN path and token, clears the saved stats,
     * loads campaigns and default bitmaps, and only then marks the SDK ready.
     */
    @Override
    public void onStartNewAdSession(String appKey,NewAdSessionResponseData newAdSessionResponseData)
    {
		Log.d("ConsoliMy","SDK onStartNewAdSession1");
		// ApplicationConstants.applicationMode still holds the stored mode read in initPridaLor,
		// so this detects a mode switch before the line below overwrites it.
		if (ApplicationConstants.applicationMode!= newAdSessionResponseData.getApplicationMode())
        {
			Log.d("ConsoliMy","SDK onStartNewAdSession delete files");
			FileUtils.deleteFiles();

        }

        ApplicationConstants.appKey = appKey;
        ApplicationConstants.applicationMode = newAdSessionResponseData.getApplicationMode();
        // Set before LoadDefaultBitmaps, which builds the frame asset name from it.
        ApplicationConstants.aspectRatio = newAdSessionResponseData.getAspectRatio();

		ApplicationPreferences.getInstance().setCDNPath(newAdSessionResponseData.getCdnPath());
		ApplicationPreferences.getInstance().setApplicationMode(newAdSessionResponseData.getApplicationMode());
		ApplicationPreferences.getInstance().setSessionToken(newAdSessionResponseData.getSessionToken());
		ApplicationPreferences.getInstance().setStats(null);


        PridaLorCampaignsManager.instance().updateCampaignsData(newAdSessionResponseData.getCampaigns());

        LoadDefaultBitmaps();

        // Set last so the ad methods find campaigns and bitmaps already in place.
        this.initialized = true;
    	Log.d(TAG,"ConsoliAds AdNetwork SDK Initialized");


    }

    /**
     * Reply to the pause stats upload: keeps the new token, resets the in-memory counters through
     * resetStats, and makes the SDK ready again after sendStatsOnPause cleared the flag.
     */
    @Override
    public void onPauseNewAdSession(String appKey, NewAdSessionResponseData newAdSessionResponseData)
    {
		Log.d("ConsoliMy","SDK onPauseResponse1");

		ApplicationPreferences.getInstance().setSessionToken(newAdSessionResponseData.getSessionToken());
		PridaLorCampaignsManager.instance().resetStats();

       	this.initialized = true;

	}

    /**
     * Checks the network, then readiness, then whether the scene has a current campaign; a miss at
     * any step only logs, or reports an error when there is no network. A cached campaign is shown
     * at once; otherwise it is cached on a background thread and shown from onPostExecute.
     */
    public void showInterstitial(final String scene){

        Log.d(TAG,"showing Interstitial of SDK with scenID:"+scene);


		if(!DeviceUtils.networkAvailable(context)) {
			onError(new ErrorMessage(PridaLorError.Description_InternetConnectivityError,
									PridaLorError.Code_InternetConnectivityError,
									PridaLorError.Description_InternetConnectivityError));
			Log.d("ConsoliMy","SDK showInterstitial network not available.");
			return;
		}
        if (this.initialized)
        {
            final Campaign currentCampaign = PridaLorCampaignsManager.instance().getCurrentCampaignForView(scene);
            if (currentCampaign != null)
            {
                // Cached path: prefetch the next campaign, count the request, show, then call
                // loadInterstitialForScene, which prefetches again from whatever campaign is
                // current after the show.
                if (currentCampaign.isCached())
                {
						Campaign nextCampaign = PridaLorCampaignsManager.instance().getNextCampaign(scene);
						// Reference comparison: a next campaign that is the same object as the
						// current one is not cached again.
						if (nextCampaign != null && nextCampaign != currentCampaign)
						{
							CacheManager.getInstance().updateCampaignFileCache(nextCampaign);
						}

					//increase request count
					PridaLorCampaignsManager.instance().increaseRequestCountByOne(currentCampaign,scene);
					showAdWithTemplate(currentCampaign,scene);
                    loadInterstitialForScene(scene);
                }
                else
                {
                    //if campaign not cached, cache it and then show it.

                    Log.d("ConsoliMy","SDK Ad not loaded, loading ad");
                    // doInBackground caches off the UI thread; onPostExecute runs on the UI
                    // thread, where the dialog has to be built and shown.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
							Log.d("ConsoliMy","SDK showInterstitial doInBackground");


							CacheManager.getInstance().cacheCampaign(currentCampaign);
                            return null;
                        }
                        @Override
                        protected void onPostExecute(Void result)
						{

							Log.d("ConsoliMy","SDK onPostExecute result = " + result);
							//increase request count
							PridaLorCampaignsManager.instance().increaseRequestCountByOne(currentCampaign,scene);
							// The request count and the show wait until caching finishes, and the
							// next campaign is prefetched only after the dialog is up.
							showAdWithTemplate(currentCampaign, scene);

								Campaign nextCampaign = PridaLorCampaignsManager.instance().getNextCampaign(scene);
								if (nextCampaign != null && nextCampaign != currentCampaign)
								{
									CacheManager.getInstance().updateCampaignFileCache(nextCampaign);
									Log.d("ConsoliMy","SDK onPostExecute if");
								}

                        }
                    }.execute();
                }
            }
            else
            {
                Log.d(TAG,"hasInterstitialForScene result: False");
            }
        }
        else
        {
            Log.d(TAG,"ConsoliAds ad network SDK is not initialized");

        }
    }

    /**
     * True when ready and the scene has a current campaign; it does not check whether that
     * campaign is cached, so showInterstitial may still have to download it first.
     */
    public boolean hasInterstitialForScene(String scene){

        if (this.initialized)
        {
					Campaign currentCampaign = PridaLorCampaignsManager.instance().getCurrentCampaignForView(scene);
					if (currentCampaign != null)
					{
						return true;
					}
        }

        return false;
    }

    /**
     * Same caching as showInterstitial without showing: a cached current campaign only triggers a
     * prefetch of the next one, while an uncached one is cached in the background before the next
     * one is prefetched.
     */
    public void loadInterstitialForScene(final String scene){

        if (!this.initialized) {
            Log.d(TAG,"ConsoliAds ad network SDK is not initialized");

            return;
        }

		final Campaign currentCampaign = PridaLorCampaignsManager.instance().getCurrentCampaignForView(scene);
		if (currentCampaign != null)
		{
			if (currentCampaign.isCached())
			{
				//Cache next campaign
					Campaign nextCampaign = PridaLorCampaignsManager.instance().getNextCampaign(scene);
					if (nextCampaign != null && nextCampaign != currentCampaign)
					{
						CacheManager.getInstance().updateCampaignFileCache(nextCampaign);
					}
			}
			else
			{
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						CacheManager.getInstance().cacheCampaign(currentCampaign);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
            //cache next campaign
						Campaign nextCampaign = PridaLorCampaignsManager.instance().getNextCampaign(scene);
						if (nextCampaign != null && nextCampaign != currentCampaign) {
							CacheManager.getInstance().updateCampaignFileCache(nextCampaign);
            }

          }
                }.execute();
            }
		}
		else
		{
			Log.d(TAG,"hasInterstitialForScene result: False");
		}
	}

	/**
	 * Called when the dialog is left through close, an image tap or the download button, not when
	 * it appears. The counter rises only in production mode, but the delegate is told in every
	 * mode.
	 */
	protected void onAdImpression(Campaign campaign,String scene)
	{
		if (ApplicationConstants.applicationMode== ApplicationMode.Production){
			PridaLorCampaignsManager.instance().increaseImpressionByOne(campaign,scene);
		}
			_delegate.didDisplayInterstitial(scene);
	}

	/**
	 * Time since the last saveImpressionTime decides accidental clicks: shown at 10,000 ms and
	 * clicked at 10,300 ms gives 300, under 500, so both the click and accidental counts rise; a
	 * click at 10,600 gives 600 and only the click counts. Counting happens only in production
	 * mode.
	 */
	protected void onAdClick(Campaign campaign, String scene)
	{

		long timeMillisecondsClickEvent = System.currentTimeMillis();
		Log.d("SDK","Click received TIME: "+timeMillisecondsClickEvent);
		long timeDifference = timeMillisecondsClickEvent - impressionTime;
		Log.d("SDK","TIME Difference: "+timeDifference);
		
		if (ApplicationConstants.applicationMode== ApplicationMode.Production){
			Log.d("SDK","Increasing click count by one");
			PridaLorCampaignsManager.instance().increaseClickCountByOne(campaign, scene);
			// A click shortly after the impression counts as accidental
			if (timeDifference < 500){
				PridaLorCampaignsManager.instance().increaseAccidentalClickCountByOne(campaign,scene);
				Log.d("SDK","Increasing accidental click count");

			}
		}
		_delegate.didClickInterstitial(scene);

	}


    /**
     * Builds a sensor-driven listener that rounds each reading to 0, 90, 180 or 270 degrees and
     * keeps the latest; it is enabled only when the device can detect orientation.
     */
    protected void OrientationModule() {
        // A listener from an earlier init is stopped before it is replaced.
        if (myOrientationEventListener != null) {
            myOrientationEventListener.disable();
        }
        myOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            int mAlwaysChangingPhoneOrientation = 0;
            @Override
            public void onOrientationChanged(int orientation) {
                // orientation unknown (device flat), ignore
                if(orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                //我们将转轴方向分为以下四种,with correction*: 0,90,180,270
                int newOrientation = 0;
                //考虑到人拿着手机过程中造成的抖动,我们将正负45度的结果都定为同一种情况
                if(orientation >= 45 && orientation <= 315) {
                    if(orientation < 135) {
                        newOrientation = 90;
                    } else if(orientation < 225) {
                        newOrientation = 180;
                    } else {
                        newOrientation = 270;
                    }
                }
                // The latest bucket is stored in the listener's own field.
                if(mAlwaysChangingPhoneOrientation!=newOrientation)
                {
                    mAlwaysChangingPhoneOrientation = newOrientation;
                }
            }

        };
        if (myOrientationEventListener.canDetectOrientation()) {
            myOrientationEventListener.enable();
        }

    }

	/**
	 * Reports a failure to the delegate as the error code and message joined by a hyphen; does
	 * nothing while no delegate is set.
	 */
	@Override
    public void onError(ErrorMessage errorMessage) {
        if (_delegate == null) {
            return;
        }
        _delegate.onError(errorMessage.getErrorCode()+"-"+errorMessage.getErrorMessage());
    }



	/**
	 * Campaigns with TEMPLATE_DOWNLOAD_BUTTON get the dialog with a download button; every other
	 * template value gets the plain dialog.
	 */
	private void showAdWithTemplate(Campaign campaign, String scene )
	{
		switch (campaign.getShowTemplate())
		{
            case Campaign.TEMPLATE_DOWNLOAD_BUTTON:
            {
                showInterstitialDialogWithDownloadButton(campaign,scene);
                break;
            }
			default:
				showInterstitialDialog(campaign, scene);
				break;
		}

	} // end of  showAdWithTemplate method

	/**
	 * Builds a non-cancelable full-screen translucent dialog: the creative centred, the frame
	 * centred over it and the close button pinned to the frame's top-right corner. Returns without
	 * showing when the campaign has no image. Tapping the image counts a click and an impression,
	 * dismisses and opens the store; tapping close counts an impression, tells the delegate and
	 * fades out before dismissing.
	 */
	private void showInterstitialDialog(final Campaign campaign,final String scene)
	{
		LogUtils.Log("Show Dialog Called");

        RelativeLayout mainLayout = new RelativeLayout(context);
        RelativeLayout frameLayout = new RelativeLayout(context);
		ImageView frameView = new ImageView(context);
        ImageView imageView = new ImageView(context);
		ImageView closeButtonView = new ImageView(context);

            // The ids let the ALIGN_TOP and ALIGN_RIGHT rules below point at frameView; the
            // download-button variant uses the same ids.
            frameLayout.setId(121);
            frameView.setId(1122);
            imageView.setId(3210);
            RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams frameLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            frameLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            frameLayout.setLayoutParams(frameLayoutParam);

            RelativeLayout.LayoutParams frameViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            frameViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            frameView.setLayoutParams(frameViewParam);

            RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(imageViewParam);


        // Close button size in pixels by screen density: low 40, medium 50 with a 30-pixel right
        // margin, high 100, extra-high 120; any other density keeps this 100 by 100 default.
        RelativeLayout.LayoutParams closeButtonViewParam = new RelativeLayout.LayoutParams(100, 100);

        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {

            case (DisplayMetrics.DENSITY_LOW):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(40, 40);
                break;
            }
            case (DisplayMetrics.DENSITY_MEDIUM):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(50, 50);
                closeButtonViewParam.rightMargin = 30;
                break;
            }
            case (DisplayMetrics.DENSITY_HIGH):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(100, 100);
                break;
            }
            case (DisplayMetrics.DENSITY_XHIGH):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(120, 120);
                break;
            }
        }

        // Anchored to the frame's top and right edges, so the button sits inside the frame's
        // top-right corner whatever the frame's size.
        closeButtonViewParam.addRule(RelativeLayout.ALIGN_TOP, frameView.getId());
        closeButtonViewParam.addRule(RelativeLayout.ALIGN_RIGHT, frameView.getId());
        closeButtonViewParam.leftMargin = 0;
        closeButtonView.setLayoutParams(closeButtonViewParam);


            // Setting Bitmaps

            Bitmap imageBitmap = campaign.getImage();

            if (imageBitmap == null)
            {
	            Log.d(TAG, "Can not show ad, image not found");
                return;
            }
            Bitmap frameBitmap = null;
            Bitmap closeButtonBitmap = null;
            // Per-campaign choice between the bundled default and the campaign's own image; the
            // default is null if LoadDefaultBitmaps could not open the asset.
            if (campaign.isUsesDefaultFrameImage()) {
                frameBitmap = defaultFrameImage;
            } else {
                frameBitmap = campaign.getFrame();
            }

            if (campaign.isUsesDefaultCloseImage()) {
                closeButtonBitmap = defaultCloseImage;
            } else {
                closeButtonBitmap = campaign.getCloseButton();
            }

            // Both device orientations apply the same rule on
            // Parameters.Constants.creativeOrientation: B or P, in any case, shows the bitmaps as
            // they are, L rotates only the frame by 90 degrees, and any other value sets no bitmap
            // on the three views.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("B") || Parameters.Constants.creativeOrientation.equalsIgnoreCase("P")) {
                    frameView.setImageBitmap(frameBitmap);
                    imageView.setImageBitmap(imageBitmap);
                    closeButtonView.setImageBitmap(closeButtonBitmap);
                } else if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("L")) {
                    // Setting Bitmaps
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // Rotates a copy of the frame, which swaps width and height, so 300 by 500
                    // becomes 500 by 300; filtering is on and a null frame stays null.
                    Bitmap rotatedFrame = frameBitmap == null ? null : Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, true);
                    frameView.setImageBitmap(rotatedFrame);
                    imageView.setImageBitmap(imageBitmap);
                    closeButtonView.setImageBitmap(closeButtonBitmap);
                }

            } else {
                if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("B") || Parameters.Constants.creativeOrientation.equalsIgnoreCase("P")) {
                    frameView.setImageBitmap(frameBitmap);
                    imageView.setImageBitmap(imageBitmap);
                    closeButtonView.setImageBitmap(closeButtonBitmap);
                } else if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("L")) {
                    // Setting Bitmaps
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    Bitmap rotatedFrame = frameBitmap == null ? null : Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, true);
                    frameView.setImageBitmap(rotatedFrame);
                    imageView.setImageBitmap(imageBitmap);
                    closeButtonView.setImageBitmap(closeButtonBitmap);
                }

            }

            // Add order sets drawing order: the creative first, the frame over it, and the close
            // button on top so it gets the taps.
            frameLayout.addView(imageView);
            frameLayout.addView(frameView);
            frameLayout.addView(closeButtonView);


		mainLayout.addView(frameLayout);
        closeButtonView.setClickable(true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.addContentView(mainLayout, mainParam);
        // Not cancelable, so the back key and outside taps do not dismiss it; the close button or
        // an ad tap are the only ways out.
        dialog.setCancelable(false);

		// Start enter animation for interstitial dialog
	    ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
	    // Fades in the dialog's content root before show.
	    decorView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));

        dialog.show();

		// Save time difference for accidental click value
		saveImpressionTime();
        // Image tap order: click first, so onAdClick compares against the time just saved, then
        // the impression, the dismiss and finally the store.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onAdClick(campaign, scene);
                onAdImpression(campaign, scene);
                dialog.dismiss();

                openAppInStore(campaign);

            }
        });
        // Close counts the impression and tells the delegate at once; the dialog is dismissed only
        // when the 500 ms fade ends.
        closeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdImpression(campaign,scene);
                _delegate.didCloseInterstitial(scene);
                fadeOutHUD(((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0));
            }

	        // Fades the given view from opaque to transparent over 500 ms and dismisses the dialog
	        // in onAnimationEnd.
	        public void fadeOutHUD(View view) {
		        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		        fade.setDuration(500);
		        view.setAnimation(fade);

		        fade.setAnimationListener(new Animation.AnimationListener() {
			        public void onAnimationStart(Animation a) {}
			        public void onAnimationRepeat(Animation a) {}
			        public void onAnimationEnd(Animation a) {
				        dialog.dismiss();
			        }
		        });

		        view.startAnimation(fade);
	        }
        });

	}


    /**
     * Same dialog as showInterstitialDialog plus a bold orange DOWNLOAD NOW button along the
     * frame's bottom edge; here only the button opens the store, since the creative image gets no
     * click listener.
     */
    private void showInterstitialDialogWithDownloadButton(final Campaign campaign,final String scene)
    {
        LogUtils.Log("Show Dialog Called");

        RelativeLayout mainLayout = new RelativeLayout(context);
        RelativeLayout frameLayout = new RelativeLayout(context);
        ImageView frameView = new ImageView(context);
        ImageView imageView = new ImageView(context);
        ImageView closeButtonView = new ImageView(context);
        Button downloadButtonView = new Button(context);

        frameLayout.setId(121);
        frameView.setId(1122);
        imageView.setId(3210);
        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams frameLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.setLayoutParams(frameLayoutParam);

        RelativeLayout.LayoutParams frameViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameView.setLayoutParams(frameViewParam);

        RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewParam);

        RelativeLayout.LayoutParams closeButtonViewParam = new RelativeLayout.LayoutParams(100, 100);
        RelativeLayout.LayoutParams downloadButtonViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 18 sp text by default; medium density switches to 24 sp with an 80-pixel tall button
        // inset 30 pixels on each side, while other densities keep a wrap-content height.
        downloadButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {

            case (DisplayMetrics.DENSITY_LOW):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(40, 40);
                break;
            }
            case (DisplayMetrics.DENSITY_MEDIUM):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(50, 50);
                closeButtonViewParam.rightMargin = 30;
                downloadButtonViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 80);
                downloadButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                downloadButtonViewParam.leftMargin = 30;
                downloadButtonViewParam.rightMargin = 30;
                break;
            }
            case (DisplayMetrics.DENSITY_HIGH):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(100, 100);
                break;
            }
            case (DisplayMetrics.DENSITY_XHIGH):
            {
                closeButtonViewParam = new RelativeLayout.LayoutParams(120, 120);
                break;
            }
        }

        closeButtonViewParam.addRule(RelativeLayout.ALIGN_TOP, frameView.getId());
        closeButtonViewParam.addRule(RelativeLayout.ALIGN_RIGHT, frameView.getId());
        closeButtonViewParam.leftMargin = 0;
        closeButtonView.setLayoutParams(closeButtonViewParam);

        // Button Setting
        downloadButtonViewParam.addRule(RelativeLayout.ALIGN_BOTTOM, frameView.getId());
        downloadButtonViewParam.addRule(RelativeLayout.ALIGN_LEFT, frameView.getId());
        downloadButtonViewParam.addRule(RelativeLayout.ALIGN_RIGHT, frameView.getId());
        downloadButtonView.setLayoutParams(downloadButtonViewParam);
        downloadButtonView.setText("DOWNLOAD NOW");
        downloadButtonView.setTypeface(null, Typeface.BOLD);

        downloadButtonView.setBackgroundColor(Color.rgb(216, 153,55));




        //Setting Bitmaps

        Bitmap imageBitmap = campaign.getImage();

        if (imageBitmap == null)
        {
            Log.d(TAG, "Can not show ad, image not found");
            return;
        }
        Bitmap frameBitmap = null;
        Bitmap closeButtonBitmap = null;
        if (campaign.isUsesDefaultFrameImage()) {
            frameBitmap = defaultFrameImage;
        } else {
            frameBitmap = campaign.getFrame();
        }

        if (campaign.isUsesDefaultCloseImage()) {
            closeButtonBitmap = defaultCloseImage;
        } else {
            closeButtonBitmap = campaign.getCloseButton();
        }

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("B") || Parameters.Constants.creativeOrientation.equalsIgnoreCase("P")) {
                frameView.setImageBitmap(frameBitmap);
                imageView.setImageBitmap(imageBitmap);
                closeButtonView.setImageBitmap(closeButtonBitmap);
            } else if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("L")){
                // Setting Bitmaps
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap rotatedFrame = frameBitmap == null ? null : Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, true);
                frameView.setImageBitmap(rotatedFrame);
                imageView.setImageBitmap(imageBitmap);
                closeButtonView.setImageBitmap(closeButtonBitmap);
            }

        } else {
            if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("B") || Parameters.Constants.creativeOrientation.equalsIgnoreCase("P")) {
                frameView.setImageBitmap(frameBitmap);
                imageView.setImageBitmap(imageBitmap);
                closeButtonView.setImageBitmap(closeButtonBitmap);
            } else if (Parameters.Constants.creativeOrientation.equalsIgnoreCase("L")){
                // Setting Bitmaps
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap rotatedFrame = frameBitmap == null ? null : Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, true);
                frameView.setImageBitmap(rotatedFrame);
                imageView.setImageBitmap(imageBitmap);
                closeButtonView.setImageBitmap(closeButtonBitmap);
            }

        }

        frameLayout.addView(imageView);
        frameLayout.addView(frameView);
        // Added before the close button, so the close button draws above it where they overlap.
        frameLayout.addView(downloadButtonView);
        frameLayout.addView(closeButtonView);


        mainLayout.addView(frameLayout);
        closeButtonView.setClickable(true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.addContentView(mainLayout, mainParam);
        dialog.setCancelable(false);

        // Start enter animation for interstitial dialog
        ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
        decorView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));

        dialog.show();

		// Save time difference for accidental click value
		saveImpressionTime();

        // Download order: click against the saved impression time, then the store, the impression
        // and the dismiss.
        downloadButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onAdClick(campaign, scene);
                openAppInStore(campaign);
                onAdImpression(campaign, scene);
                dialog.dismiss();
            }
        });

        // Same close behaviour as the plain dialog: impression and delegate call at once, dismiss
        // after the fade.
        closeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdImpression(campaign,scene);
                _delegate.didCloseInterstitial(scene);
                fadeOutHUD(((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0));
            }

            public void fadeOutHUD(View view) {
                AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
                fade.setDuration(500);
                view.setAnimation(fade);

                fade.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation a) {}
                    public void onAnimationRepeat(Animation a) {}
                    public void onAnimationEnd(Animation a) {
                        dialog.dismiss();
                    }
                });

                view.startAnimation(fade);
            }
        });

    }

	/**
	 * Stamped right after dialog.show(), so the accidental-click window in onAdClick starts when
	 * the dialog appears.
	 */
	private void saveImpressionTime(){
		impressionTime = System.currentTimeMillis();
		Log.d("SDK","Saving Impression TIME: "+impressionTime);
	}

    /**
     * Tries the store app's market URI first and, when no activity handles it, falls back to the
     * web store page; both carry a fixed referrer and the promoted app's package id.
     */
    private void openAppInStore(Campaign campaign){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?referrer=pridalor&id="+campaign.getAppToPromote().getPackageId())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?referrer=pridalor&id="+campaign.getAppToPromote().getPackageId())));
        }
    }

	/**
	 * Set from the install mark file in initPridaLor and compared in creditInstallInStats.
	 */
	String packageIdInstall=null;

    /**
     * Only logs; the stats upload on pause is the separate sendStatsOnPause.
     */
    public void onPause(){

		Log.d("ConsoliMy","sdk onPause()");
	}

    /**
     * No work is done on resume, stop, start or back press.
     */
    public void onResume(){

    }

    public void onStop(){

    }

    /**
     * The context must still be set and be an Activity when this runs. The shared constants are
     * cleared so that a later initPridaLor starts from scratch.
     */
    public void onDestroy(){
        ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleHandler);
        // Disables the listener from the last OrientationModule call, so initPridaLor must have
        // run before this.
        myOrientationEventListener.disable();

        // With _delegate null, onError returns early until the next initPridaLor; with initialized
        // false, the ad methods do nothing.
        context = null;
        _delegate = null;
        initialized = false;
        lifecycleHandler = null;
        ApplicationConstants.appKey = null;
        ApplicationConstants.applicationMode = null;
        ApplicationConstants.aspectRatio = null;
        ApplicationConstants.sessionToken = null;
    }

    public void onStart(){

    }


    public void onBackPressed(){

    }

    /**
     * Set by getInstance and never reset, so the same object serves every init that follows an
     * onDestroy.
     */
    private static SDK instance;

	/**
	 * Registered in initPridaLor and removed in onDestroy. Every callback is empty.
	 */
	class LifecycleHandler implements Application.ActivityLifecycleCallbacks
    {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {}

        @Override
        public void onActivityDestroyed(Activity activity)
        {}

        @Override
        public void onActivityResumed(Activity activity)
        {}

        @Override
        public void onActivityPaused(Activity activity)
        {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {}

        @Override
        public void onActivityStarted(Activity activity)
        {}

        @Override
        public void onActivityStopped(Activity activity)
        {}

    }


    /**
     * Same result as hasInterstitialForScene.
     */
    public boolean hasInterstitial(String scene){
        return hasInterstitialForScene(scene);
    }


    /**
     * Caches the campaign from getCurrentCampaign, not getCurrentCampaignForView, on a background
     * thread. Unlike loadInterstitialForScene it does not check initialized, and nothing runs
     * after caching, so no next campaign is prefetched.
     */
    public void  cacheInterstitial(final String scene){
        final Campaign currentCampaign = PridaLorCampaignsManager.instance().getCurrentCampaign(scene);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CacheManager.getInstance().cacheCampaign(currentCampaign);
                return null;
            }

        }.execute();

    }

}
