// Stand-in for the Audience Network SDK's NativeAdBase: no network; loadAd() reports a loaded ad to its
// listener on the main looper, and the getters return fixed stand-in texts.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private static final String TAG = "NativeAdBase";

    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<View> registeredViews = new ArrayList<View>();
    private NativeAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Every load succeeds here, so onError and onMediaDownloaded are never called, whereas the
        // real SDK reports a failed load through onError.
        loaded = true;
        Log.i(TAG, "loadAd " + placementId + " (stand-in, no network)");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the ad was destroyed before the callback ran.
                NativeAdListener l = listener;
                if (loaded && l != null) {
                    l.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        // Always false here; the real SDK turns this true once a loaded ad has expired.
        return false;
    }

    /** Removes the click listeners set by registerViewForInteraction. Safe to call repeatedly. */
    public void unregisterView() {
        for (View view : registeredViews) {
            if (view != null) {
                view.setOnClickListener(null);
            }
        }
        registeredViews.clear();
    }

    /** Makes the ad not loaded and drops its views. Safe to call repeatedly. */
    @Override
    public void destroy() {
        loaded = false;
        unregisterView();
    }

    public String getAdvertiserName() {
        return "Stand-in Advertiser";
    }

    public String getAdSocialContext() {
        return "Stand-in ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdBodyText() {
        return "This is a stand-in ad.";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * Used by the subclasses' registerViewForInteraction: remembers the clickable views, makes each
     * report a click to the listener, and logs one impression per ad.
     */
    protected void registerClickableViews(List<View> clickableViews) {
        unregisterView();
        if (clickableViews != null) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdListener l = listener;
                    if (l != null) {
                        l.onAdClicked(NativeAdBase.this);
                    }
                }
            };
            for (View view : clickableViews) {
                if (view != null) {
                    view.setOnClickListener(clickListener);
                    registeredViews.add(view);
                }
            }
        }
        // The real SDK logs an impression when the ad is shown on screen; this stub logs it at the
        // first registration, visible or not.
        if (!impressionLogged) {
            impressionLogged = true;
            NativeAdListener l = listener;
            if (l != null) {
                l.onLoggingImpression(this);
            }
        }
    }

    public enum NativeComponentTag {
        AD_ICON,
        AD_TITLE,
        AD_BODY,
        AD_SOCIAL_CONTEXT,
        AD_CALL_TO_ACTION;

        /** Tags the view with its role, but never replaces a tag the view already has. */
        public static void tagView(View view, NativeComponentTag tag) {
            if (view != null && view.getTag() == null) {
                view.setTag(tag);
            }
        }
    }
}
