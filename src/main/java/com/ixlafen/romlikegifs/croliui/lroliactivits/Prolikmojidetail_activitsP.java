/*
 * Full-screen pager over the stickers of one ProlikstivkerPC group, opened at a chosen index, with
 * a native banner ad and three share buttons. onCreate reads the "datas" and "posit" extras, fills
 * the XBanner and attaches the close, page-change and share listeners. loadBannerAd requests a
 * NativeBannerAd whose onAdLoaded callback renders it into native_banner_ad_container. Sharing
 * depends on checkStoragePermission. When permission has to be requested,
 * onRequestPermissionsResult resumes the share from the shareTarget, gifPath and gifName fields,
 * copies the asset with StickerUtils and sends it through shareGifTo.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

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

import sticker.listener.BannerItemClickListener;
import sticker.listener.BannerPageChangeListener;
import sticker.listener.CloseClickListener;
import sticker.listener.FacebookClickListener;
import sticker.listener.MessengerClickListener;
import sticker.listener.WhatsappClickListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.stx.xhb.androidx.XBanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Prolikmojidetail_activitsP extends AppCompatActivity {

    public XBanner banner;
    public LinearLayout whatsappButton, messengerButton, facebookButton;
    public ProlikstivkerPC gifData;
    /**
     * Zero-based index of the first page shown; it defaults to 0 when the "posit" extra is
     * missing.
     */
    public int position;
    public TextView pageIndicator;
    public String gifPath, gifName;
    public NativeAdLayout adLayout;
    public NativeBannerAd bannerAd;
    public LinearLayout bannerAdContainer;
    public String shareTarget;
    /**
     * Rebuilt on every shareGifTo call, so text never accumulates across shares.
     */
    public StringBuilder shareTextBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  设置状态栏为半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.layout_gif_detials_pager);
        // The ad callbacks log a fixed label and never read gifData, so loading before the extras
        // are read is harmless.
        loadBannerAd();
        gifData = getIntent().getParcelableExtra("datas");
        position = getIntent().getIntExtra("posit", 0);
        pageIndicator = findViewById(R.id.page_indicator);
        // The indicator is one-based: position 0 in a group of 12 stickers reads "1/12". A missing
        // "datas" extra throws here.
        pageIndicator.setText((position + 1) + "/" + gifData.stickers.size());
        findViewById(R.id.close_btn).setOnClickListener(new CloseClickListener(this));
        //显示相册
        banner = findViewById(R.id.banner_pagers);
        // Autoplay is off, so pages change only by swiping.
        banner.setAutoPlayAble(false);
        banner.setBannerData(R.layout.item_gif_pager_gif, gifData.stickers);
        banner.loadImage(new BannerItemClickListener(this));
        // The data must be set before jumping to the saved index; otherwise there would be no page
        // to select.
        banner.setBannerCurrentItem(position);
        banner.setOnPageChangeListener(new BannerPageChangeListener(this));
        whatsappButton = findViewById(R.id.sharewhapps);
        messengerButton = findViewById(R.id.sharemessages);
        facebookButton = findViewById(R.id.sharefabookes);
        whatsappButton.setOnClickListener(new WhatsappClickListener(this));
        facebookButton.setOnClickListener(new FacebookClickListener(this));
        messengerButton.setOnClickListener(new MessengerClickListener(this));
    }

    public void renderBannerAd(NativeBannerAd nativeBannerAd) {
        // Returns quietly for a null, unloaded or invalidated ad, leaving the container empty.
        if (nativeBannerAd == null || nativeBannerAd.isAdLoaded() == false) {
            return;
        }

        if (nativeBannerAd.isAdInvalidated()) {
            return;
        }
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // The container is looked up at render time, so it does not depend on when loadBannerAd
        // ran.
        adLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching, then swapped in after removeAllViews, so only the latest ad
        // view remains.
        bannerAdContainer = (LinearLayout) inflater.inflate(R.layout.item_nativea_ad_banner, adLayout, false);

        adLayout.removeAllViews();
        adLayout.addView(bannerAdContainer);

        // 向广告中添加带有“广告选择”图标和图标的选项view
        RelativeLayout adChoicesContainer = bannerAdContainer.findViewById(R.id.ad_choices_container);

        // The fully qualified name is used because this file does not import AdOptionsView.
        com.facebook.ads.AdOptionsView adOptionsView = new com.facebook.ads.AdOptionsView(Prolikmojidetail_activitsP.this, nativeBannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = bannerAdContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = bannerAdContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdContainer.findViewById(R.id.native_ad_call_to_action);

        //将数据设置为文本字段
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the banner row when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // 创建可用于容器中单击的可单击视图列表
        List<View> clickableViews = new ArrayList<>();
        // The icon and title are always clickable; the button is added only when the ad has a call
        // to action.
        clickableViews.add(nativeAdIcon);
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        clickableViews.add(nativeAdTitle);

        // 注册可点击的视图
        nativeBannerAd.registerViewForInteraction(
                bannerAdContainer,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * Sends one GIF to a single app. The text extra is a store link built from this app's own
     * package name, and setPackage limits the chooser to the given package. The file is exposed
     * through FileProvider under the authority "<package>.provider", which must match a provider
     * declared for this app. A file outside that provider's configured paths makes getUriForFile
     * throw IllegalArgumentException.
     */
    public final void shareGifTo(File gifFile,String packages){
        Intent intent = new Intent(Intent.ACTION_SEND);
        shareTextBuilder = new StringBuilder();
        shareTextBuilder.append("https://play.google.com/store/apps/details?id=");
        shareTextBuilder.append(getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, shareTextBuilder.toString());
        intent.setType("image/gif");
        intent.setPackage(packages);
        Uri uri =
                FileProvider.getUriForFile(
                        Prolikmojidetail_activitsP.this, getPackageName() + ".provider", gifFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share gif"));
    }

    /**
     * Returns true below Android M or when access is already granted. Otherwise it starts a
     * request with code 100 and returns false, and the share finishes in
     * onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          /*
              如果权限未被授予
          */
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }


    public void loadBannerAd() {

        try {
            // Skips the ad only when both checks fail, so it still loads offline if a partner app
            // is installed. An empty placement string also skips it, and any exception is caught
            // and ignored.
            if (!StickerUtils.isNetworkConnected(Prolikmojidetail_activitsP.this) && !StickerUtils.isAnyPartnerAppInstalled(Prolikmojidetail_activitsP.this))
                return;

            final String placementId = getString(R.string.fb_native_banner);
            if (TextUtils.isEmpty(placementId)) {
                return;
            }
            // 实例化一个NativeBannerAd对象。
            bannerAd = new NativeBannerAd(this, placementId);
            bannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // 广告加载后，检查广告对象并使用renderBannerAd呈现广告
                    if (bannerAd == null || bannerAd != ad) {
                        return;
                    }
                    // Load, click and impression events all log under the fixed "gif_detail"
                    // label, whichever group is shown.
                    StickerUtils.logStickerEvent(Prolikmojidetail_activitsP.this,
                            "n_banner", "load", "gif_detail");
                    // 渲染广告
                    renderBannerAd(bannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    StickerUtils.logStickerEvent(Prolikmojidetail_activitsP.this,
                            "n_banner", "click", "gif_detail");
                    // 广告被点击。
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    StickerUtils.logStickerEvent(Prolikmojidetail_activitsP.this,
                            "n_banner", "show", "gif_detail");
                    // 该广告露了。
                }
            });
            // 要加载广告，请调用此方法。
            bannerAd.loadAd();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /*
            释放此广告实例正在使用的资源。
        */
        if (bannerAd != null) {
            // Unregisters the views before destroying, so the banner views stop referring to the
            // ad.
            bannerAd.unregisterView();
            bannerAd.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Integer> deniedResults = new ArrayList<>();
        // Only the request made by checkStoragePermission is handled. An empty results array, as
        // when the dialog is dismissed, does nothing and shows no message.
        if (requestCode == 100 && grantResults.length > 0) {
            // Collects every result that is not granted; an empty list means all requested
            // permissions were granted.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedResults.add(grantResult);
                }
            }
            if (deniedResults.isEmpty()) {
                // shareTarget, gifPath and gifName must already be set by the button that asked for
                // permission. A null or unrecognised target does nothing, and the strings must
                // match exactly, including "messager".
                if (shareTarget != null) {
                    switch (shareTarget) {
                        case "whatsapp":
                            // Each case copies the asset named by gifPath and gifName to a file,
                            // then shares it to that case's package.
                            File shareGif = StickerUtils.copyAssetToFile(Prolikmojidetail_activitsP.this, gifPath, gifName);
                            shareGifTo(shareGif, "com.whatsapp");
                            break;
                        case "facebook":
                            shareGif = StickerUtils.copyAssetToFile(Prolikmojidetail_activitsP.this, gifPath, gifName);
                            shareGifTo(shareGif, "com.facebook.katana");
                            break;
                        case "messager":
                            shareGif = StickerUtils.copyAssetToFile(Prolikmojidetail_activitsP.this, gifPath, gifName);
                            shareGifTo(shareGif, "com.facebook.orca");
                            break;
                    }
                }
            } else {
                // Shown when any requested permission was denied; no share takes place.
                Toast.makeText(this, "privilege grant failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
