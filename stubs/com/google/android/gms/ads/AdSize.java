// Stand-in for the AdMob SDK (an ad service, not rebuilt here): no network, an ad fills at once with a blank one.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
