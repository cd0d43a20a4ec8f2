// Stand-in for Audience Network's NativeBannerAd (com.facebook.ads, not served here): a placeholder
// native banner. loadAd() -> onMediaDownloaded then onAdLoaded (posted to the main thread), after which
// its texts are: advertiser "Sample advertiser", social context "Placeholder ad", call to action
// "Learn more", sponsored label "Sponsored". registerViewForInteraction fills the AdIconView with a
// placeholder icon, makes the given views call onAdClicked, and reports onLoggingImpression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd implements Ad {

    public static final String PLACEHOLDER_ADVERTISER = "Sample advertiser";
    public static final String PLACEHOLDER_SOCIAL_CONTEXT = "Placeholder ad";
    public static final String PLACEHOLDER_CALL_TO_ACTION = "Learn more";
    public static final String PLACEHOLDER_SPONSORED = "Sponsored";

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
        if (context != null) {
            AudienceNetworkAds.initialize(context);
        }
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.postToMain(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    if (listener != null) {
                        listener.onError(NativeBannerAd.this,
                                new AdError(AdError.AD_DESTROYED_ERROR_CODE, "the ad was destroyed"));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onMediaDownloaded(NativeBannerAd.this);
                    listener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public String getAdvertiserName() {
        return loaded ? PLACEHOLDER_ADVERTISER : null;
    }

    public String getAdSocialContext() {
        return loaded ? PLACEHOLDER_SOCIAL_CONTEXT : null;
    }

    public String getAdCallToAction() {
        return loaded ? PLACEHOLDER_CALL_TO_ACTION : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getSponsoredTranslation() {
        return PLACEHOLDER_SPONSORED;
    }

    /** Binds the ad to its views: the icon is filled and the clickable views report clicks. */
    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
        unregisterView();
        if (iconView != null) {
            iconView.showPlaceholderIcon();
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeBannerAd.this);
                }
            }
        };
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view != null) {
                    view.setOnClickListener(click);
                    registeredViews.add(view);
                }
            }
        }
        AudienceNetworkAds.postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onLoggingImpression(NativeBannerAd.this);
                }
            }
        });
    }

    /** Undoes registerViewForInteraction (the views stop reporting clicks). */
    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    @Override
    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
    }
}
