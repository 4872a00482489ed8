/*
 * Click handler that passes its SrolikstickerExhit_activitsHS to that class's static openLink; it
 * holds no state beyond the activity reference.
 */
package core.common.app.activity.listener;

import android.view.View;
import com.ixlafen.romlikegifs.croliui.lroliactivits.SrolikstickerExhit_activitsHS;

/**
 * Opens the link to more stickers.
 */
public class StickerAddClickListener implements View.OnClickListener {

    public final SrolikstickerExhit_activitsHS activity;

    public StickerAddClickListener(SrolikstickerExhit_activitsHS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SrolikstickerExhit_activitsHS.openLink(activity);
    }
}
