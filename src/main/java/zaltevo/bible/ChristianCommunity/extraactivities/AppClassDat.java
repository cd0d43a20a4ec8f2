/*
 * Application class that sets up the Facebook, Firebase, Audience Network, download and font
 * libraries at process start, and holds one shared Audience Network interstitial. loadFullAd
 * creates and preloads it. showFullAd covers the screen with a progress dialog, waits 1500 ms,
 * then shows the ad if it is ready and reports the outcome to an optional listener as a code. Both
 * methods are gated by canShowAd, which compares preference limits with globalAdCount, and a
 * canLoadAd flag keeps one load from starting while another is pending. showFullAd only finds an
 * ad if loadFullAd ran first; otherwise it reports code 5.
 */
package zaltevo.bible.ChristianCommunity.extraactivities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;

import apputil.AppconstantFtg;
import custominterfaces.AdCustomListenerData;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class AppClassDat extends MultiDexApplication {

    /**
     * ads settings
     **/
    boolean canLoadAd = true;
    /**
     * Counts interstitials dismissed in this process and is compared with "ad_limit_count" in
     * canShowAd. With the default limit of 6, the sixth dismissal makes canShowAd return false.
     * DummySplashActivitySd resets it to 0.
     */
    public static int globalAdCount = 0;
    public static int openActCount = 1;

    /**
     * Opened lazily as "app_pref" by whichever method needs it first.
     */
    private SharedPreferences prefs;

    /**
     * Replaced on each showFullAd call, and the delayed step dismisses whichever dialog is current
     * at that moment.
     */
    private static AlertDialog progressDialog;
    private static AlertDialog.Builder dialogBuilder;
    /**
     * this is instance of app
     **/
    private static AppClassDat instance;

    /**
     * Created once, by the first loadFullAd call, with the fb_full placement id and that call's
     * activity as context. Every later load and show uses this same object.
     */
    private static com.facebook.ads.InterstitialAd interstitialAd = null;


    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so getAppInstance returns this object once onCreate has run.
        instance = this;

        // Turns on Facebook SDK auto-init, advertiser ID collection and app-event logging before
        // fully initializing it.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.fullyInitialize();

        FirebaseApp.initializeApp(this);

        // The Audience Network must be initialized before any of the ad objects in this class
        // load.
        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice(getString(R.string.fb_test_device_id));

        //init downloader
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build());

        // The default font is read from assets/fonts, and per-view overrides are read from the
        // fontPath attribute.
        CalligraphyConfig calligraphyConfig = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Epilogue-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();

        // Installs the Calligraphy interceptor globally. Activities pick it up by wrapping their
        // base context with ViewPumpContextWrapper.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(calligraphyConfig))
                .build());
    }

    /**
     * Preloads the shared interstitial. It does nothing for a null or finishing activity, or when
     * canShowAd says no more ads may be shown.
     */
    public void loadFullAd(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (!canShowAd()) {
            return;
        }

        AdSettings.addTestDevice(getString(R.string.fb_test_device_id));

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Opened here, inside the UI-thread block, when no earlier call has already opened
                // it.
                if (prefs == null) {
                    prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
                }

                final String[] addTypeString = {"admob"};
                // Falls back to "admob" when the key is absent.
                addTypeString[0] = prefs.getString("extra_ad_p", "admob");
                //this is for fullinterstital
                if (interstitialAd == null) {

                    interstitialAd = new InterstitialAd(activity, getString(R.string.fb_full));
                }

                // A load starts when no ad is loaded, or when the loaded ad has been invalidated.
                // canLoadAd is cleared before loadAd, so repeated calls during a pending load do
                // not start a second one.
                if (!interstitialAd.isAdLoaded()) {
                    if (canLoadAd) {
                        canLoadAd = false;
                        interstitialAd.loadAd();
                    }

                } else if (interstitialAd.isAdInvalidated()) {
                    if (canLoadAd) {
                        canLoadAd = false;
                        interstitialAd.loadAd();
                    }
                }

                // Replaces whatever listener an earlier loadFullAd or showFullAd call set on the
                // shared ad.
                interstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        // An error with code 7004 leaves canLoadAd false, which blocks further
                        // loads. Any other error lets the next call retry.
                        if (adError.getErrorCode() != 7004) {
                            canLoadAd = true;
                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                        // Loads stay blocked while the ad is on screen and reopen when it is
                        // dismissed, clicked or loaded.
                        canLoadAd = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        canLoadAd = true;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                        canLoadAd = true;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                        canLoadAd = true;
                    }
                });

            }
        });


    }

    /**
     * If the limit is reached, the listener gets AD_LIMIT_REACHED at once and no dialog is shown.
     * Otherwise the listener later gets 83 after a dismissal, 988 on a display error, or 5 when no
     * ready ad exists. A null listener skips every report.
     */
    public void showFullAd(final AppCompatActivity activity, final int adId, @Nullable final AdCustomListenerData adListener) {
        AdSettings.addTestDevice(getString(R.string.fb_test_device_id));

        if (!canShowAd()) {
            if (adListener != null) {
                adListener.AdEventListener(adId, AppconstantFtg.AD_LIMIT_REACHED);
            }
            return;
        }

        if (prefs == null) {
            prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
        }

        if (activity != null) {
            // Any failure while building or showing the dialog is printed and swallowed, so the
            // delayed ad step still runs.
            try {

                dialogBuilder = new AlertDialog.Builder(activity);

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, because the dialog window becomes its container.
                View dialogView = inflater.inflate(R.layout.progrss_dialog, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                progressDialog = dialogBuilder.create();
                // The transparent background leaves only the inflated progress layout visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = progressDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                // The existing window attributes are copied before width and height are overridden
                // with the display size in pixels.
                lp.copyFrom(window.getAttributes());
                //This makes the dialog take up the full screen
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                lp.width = size.x;
                lp.height = size.y;

                window.setAttributes(lp);

                // Neither the back key nor a touch outside can close the dialog before the delayed
                // step dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The 1500 ms delay keeps the progress dialog up before the ad. Handler() binds to the
        // calling thread's looper, so this method must be called from a looper thread. The ad
        // goes to the main thread through its looper, so a null activity is not needed for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog dismissal and the ad display are both forced onto the main looper,
                // whatever looper ran the delay.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        final String[] addTypeString = {"admob"};
                        // prefs was opened earlier in this method, so it is non-null here.
                        addTypeString[0] = prefs.getString("extra_ad_p", "admob");

                        // The ad is shown only if a loaded, non-invalidated ad exists; a null ad
                        // means loadFullAd was never called.
                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                            // Replaces the preload listener, so while this ad is shown the
                            // displayed and loaded callbacks no longer change canLoadAd.
                            interstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    super.onError(ad, adError);
                                    canLoadAd = true;
                                    if (adListener != null) {
                                        adListener.AdEventListener(adId, 988);
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    super.onAdClicked(ad);
                                    canLoadAd = true;
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    canLoadAd = true;
                                    // Only a dismissal counts toward the limit. For example, with
                                    // a limit of 6, five dismissals leave one more show allowed,
                                    // while errors and the "not ready" case (code 5) do not count.
                                    globalAdCount = globalAdCount + 1;
                                    if (adListener != null) {
                                        adListener.AdEventListener(adId, 83);
                                    }

                                }
                            });
                            interstitialAd.show();
                        } else {
                            if (adListener != null) {
                                adListener.AdEventListener(adId, 5);
                            }
                        }

                    }
                });
            }
        }, 1500);

    }

    /**
     * The "ad_enable_not" setting defaults to 0, which disables ads until it is set to a non-zero
     * value. For example, with the setting at 1, a limit of 6 and globalAdCount at 6, this returns
     * false.
     */
    private boolean canShowAd() {
        if (prefs == null) {
            prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
        }

        int adsCount = prefs.getInt("ad_limit_count", 6);
        int adsOnOff = prefs.getInt("ad_enable_not", 0);

        return adsOnOff != 0 && globalAdCount < adsCount;

    }


    /* instance method */
    public static synchronized AppClassDat getAppInstance() {
        // Returns null if called before the Application's onCreate has run.
        return instance;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }
}
