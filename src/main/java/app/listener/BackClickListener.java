/*
 * Click handler bound to a DrolikgifExhits_activitysD; a tap finishes that activity, returning to
 * the screen beneath it.
 */
package app.listener;

import android.view.View;
import com.ixlafen.romlikegifs.croliui.lroliactivits.DrolikgifExhits_activitysD;

/**
 * Closes the pager.
 */
public class BackClickListener implements View.OnClickListener {

    public final DrolikgifExhits_activitysD activity;

    public BackClickListener(DrolikgifExhits_activitysD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
