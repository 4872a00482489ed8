/*
 * Click handler bound to an RrolikvideoExhit_activitsR; a tap calls finish, ending that screen and
 * returning to the one beneath it.
 */
package core.common.app.activity.listener;

import android.view.View;
import com.ixlafen.romlikegifs.croliui.lroliactivits.RrolikvideoExhit_activitsR;

/**
 * Closes the video screen.
 */
public class CloseClickListener implements View.OnClickListener {

    public final RrolikvideoExhit_activitsR activity;

    public CloseClickListener(RrolikvideoExhit_activitsR activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
