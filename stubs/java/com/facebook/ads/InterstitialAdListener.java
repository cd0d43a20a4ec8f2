// Stand-in for Audience Network's InterstitialAdListener (com.facebook.ads, not served here): an
// AdListener also told, on the main thread, when the full-screen ad is displayed and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
