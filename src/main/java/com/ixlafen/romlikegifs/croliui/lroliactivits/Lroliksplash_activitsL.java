/*
 * Splash screen. It removes the title bar, goes full screen and plays the bundled orolikhomesplash
 * raw video. When playback completes, it opens HrolikStickhomesH and finishes itself, so pressing
 * Back from the home screen does not return to the splash.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.UroliUtils.ProlikSplashVideo;

public class Lroliksplash_activitsL extends Activity {

    public ProlikSplashVideo videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView; the platform rejects it
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.orolikhome_splash);

        videoView = findViewById(R.id.video_holder);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.orolikhomesplash));
        videoView.start();

        // Navigation depends only on playback completing. If the video never finishes, the home
        // screen is never opened.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {


                Intent intent = new Intent(Lroliksplash_activitsL.this,HrolikStickhomesH.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack after the home activity has
                // been started.
                finish();
            }
        });


    }
}
