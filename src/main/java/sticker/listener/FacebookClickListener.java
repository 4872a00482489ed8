/*
 * Fixes the generic share listener to the target name "facebook" and package com.facebook.katana;
 * all sharing logic is inherited.
 */
package sticker.listener;

import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;

/**
 * Shares the GIF shown to Facebook.
 */
public class FacebookClickListener extends GifShareClickListener {

    public FacebookClickListener(Prolikmojidetail_activitsP activity) {
        super(activity, "facebook", "com.facebook.katana");
    }
}
