/*
 * Ad callback for the HrolikemojiVid_acticitsG activity's interstitialAd; unlike the home
 * listener, it logs every click under the fixed placement "videlist".
 */
package app.common.ui.activity.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikemojiVid_acticitsG;

import sticker.util.StickerUtils;

/**
 * Logs a click on the video list's interstitial, and loads the next one when it closes.
 */
public class VideoListInterstitialListener extends AdListener {

    public final HrolikemojiVid_acticitsG activity;

    public VideoListInterstitialListener(HrolikemojiVid_acticitsG activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        StickerUtils.logStickerEvent(activity, "ad_inter", "click", "videlist");
    }

    @Override
    public void onAdClosed() {
        // Loading a new request as soon as one closes keeps an ad ready for the next show.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
