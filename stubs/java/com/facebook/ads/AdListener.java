// Stand-in for Audience Network's AdListener (com.facebook.ads, not served here): told, on the main
// thread, that an ad loaded, failed, was clicked or was seen (impression).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
