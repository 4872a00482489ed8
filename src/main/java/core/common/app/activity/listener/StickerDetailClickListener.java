/*
 * Reads identifier and name from the activity's stickerPack at click time, so that field must be
 * set before the button can be tapped.
 */
package core.common.app.activity.listener;

import android.view.View;
import com.ixlafen.romlikegifs.croliui.lroliactivits.SrolikstickerExhit_activitsHS;

/**
 * Adds the pack shown to WhatsApp.
 */
public class StickerDetailClickListener implements View.OnClickListener {

    public final SrolikstickerExhit_activitsHS activity;

    public StickerDetailClickListener(SrolikstickerExhit_activitsHS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addStickerPackToWhatsApp(activity.stickerPack.identifier, activity.stickerPack.name);
    }
}
