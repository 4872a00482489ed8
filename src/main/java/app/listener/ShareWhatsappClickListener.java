/*
 * GifShareClickListener preset with one label and package; clicks go straight to the parent's
 * onClick.
 */
package app.listener;

import com.ixlafen.romlikegifs.croliui.lroliactivits.DrolikgifExhits_activitysD;

/**
 * Shares the GIF shown to WhatsApp.
 */
public class ShareWhatsappClickListener extends GifShareClickListener {

    public ShareWhatsappClickListener(DrolikgifExhits_activitysD activity) {
        super(activity, "whatsapp", "com.whatsapp");
    }
}
