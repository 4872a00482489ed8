/*
 * Binds GifShareClickListener to one fixed target label and app package; all behavior lives in the
 * parent.
 */
package app.listener;

import com.ixlafen.romlikegifs.croliui.lroliactivits.DrolikgifExhits_activitysD;

/**
 * Shares the GIF shown to Facebook.
 */
public class ShareFacebookClickListener extends GifShareClickListener {

    public ShareFacebookClickListener(DrolikgifExhits_activitysD activity) {
        super(activity, "facebook", "com.facebook.katana");
    }
}
