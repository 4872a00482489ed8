/*
 * Prepared callback that reaches into the HrolikStickhomesH activity's videoTop field, which must
 * be set before preparation finishes.
 */
package app.common.ui.activity.listeners;

import android.media.MediaPlayer;

import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikStickhomesH;

/**
 * Starts the home screen's top video, looping, once it is prepared.
 */
public class TopVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final HrolikStickhomesH activity;

    public TopVideoPreparedListener(HrolikStickhomesH activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Looping goes on before start, so playback wraps around instead of ending.
        mp.setLooping(true);
        activity.videoTop.start();
    }
}
