// Stand-in for the Audience Network SDK's NativeAd: no network; see NativeAdBase.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        // Only clickableViews is used; the real SDK also fills mediaView and iconView.
        registerClickableViews(clickableViews);
    }
}
