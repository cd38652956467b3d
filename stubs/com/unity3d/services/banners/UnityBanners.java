// Stand-in for Unity Ads banners (an ad service, not rebuilt here): no network, a banner is a blank view.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void destroy() {
    }

    public static void loadBanner(Activity activity, String placementId) {
        // Calls back at once, unlike Unity.
        if (listener != null) listener.onUnityBannerLoaded(placementId, new View(activity));
    }
}
