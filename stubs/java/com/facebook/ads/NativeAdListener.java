// Stand-in for Audience Network's NativeAdListener (com.facebook.ads, not served here): an AdListener
// also told, on the main thread, when the native ad's media is ready (just before onAdLoaded).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
