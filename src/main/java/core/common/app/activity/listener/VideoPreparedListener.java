/*
 * Prepared callback that switches the player to loop and then starts the
 * RrolikvideoExhit_activitsR videoView, so playback repeats instead of stopping.
 */
package core.common.app.activity.listener;

import android.media.MediaPlayer;
import com.ixlafen.romlikegifs.croliui.lroliactivits.RrolikvideoExhit_activitsR;

/**
 * Plays the video, looping, once it is prepared.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final RrolikvideoExhit_activitsR activity;

    public VideoPreparedListener(RrolikvideoExhit_activitsR activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        activity.videoView.start();
    }
}
