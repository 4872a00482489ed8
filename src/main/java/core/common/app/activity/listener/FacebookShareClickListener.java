/*
 * Sets shareTarget before the permission check, so the activity knows which app was chosen even
 * when sharing has to wait; when hasStoragePermission returns false, nothing else happens here.
 */
package core.common.app.activity.listener;

import android.view.View;
import com.ixlafen.romlikegifs.croliui.lroliactivits.RrolikvideoExhit_activitsR;

/**
 * Shares the video to Facebook, at once when the storage permission is there, else once it is
 * granted.
 */
public class FacebookShareClickListener implements View.OnClickListener {

    public final RrolikvideoExhit_activitsR activity;

    public FacebookShareClickListener(RrolikvideoExhit_activitsR activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareTarget = "facebook";
        if (activity.hasStoragePermission()) {
            activity.shareVideo("com.facebook.katana");
        }
    }
}
