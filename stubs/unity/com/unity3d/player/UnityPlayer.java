// Stand-in for Unity's UnityPlayer (not the engine): see the class comment below.
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it only logs each
 * UnitySendMessage call under the tag "UnityPlayer" as "gameObject.method(message)".
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}
}
