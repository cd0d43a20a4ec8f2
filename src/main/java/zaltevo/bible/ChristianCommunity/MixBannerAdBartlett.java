/*
 * Loads an Audience Network native banner on the UI thread and, once loaded, fills the root view's
 * ad container from native_ad_layout. Each call reads the shared "app_pref" file, creates a fresh
 * NativeBannerAd and starts loading it. The listener does work only on a successful load for that
 * same ad object, and only while the activity is still alive.
 */
package zaltevo.bible.ChristianCommunity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one native banner ad and places it in the "smartad" container of the given root view. The
 * views are held by that call alone, so no closed screen stays reachable from here.
 */
public class MixBannerAdBartlett {

    /**
     * Created lazily from the application context on the first call and then reused by every later
     * call, so it holds no reference to any one activity.
     */
    private static SharedPreferences prefs;

    /**
     * Returns without doing anything for a null or finishing activity. Otherwise it only schedules
     * work, and the ad appears later, after the asynchronous load completes.
     */
    public static void showBannerAd(AppCompatActivity activity, View myRootView) {

        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the view lookups and ad creation always happen on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A one-element array so the value can be set from inside the anonymous Runnable;
                // it starts as "admob" and is replaced from preferences below.
                final String[] adsTypeString = {"admob"};
                // The test device id comes from a string resource and is registered before the ad
                // object is built.
                AdSettings.addTestDevice(activity.getString(R.string.fb_test_device_id));

                // myRootView must contain both ids. Each call's ad fills that call's container.
                final RelativeLayout adContainer = myRootView.findViewById(R.id.smartad);
                final TextView placeText = myRootView.findViewById(R.id.txtPlace);

                if (prefs == null) {
                    prefs = activity.getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
                }

                // Falls back to "admob" when the "extra_ad_p" key has never been written.
                adsTypeString[0] = prefs.getString("extra_ad_p", "admob");

                // A new ad object is made on each call, with the placement id from
                // fb_banner_native, so two calls on different roots load independently.
                NativeBannerAd nativeAd = new NativeBannerAd(activity, activity.getString(R.string.fb_banner_native));
                // Only onAdLoaded has a body. On an error the container is left as it was and
                // txtPlace stays visible.
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores any callback whose Ad argument is not the object created for
                        // this call.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }

                        // An ad that loaded but has since been invalidated is dropped without
                        // touching the views.
                        if (nativeAd.isAdInvalidated()) {
                            return;
                        }

                        if (activity == null) {
                            return;
                        }
                        // The activity may have finished while the ad was loading; in that case
                        // nothing is drawn.
                        if (activity.isFinishing()) {
                            return;
                        }

                        // The placeholder text is hidden only once a usable ad is in hand.
                        placeText.setVisibility(View.GONE);
                        // Clears any earlier view registration for this ad before the new views
                        // are registered at the end of this method.
                        nativeAd.unregisterView();
                        // Add the Ad view into the ad container.
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        // Inflate the Ad view.
                        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                        // Clearing first keeps the container to a single ad view when the same
                        // root is filled more than once.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);

                        // Add the AdChoices icon
                        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        // The AdChoices icon goes at index 0 so it sits before any children that
                        // native_ad_layout already placed in that container.
                        AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView, 0);

                        // Create native UI using the ad metadata.
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                        // Set the Text.
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        // INVISIBLE rather than GONE keeps the button's space in the layout when
                        // the ad has no call to action.
                        nativeAdCallToAction.setVisibility(
                                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                        // Title and call-to-action are the clickable areas.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // The icon view receives the ad image, and only the title and button
                        // respond to clicks.
                        nativeAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                // Starts the asynchronous load; the result arrives through the listener set above.
                nativeAd.loadAd();
            }
        });

    }


}
