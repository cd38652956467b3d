// Stand-in for the AdMob SDK (an ad service, not rebuilt here): no network, an ad fills at once with a blank one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Loaded at once by loadAd; show() logs the blank ad, consumes it and closes it. */
public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fills at once, unlike AdMob's asynchronous load.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("AdStandIn", "AdMob interstitial loaded");
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("AdStandIn", "AdMob interstitial shown");
        if (listener != null) listener.onAdClosed();
    }
}
