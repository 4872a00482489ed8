// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no network; loadAd() loads at once and show()
// reports an opened and closed ad without showing anything.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // onAdLoaded runs inside loadAd before it returns; the real SDK calls it later, after a
        // network load.
        loaded = true;
        AdListener l = listener;
        if (l != null) {
            l.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // Cleared first, so a listener may load the next ad from onAdClosed().
        loaded = false;
        AdListener l = listener;
        if (l != null) {
            l.onAdOpened();
            l.onAdClosed();
        }
    }
}
