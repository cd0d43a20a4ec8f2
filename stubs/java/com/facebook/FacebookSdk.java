// Stand-in for the Facebook SDK's FacebookSdk (com.facebook, not usable here: a real sign-in needs
// Facebook's servers). The settings that AppClassDat makes at start-up are taken and dropped; only
// fullyInitialize() is kept and can be read back. Nothing is sent anywhere.
package com.facebook;

public final class FacebookSdk {

    private static volatile boolean fullyInitialized;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
