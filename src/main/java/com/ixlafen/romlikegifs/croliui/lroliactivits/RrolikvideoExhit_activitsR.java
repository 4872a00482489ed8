/*
 * Shows one video passed in by URI, plays it, and lets the user share it to a chosen app, with a
 * native banner ad loaded alongside. onCreate reads the URI extra, binds the player and share
 * buttons to their click and prepared listeners, and starts the ad request; the ad listener calls
 * showAd once the banner arrives. Sharing runs through hasStoragePermission, copyVideoToStorage
 * and shareVideo. When the permission dialog has to be shown first, onRequestPermissionsResult
 * reads shareTarget to resume the share. onDestroy releases the ad.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import core.common.app.activity.listener.CloseClickListener;
import core.common.app.activity.listener.VideoPreparedListener;
import core.common.app.activity.listener.WhatsAppShareClickListener;
import core.common.app.activity.listener.FacebookShareClickListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.UroliUtils.ProlikSplashVideo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RrolikvideoExhit_activitsR extends AppCompatActivity {

    /**
     * Player bound to R.id.url_video; it plays the same URI that copyVideoToStorage later reads
     * for sharing.
     */
    public ProlikSplashVideo videoView;

    /**
     * String form of the video URI taken from the "viddata" intent extra; it is parsed once for
     * playback and again each time the video is copied for sharing.
     */
    public String videoUri;

    public LinearLayout whatsappLayout;

    public LinearLayout facebookLayout;

    /**
     * Ad container and inflated banner view; both are assigned only when showAd renders an ad, so
     * they stay null until a banner loads.
     */
    public NativeAdLayout adLayout;

    public LinearLayout adView;

    /**
     * Current ad request. onAdLoaded compares callbacks against it so that a stale ad is ignored,
     * and onDestroy releases it.
     */
    public NativeBannerAd nativeBannerAd;

    // Target app ("whatsapp" or "facebook") to share to once storage permission is granted
    public String shareTarget;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_video_details);
        // loadAd only starts an asynchronous request, and showAd later looks up adContainer from
        // the listener, so setContentView must come first.
        loadAd();
        this.videoUri = getIntent().getStringExtra("viddata");
        this.videoView = findViewById(R.id.url_video);
        this.videoView.setVideoURI(Uri.parse(this.videoUri));
        this.whatsappLayout = findViewById(R.id.whatsapp_ll);
        this.facebookLayout = findViewById(R.id.facebook_ll);
        findViewById(R.id.close_iv).setOnClickListener(new CloseClickListener(this));
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        this.whatsappLayout.setOnClickListener(new WhatsAppShareClickListener(this));
        this.facebookLayout.setOnClickListener(new FacebookShareClickListener(this));
    }

    /**
     * Returns true at once below API 23, where the permission is granted at install, or when the
     * write permission is already held. Otherwise it starts the runtime request with code 100 and
     * returns false, so the caller has to stop and let onRequestPermissionsResult continue the
     * share.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        return false;
    }

    /**
     * Renders a loaded, still-valid banner into adContainer and returns quietly for a null,
     * unloaded or invalidated ad. It unregisters the ad's earlier views first so that a repeat
     * call can bind to a freshly inflated layout, and it replaces any earlier content of the
     * container.
     */
    public void showAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded() || nativeBannerAd.isAdInvalidated()) {
            return;
        }
        nativeBannerAd.unregisterView();
        this.adLayout = findViewById(R.id.adContainer);
        // Inflated with the container as parent only to get layout params; it is attached by hand
        // after the old content has been cleared.
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_layout, this.adLayout, false);
        this.adLayout.removeAllViews();
        this.adLayout.addView(this.adView);
        RelativeLayout adChoicesContainer = this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = this.adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = this.adView.findViewById(R.id.native_ad_body);
        AdIconView adIconView = this.adView.findViewById(R.id.native_ad_icon);
        Button nativeAdCallToAction = this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdBody.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the icon, the title and, when present, the button respond to taps; the body and
        // social-context text are left out.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adIconView);
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        clickableViews.add(nativeAdTitle);
        nativeBannerAd.registerViewForInteraction(this.adView, adIconView, clickableViews);
    }

    /**
     * Copies the video first, then shares that copy through the FileProvider whose authority is
     * the package name plus ".provider", which must match the provider the app declares. Nothing
     * is shared when the copy fails.
     */
    public final void shareVideo(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        File videoFile = copyVideoToStorage(this.videoUri);
        if (videoFile == null) {
            return;
        }
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to serve.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile));
        // setPackage limits the send targets to the given app, so the chooser offers only that
        // app's share screens.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("video/*");
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Requests a banner only when StickerUtils reports a network connection or a partner app and
     * the placement string is non-empty. Any exception is swallowed, so the screen still works
     * without an ad. Results arrive later through the listener.
     */
    public void loadAd() {
        try {
            if (StickerUtils.isNetworkConnected(this) || StickerUtils.isAnyPartnerAppInstalled(this)) {
                String placementId = getString(R.string.native_banner_placement);
                if (TextUtils.isEmpty(placementId)) {
                    return;
                }
                this.nativeBannerAd = new NativeBannerAd(this, placementId);
                this.nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for any ad other than the current request.
                        if (RrolikvideoExhit_activitsR.this.nativeBannerAd == null || RrolikvideoExhit_activitsR.this.nativeBannerAd != ad) {
                            return;
                        }
                        // Load, click and impression are each logged with category "n_banner" and
                        // screen tag "gif_video", differing only in the action.
                        StickerUtils.logStickerEvent(RrolikvideoExhit_activitsR.this, "n_banner", "load", "gif_video");
                        showAd(RrolikvideoExhit_activitsR.this.nativeBannerAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        StickerUtils.logStickerEvent(RrolikvideoExhit_activitsR.this, "n_banner", "click", "gif_video");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        StickerUtils.logStickerEvent(RrolikvideoExhit_activitsR.this, "n_banner", "show", "gif_video");
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                });
                this.nativeBannerAd.loadAd();
            }
        } catch (Exception unused) {
        }
    }

    // Copies the video behind the given URI into the app folder on external storage so it can be
    // shared; null when the video cannot be opened or the copy fails
    public File copyVideoToStorage(String uri) {
        InputStream inputStream;
        try {
            inputStream = getContentResolver().openInputStream(Uri.parse(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            inputStream = null;
        }
        if (inputStream == null) {
            return null;
        }
        // The folder is the external storage root plus the video_folder string. If mkdirs fails,
        // opening the output stream below throws and the method returns null.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.video_folder));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is fixed, so each share overwrites the previous copy; FileOutputStream
        // truncates the file before writing.
        File videoFile = new File(dir, "rovid.mp4");
        if (!videoFile.exists()) {
            try {
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(videoFile);
            // Copies in 1 KB chunks until read returns -1; for example, a 2,500-byte video takes
            // writes of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes both streams on every path, including the early null returns; errors while
            // closing are ignored.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException unused) {
            }
        }
        return videoFile;
    }

    @Override
    public void onDestroy() {
        // nativeBannerAd is still null when loadAd returned before creating it, so the release is
        // guarded.
        super.onDestroy();
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.unregisterView();
            this.nativeBannerAd.destroy();
        }
    }

    // Continues the pending share once the storage permission has been granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects every result that is not a grant, as hasStoragePermission checks it.
        List<Integer> deniedResults = new ArrayList<>();
        // Ignores other request codes and an empty result array, as when the dialog is dismissed
        // without an answer.
        if (requestCode != 100 || grantResults.length <= 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                deniedResults.add(result);
            }
        }
        // Resumes only when every result is a grant. The switch maps shareTarget to the package
        // passed to shareVideo, and a null or any other value does nothing.
        if (deniedResults.isEmpty()) {
            if (this.shareTarget != null) {
                switch (this.shareTarget) {
                    case "whatsapp":
                        shareVideo("com.whatsapp");
                        return;
                    case "facebook":
                        shareVideo("com.facebook.katana");
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        // Shown when at least one permission result is a denial.
        Toast.makeText(this, "privilege grant failed", Toast.LENGTH_SHORT).show();
    }
}
