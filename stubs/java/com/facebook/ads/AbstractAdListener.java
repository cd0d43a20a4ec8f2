// Stand-in for Audience Network's AbstractAdListener (com.facebook.ads, not served here): every ad
// callback with an empty body, for a listener that overrides only some (and calls super).
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener, NativeAdListener {

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
