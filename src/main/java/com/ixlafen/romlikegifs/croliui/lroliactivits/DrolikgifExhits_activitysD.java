/*
 * Shows the GIFs of one sticker pack a page at a time in an XBanner, with a page counter, three
 * share buttons and a native banner ad. onCreate reads the pack from the "datas" extra and the
 * start index from "posit", fills the banner, and hands this activity to separate listener
 * objects. A storage permission request made by checkStoragePermission with code 100 is answered
 * in onRequestPermissionsResult, which copies the asset named by gifPath and gifName and passes it
 * to shareGif. loadNativeBannerAd requests the ad, its listener displays it through
 * showNativeBannerAd, and onDestroy releases it.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import app.listener.BackClickListener;
import app.listener.BannerItemClickListener;
import app.listener.BannerPageChangeListener;
import app.listener.ShareWhatsappClickListener;
import app.listener.ShareFacebookClickListener;
import app.listener.ShareMessengerClickListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.stx.xhb.androidx.XBanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.util.StickerUtils;

public class DrolikgifExhits_activitysD extends AppCompatActivity {

    /**
     * Set from the "datas" extra in onCreate; its stickers list supplies both the banner pages and
     * the total in the page counter.
     */
    public ProlikstivkerPC gifData = null;

    public XBanner banner;
    public TextView pageIndexText;

    /**
     * Zero-based index of the page shown first, taken from the "posit" extra (0 when absent); the
     * counter displays it plus one.
     */
    public int position = 0;

    public LinearLayout shareWhatsappButton;
    public LinearLayout shareFacebookButton;
    public LinearLayout shareMessengerButton;

    /**
     * Replaced with a new builder on each shareGif call, so it holds only the latest share text.
     */
    public StringBuilder shareTextBuilder;

    public String gifPath;/*路径*/
    public String gifName;/*名称*/
    /**
     * onRequestPermissionsResult matches this against "whatsapp", "facebook" and "messager" to
     * pick the target app; null or any other value shares nothing. gifPath and gifName must be set
     * along with it, because they name the asset that gets copied.
     */
    public String shareTarget;/*分享目标*/

    public NativeAdLayout adLayout;
    /**
     * Stays null when loadNativeBannerAd returns early, which is why onDestroy checks it before
     * releasing.
     */
    public NativeBannerAd nativeBannerAd;
    public LinearLayout adContainer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window content extend under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout must be set before the view lookups below and before the ad request, because
        // the load callback looks up the ad container in this layout.
        setContentView(R.layout.view_stickcollas_layout);
        //初始化广告
        loadNativeBannerAd();

        //页面带入的数据
        gifData = getIntent().getParcelableExtra("datas");
        position = getIntent().getIntExtra("posit", 0);

        //当前页码/总数
        pageIndexText = findViewById(R.id.gifs_page_image_index);
        // Needs the "datas" extra, since gifData is dereferenced here; for position 2 and 10
        // stickers, the counter reads "3/10".
        pageIndexText.setText((position + 1) + "/" + gifData.stickers.size());

        View backButton = findViewById(R.id.gif_back_image_button);
        backButton.setOnClickListener(new BackClickListener(this));
        banner = findViewById(R.id.gif_xbanner);
        //关闭自动轮播
        banner.setAutoPlayAble(false);
        //第一个参数：item样式布局文件；第二个参数：填充显示到XBanner中的资源
        banner.setBannerData(R.layout.view_traffics_frames, gifData.stickers);
        banner.loadImage(new BannerItemClickListener(this));
        //设置选中时的位置
        banner.setBannerCurrentItem(position);
        //设置页面滚动的监听事件
        banner.setOnPageChangeListener(new BannerPageChangeListener(this));


        shareWhatsappButton = findViewById(R.id.gif_share_to_whatsapp);
        shareFacebookButton = findViewById(R.id.gif_share_to_facebook);
        shareMessengerButton = findViewById(R.id.gif_share_to_messenger);

        // Each share listener receives this activity, so it can reach the public fields and
        // methods such as shareGif and checkStoragePermission.
        shareWhatsappButton.setOnClickListener(new ShareWhatsappClickListener(this));
        shareMessengerButton.setOnClickListener(new ShareMessengerClickListener(this));
        shareFacebookButton.setOnClickListener(new ShareFacebookClickListener(this));
    }


    /**
     * Called by the load listener in loadNativeBannerAd. It returns without change when the ad is
     * null, not yet loaded or invalidated. Otherwise it rebuilds the whole ad view, so a repeat
     * call replaces what is shown instead of adding to it.
     */
    public void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
            return;
        }
        if (nativeBannerAd.isAdInvalidated()) {
            return;
        }
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Inflate the ad layout
        adLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and added only after removeAllViews, so the container
        // holds just this one ad view.
        adContainer = (LinearLayout) inflater.inflate(R.layout.item_high_banner_layout, adLayout, false);
        adLayout.removeAllViews();
        adLayout.addView(adContainer);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        // The ad choices view goes at index 0 of its freshly cleared container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIconView);
        // The button becomes a click target only when it is shown, so a hidden button cannot
        // trigger the ad.
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        // The icon, the title and, when present, the button are the click targets, while the whole
        // inflated container is the registered ad view.
        clickableViews.add(nativeAdTitle);

        // Registering a touch listener to check for clicks
        nativeBannerAd.registerViewForInteraction(adContainer, nativeAdIconView, clickableViews);

    }

    /*分享图片*/
    public final void shareGif(File file, String packageName) {
        // Builds an ACTION_SEND for a GIF limited to the given package. It carries this app's
        // store listing link as text and the file as a content URI, and launches through a chooser
        // titled "Share gif".
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        shareTextBuilder = new StringBuilder();
        // The text is the store URL with this app's package name appended, so for a package a.b it
        // ends in "?id=a.b".
        shareTextBuilder.append("https://play.google.com/store/apps/details?id=");
        shareTextBuilder.append(getPackageName());
        share_intent.putExtra(Intent.EXTRA_TEXT, shareTextBuilder.toString());
        share_intent.setType("image/gif");
        // setPackage limits the intent to that one app, such as com.whatsapp in the WhatsApp case
        // below.
        share_intent.setPackage(packageName);
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException unless a FileProvider with that authority is declared and the
        // file lies under one of its configured paths.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(share_intent, "Share gif"));
    }

    //检测权限
    public final boolean checkStoragePermission() {
        // Before API 23, storage permission is granted at install time, so this returns true with
        // no prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // Starts the system prompt with code 100 and returns false; the answer arrives
                // later in onRequestPermissionsResult, which performs the share when the
                // permission is granted.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 加载广告
     */
    public void loadNativeBannerAd() {
        // Any exception inside, including one from the ad SDK, is caught and dropped, so the page
        // just shows no ad.
        try {
            // Skips the request only when there is no network and no partner app installed; either
            // one alone lets it proceed.
            if (!StickerUtils.isNetworkConnected(this) && !StickerUtils.isAnyPartnerAppInstalled(this)) {
                return;
            }
            String idKey = getString(R.string.facebook_native_banner_id);
            // An empty ad unit ID string also skips the request.
            if (TextUtils.isEmpty(idKey)) {
                return;
            }
            // The field is assigned before the listener is attached, so onAdLoaded can compare the
            // delivered ad against it.
            nativeBannerAd = new NativeBannerAd(this, idKey);
            NativeAdListener nativeLoaded = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                // Load errors are ignored, leaving the ad container as it was.
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad object other than the current one, and does
                    // nothing once the field is null.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Each event logs the category "n_banner", an action of load, click or show,
                    // and the label "gifvoice_detail".
                    StickerUtils.logStickerEvent(DrolikgifExhits_activitysD.this, "n_banner", "load", "gifvoice_detail");
                    showNativeBannerAd(nativeBannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    StickerUtils.logStickerEvent(DrolikgifExhits_activitysD.this, "n_banner", "click", "gifvoice_detail");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    StickerUtils.logStickerEvent(DrolikgifExhits_activitysD.this, "n_banner", "show", "gifvoice_detail");
                }
            };
            nativeBannerAd.setAdListener(nativeLoaded);
            // Request an ad
            nativeBannerAd.loadAd();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the views before destroying the ad; this is skipped when no ad was ever
        // created.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
    }

    //接收权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Integer> deniedResults = new ArrayList<>();
        // Only code 100, the one used by checkStoragePermission, is handled.
        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, does nothing and shows no
            // message.
            if (grantResults.length > 0) {
                // Collects every non-granted result, so a single denial blocks the share.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        deniedResults.add(result);
                    }
                }

                if (deniedResults.isEmpty()) {
                    File storeFile;
                    // Without a share target nothing happens, even when the permission was
                    // granted.
                    if (shareTarget != null) {
                        // Each case copies the asset at gifPath into a file named gifName and
                        // shares it to a fixed app package. The "messager" case must match the
                        // string stored in shareTarget exactly, and unmatched targets fall through
                        // with no share.
                        switch (shareTarget) {
                            case "whatsapp":
                                storeFile = StickerUtils.copyAssetToFile(this, gifPath, gifName);
                                shareGif(storeFile, "com.whatsapp");
                                break;
                            case "facebook":
                                storeFile = StickerUtils.copyAssetToFile(this, gifPath, gifName);
                                shareGif(storeFile, "com.facebook.katana");

                                break;
                            case "messager":
                                storeFile = StickerUtils.copyAssetToFile(this, gifPath, gifName);
                                shareGif(storeFile, "com.facebook.orca");
                                break;
                        }
                    }
                } else {
                    // Shown when any requested permission was denied.
                    Toast.makeText(this, "privilege grant failed", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
