// Stand-in for Audience Network's AdSettings (com.facebook.ads, not served here): the test device ids
// the app names are taken and dropped (every stand-in ad is a placeholder anyway).
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
