// Stand-in for Audience Network's Ad (com.facebook.ads, not served here): what the ad listeners are
// handed; the stand-in's InterstitialAd and NativeBannerAd are Ads.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    boolean isAdInvalidated();

    void destroy();
}
