// Stand-in for the AdMob SDK (an ad service, not rebuilt here): no network, an ad fills at once with a blank one.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
