/*
 * Supplies a fixed target label and package to GifShareClickListener; the label is stored on the
 * activity as shareTarget.
 */
package app.listener;

import com.ixlafen.romlikegifs.croliui.lroliactivits.DrolikgifExhits_activitysD;

/**
 * Shares the GIF shown to Messenger.
 */
public class ShareMessengerClickListener extends GifShareClickListener {

    public ShareMessengerClickListener(DrolikgifExhits_activitysD activity) {
        super(activity, "messager", "com.facebook.orca");
    }
}
