/*
 * Finishes the detail activity it was given whenever the view it listens to is clicked, so one
 * instance serves one screen.
 */
package sticker.listener;

import android.view.View;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;

/**
 * Closes the pager.
 */
public class CloseClickListener implements View.OnClickListener {

    public final Prolikmojidetail_activitsP activity;

    public CloseClickListener(Prolikmojidetail_activitsP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
