// Stand-in for the Facebook SDK's LoggingBehavior (com.facebook, not usable here): the kind of SDK
// logging that FacebookSdk.addLoggingBehavior switches on (dropped; the stand-in logs nothing).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
