// Stand-in for the AdMob SDK (an ad service, not rebuilt here): no network, an ad fills at once with a blank one.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A blank banner view. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Never calls the listener, unlike AdMob.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
