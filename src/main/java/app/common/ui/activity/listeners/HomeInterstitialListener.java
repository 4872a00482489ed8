/*
 * Ad callback for the HrolikStickhomesH activity's interstitialAd; it reads lastAdPlacement at
 * click time, so the activity must set that field before it shows the ad.
 */
package app.common.ui.activity.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikStickhomesH;

import sticker.util.StickerUtils;

/**
 * Logs a click on the home interstitial under the placement of the button that showed it, and
 * loads the next one when it closes.
 */
public class HomeInterstitialListener extends AdListener {

    public final HrolikStickhomesH activity;

    public HomeInterstitialListener(HrolikStickhomesH activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        StickerUtils.logStickerEvent(activity, "ad_inter", "click", activity.lastAdPlacement);
    }

    @Override
    public void onAdClosed() {
        // A fresh request on every close keeps one ad loading for the next show.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
