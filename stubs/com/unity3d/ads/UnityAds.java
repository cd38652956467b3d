// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): no network, ads are blank and ready at once.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

/** After initialize every placement is ready; show() logs the blank ad and runs the listener through it. */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static boolean initialized;
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static void load(String placementId) {
        Log.i("AdStandIn", "Unity interstitial loaded");
    }

    public static boolean isReady(String placementId) {
        // Ready once initialized, unlike Unity, which loads.
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        Log.i("AdStandIn", "Unity interstitial shown");
        if (listener != null) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
