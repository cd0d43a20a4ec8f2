// Stand-in for Audience Network's AdSettings (com.facebook.ads, not served here): the test device ids
// the app names are kept (every stand-in ad is a placeholder anyway).
package com.facebook.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {

    private static final Set<String> TEST_DEVICES = Collections.synchronizedSet(new LinkedHashSet<String>());

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        if (deviceIdHash != null) {
            TEST_DEVICES.add(deviceIdHash);
        }
    }

    public static boolean isTestDevice(String deviceIdHash) {
        return TEST_DEVICES.contains(deviceIdHash);
    }
}
