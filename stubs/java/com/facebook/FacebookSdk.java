// Stand-in for the Facebook SDK's FacebookSdk (com.facebook, not usable here: a real sign-in needs
// Facebook's servers). The settings that AppClassDat makes at start-up are kept and can be read back;
// nothing is sent anywhere.
package com.facebook;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {

    private static volatile boolean autoInitEnabled;
    private static volatile boolean advertiserIdCollectionEnabled;
    private static volatile boolean fullyInitialized;
    private static final Set<LoggingBehavior> LOGGING_BEHAVIORS =
            Collections.synchronizedSet(EnumSet.noneOf(LoggingBehavior.class));

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static boolean getAutoInitEnabled() {
        return autoInitEnabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollectionEnabled = enabled;
    }

    public static boolean getAdvertiserIDCollectionEnabled() {
        return advertiserIdCollectionEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        if (behavior != null) {
            LOGGING_BEHAVIORS.add(behavior);
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return LOGGING_BEHAVIORS.contains(behavior);
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
