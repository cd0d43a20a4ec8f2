// Stand-in for Audience Network's AudienceNetworkAds (com.facebook.ads, not served here): initialize
// marks the SDK ready and follows the app's activities (Application.ActivityLifecycleCallbacks), so an
// InterstitialAd is shown over the activity that is in front when show() is called. Ads are plain
// placeholders; nothing is fetched.
package com.facebook.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class AudienceNetworkAds {

    private static volatile boolean initialized;
    private static WeakReference<Application> trackedApplication = new WeakReference<>(null);
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    private static Handler mainHandler;

    private AudienceNetworkAds() {
    }

    public static synchronized void initialize(Context context) {
        if (context == null) {
            return;
        }
        initialized = true;
        Context app = context.getApplicationContext();
        // once per Application (a new one, as in each Robolectric test, is followed afresh)
        if (app instanceof Application && trackedApplication.get() != app) {
            trackedApplication = new WeakReference<>((Application) app);
            resumedActivity = new WeakReference<>(null);
            ((Application) app).registerActivityLifecycleCallbacks(new Tracker());
        }
        if (context instanceof Activity) {
            resumedActivity = new WeakReference<>((Activity) context);
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** The activity in front (resumed last and not finishing), or null. */
    static synchronized Activity currentActivity() {
        Activity activity = resumedActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    static synchronized void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (AudienceNetworkAds.class) {
                resumedActivity = new WeakReference<>(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (AudienceNetworkAds.class) {
                if (resumedActivity.get() == activity) {
                    resumedActivity = new WeakReference<>(null);
                }
            }
        }
    }
}
