// Stand-in for the AdMob SDK (an ad service, not rebuilt here): no network, an ad fills at once with a blank one.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
