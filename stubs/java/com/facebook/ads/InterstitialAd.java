// Stand-in for Audience Network's InterstitialAd (com.facebook.ads, not served here): a full-screen
// placeholder ad. loadAd() -> onAdLoaded (posted to the main thread); show() of a loaded ad opens a
// full-screen dialog ("Advertisement", a close button with content description "Close ad") over the
// activity in front -> onInterstitialDisplayed and onLoggingImpression; a tap on the ad ->
// onAdClicked; closing it (the button, Back, or dismissing the dialog) -> onInterstitialDismissed.
// A shown ad is used up (isAdLoaded() false until the next loadAd()). destroy() invalidates it.
// Under Robolectric a test closes the ad with ShadowDialog.getLatestDialog().dismiss() and idles the
// main looper.
package com.facebook.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class InterstitialAd implements Ad {

    private final WeakReference<Context> context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;

    public InterstitialAd(Context context, String placementId) {
        this.context = new WeakReference<>(context);
        this.placementId = placementId;
        if (context != null) {
            AudienceNetworkAds.initialize(context);
        }
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        // Unlike the real SDK, which fetches the ad and can report no-fill or network errors
        // through onError, this stub always loads unless destroy() was called first. The callback
        // still comes later on the main thread, never during this call.
        AudienceNetworkAds.postToMain(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    error(AdError.AD_DESTROYED_ERROR_CODE, "the ad was destroyed");
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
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

    /** Shows the loaded ad; false when there is none to show (or no activity to show it in). */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        Activity activity = AudienceNetworkAds.currentActivity();
        if (activity == null) {
            activity = findActivity(context.get());
        }
        if (activity == null || activity.isFinishing()) {
            AudienceNetworkAds.postToMain(new Runnable() {
                @Override
                public void run() {
                    error(AdError.INTERNAL_ERROR_CODE, "no activity to show the interstitial in");
                }
            });
            return false;
        }
        loaded = false;
        // The real SDK shows the interstitial in its own full-screen activity. This stub shows a
        // Dialog over the found activity instead, so the host activity is not paused while the ad
        // is up.
        dialog = buildDialog(activity);
        dialog.show();
        AudienceNetworkAds.postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        dialog = null;
    }

    private Dialog buildDialog(Activity activity) {
        final Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);

        TextView body = new TextView(activity);
        body.setText("Advertisement");
        body.setTextColor(Color.WHITE);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        close.setPadding(pad, pad, pad, pad);
        close.setContentDescription("Close ad");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        d.setContentView(root);
        d.setCancelable(true);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (dialog == d) {
                    dialog = null;
                }
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return d;
    }

    private void error(int code, String message) {
        if (listener != null) {
            listener.onError(this, new AdError(code, message));
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
