/*
 * Fixes the generic share listener to the target name "messager" and package com.facebook.orca;
 * all sharing logic is inherited.
 */
package sticker.listener;

import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;

/**
 * Shares the GIF shown to Messenger.
 */
public class MessengerClickListener extends GifShareClickListener {

    public MessengerClickListener(Prolikmojidetail_activitsP activity) {
        super(activity, "messager", "com.facebook.orca");
    }
}
