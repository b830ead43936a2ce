/*
 * Bridges a Unity game to the SDK. One shared instance creates the SDK in init, forwards show,
 * cache, load, query, pause and destroy calls to it, and sends SDK callbacks back to a named Unity
 * game object. Every forwarding method does nothing, or returns false, until init succeeds. Show,
 * cache, load, pause and destroy are posted to the activity's UI thread. The has-interstitial
 * queries and sendStatsOnPause run on the caller's thread.
 */
package com.pridalor.sdk;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public class PridaLorUnityPlugin {

    private final String TAG = "PridaLorUnityPlugin";

    private static PridaLorUnityPlugin _instance;
    private SDK _sdk;
    public Activity _activity;
    private PridaLorDelegateInterface _delegate;
    /**
     * Target of UnitySendMessage. A successful init sets it, and a failed or repeated init clears
     * it to null.
     */
    private String gameObjectName = "";

    public static PridaLorUnityPlugin instance() {
        if (_instance == null) {
            _instance = new PridaLorUnityPlugin();
        }
        return _instance;
    }

    private PridaLorUnityPlugin() {
        this._delegate = new PridaLorDelegate();
    }

    private void unitySendMessage(final String methodName, final String message) {

        // Exceptions raised by UnitySendMessage are caught, so they do not propagate back into the
        // SDK callback.
        if (gameObjectName != null) {
            try {
                UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);

            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "gameObjectName is not set");
        }
    }

    /**
     * Turns each SDK callback into a Unity message. The method name matches the event, and the
     * argument is the location or the error text.
     */
    private class PridaLorDelegate implements PridaLorDelegateInterface {

        @Override
        public void onError(final String message) {
            // Goes through _instance, which is already set whenever this delegate exists, because
            // only instance() can run the private constructor.
            _instance.unitySendMessage("onPridaLorErrorEvent", message);
        }

        @Override
        public void didCloseInterstitial(final String location) {
            _instance.unitySendMessage("didCloseInterstitialEvent", location);
        }

        @Override
        public void didClickInterstitial(final String location) {
            _instance.unitySendMessage("didClickInterstitialEvent", location);
        }

        @Override
        public void didDisplayInterstitial(final String location) {
            _instance.unitySendMessage("didDisplayInterstitialEvent", location);
        }

    }

    /**
     * Marked volatile so a value written by init on one thread is seen by calls arriving on other
     * threads.
     */
    private volatile boolean isPridaLorInitialized = false;

    public void sendStatsOnPause(String deviceID)
    {
        Log.d("ConsoliMy",TAG+" sendStatsOnPause()0");
        if (isPridaLorInitialized == false) return;
        Log.d("ConsoliMy",TAG+" sendStatsOnPause()1");
        _sdk.sendStatsOnPause(deviceID);
        Log.d("ConsoliMy",TAG+" sendStatsOnPause()2");
    }
    /**
     * Succeeds only when no SDK is held. A call made while one is held drops it, clears the state
     * and returns false, so the call after that starts from scratch.
     */
    public boolean init (final String appKey, String deviceID, final Activity currentActivity, final String gameObjectName) {
        if (_sdk == null)
        {
            SDK tempSDK = new SDK();

            // The SDK is kept only if its own init reports success, so a failed attempt leaves no
            // fields set.
            boolean result = tempSDK.initPridaLor(currentActivity, appKey, deviceID,this._delegate);
            if ( result )
            {
                _sdk = tempSDK;
                _activity = currentActivity;
                this.gameObjectName = gameObjectName;
                isPridaLorInitialized = true;
                return true;
            }else{
                _sdk = null;
                _activity = null;
                this.gameObjectName = null;
                return false;
            }
        }else {
            _sdk = null;
            _activity = null;
            this.gameObjectName = null;
            isPridaLorInitialized = false;
            return false;
        }
    }


    public void showInterstitial(final int scene) {
        if(isPridaLorInitialized == false) return;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The integer scene id reaches the SDK as its decimal string; for example, 3
                // becomes "3".
                _sdk.showInterstitial(""+scene);
            }
        });
    }

    public void cacheInterstitial(final String scene) {
        if(isPridaLorInitialized == false) return;
        // A null scene is ignored instead of being posted to the UI thread.
        if(scene != null){
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _sdk.cacheInterstitial(scene);
                }
            });
        }
    }

    public void loadInterstitialForScene(final int scene)
    {
        if(isPridaLorInitialized == false) return;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               _sdk.loadInterstitialForScene(String.valueOf(scene));
            }
        });
    }

    public boolean hasInterstitial(int scene) {
        if(isPridaLorInitialized == false) return false;
        // Runs on the calling thread rather than the UI thread, so the answer is returned
        // directly.
        return _sdk.hasInterstitial(String.valueOf(scene));
    }

    public boolean hasInterstitialForScene(int scene) {
        if(isPridaLorInitialized == false) return false;
        return _sdk.hasInterstitialForScene(String.valueOf(scene));
    }


    public void pause(final boolean pause) {
        if(isPridaLorInitialized == false) return;
        
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true calls onPause and false calls onResume.
                if (pause) {
                    _sdk.onPause();
                } else {
                    _sdk.onResume();
                }
            }
        });
    }

    public void destroy()
    {
        if(isPridaLorInitialized == false) return;

            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onStop runs before onDestroy, in the same order as the activity lifecycle.
                    _sdk.onStop();
                    _sdk.onDestroy();
                    
                }
            });
        }

    public boolean onBackPressed() {
        if(isPridaLorInitialized == false) return false;

        final AtomicBoolean result = new AtomicBoolean();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            // The result starts false and is set only when waiting for the worker thread is
            // interrupted.
            result.set(true);
            e.printStackTrace();
        }
        return result.get();
    }
}
