/*
 * Fixes the generic share listener to the target name "whatsapp" and package com.whatsapp; all
 * sharing logic is inherited.
 */
package sticker.listener;

import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;

/**
 * Shares the GIF shown to WhatsApp.
 */
public class WhatsappClickListener extends GifShareClickListener {

    public WhatsappClickListener(Prolikmojidetail_activitsP activity) {
        super(activity, "whatsapp", "com.whatsapp");
    }
}
