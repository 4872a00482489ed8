/*
 * Shows one parcelled ProlikstivkerPC group as a three-column grid of GIFs, plus a Facebook
 * Audience Network native ad. onCreate reads the group from the intent, starts the ad request and
 * then builds the grid with Frolik_Gif_adaptF. The ad arrives later: the listener's onAdLoaded
 * calls renderNativeAd, which inflates the ad layout into the native_ad_container view. The
 * adLayout and nativeAd fields are shared by loading, rendering and onDestroy, which unregisters
 * and destroys the ad.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sticker.listener.GifItemClickListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.croliui.proliadapts.Frolik_Gif_adaptF;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示gif列表的activity
 */
public class NrolikGifLists_activitsN extends AppCompatActivity {

    public RecyclerView gifRecycler;
    public TextView titleView;
    public ProlikstivkerPC gifData;
    /**
     * Nothing shown here assigns this; onDestroy stops and releases it only when it is non-null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set only by loadNativeAd, so it stays null when loading is skipped, and renderNativeAd then
     * does nothing.
     */
    public NativeAdLayout adLayout;
    public NativeAd nativeAd;
    public MediaView mediaView;
    public LinearLayout adContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  设置状态栏为半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The "gifdata" extra must be present: its name is read a few lines below and in every ad
        // callback, so a missing extra throws.
        gifData  = getIntent().getParcelableExtra("gifdata");
        setContentView(R.layout.activity_gif_lists);
        // Must come after setContentView, because loadNativeAd looks up native_ad_container with
        // findViewById; earlier, adLayout would be null and the ad would never render.
        loadNativeAd(this);
        gifRecycler = findViewById(R.id.gif_list_recy);
        titleView = findViewById(R.id.title_txt);
        titleView.setText(gifData.name);
        // Three columns, so for example 7 GIFs fill two full rows and one cell of a third.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        gifRecycler.setLayoutManager(layoutManager);
        Frolik_Gif_adaptF gifAdapter = new Frolik_Gif_adaptF(this, gifData, false);
        gifRecycler.setAdapter(gifAdapter);
        gifAdapter.setOnGifsItemClickListener(new GifItemClickListener(this));
    }


    public void renderNativeAd() {
        // Guards cover three cases: no container, an ad not yet loaded, and an ad the SDK has
        // invalidated. In each case the screen simply shows no ad.
        if (adLayout == null) {
            return;
        }
        if (nativeAd == null || nativeAd.isAdLoaded() == false) {
            return;
        }

        if (nativeAd.isAdInvalidated()) {
            return;
        }
        // Detaches any earlier registration first, so a repeated render does not leave the old
        // container bound to the ad.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(NrolikGifLists_activitsN.this);
        // Inflated without attaching; removeAllViews then addView keeps exactly one ad view in the
        // container.
        adContainer = (LinearLayout) inflater.inflate(R.layout.item_nativea_ad_unit, adLayout, false);

        adLayout.removeAllViews();
        adLayout.addView(adContainer);

        LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        // The ad options view is inserted at index 0 of its emptied holder, so it always sits
        // first.
        AdOptionsView adOptionsView = new AdOptionsView(NrolikGifLists_activitsN.this, nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        mediaView = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);


        // 根据广告属性用文本填充View。
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the layout keeps the button's space when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // 创建可用于容器中单击的可单击视图列表
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, the media view and, when present, the call-to-action button respond to
        // clicks. The title, body and social context are not registered as clickable.
        clickableViews.add(nativeAdIcon);
        if (nativeAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        clickableViews.add(mediaView);

        // Binds the whole container, with media and icon views, to the ad so the SDK can track
        // impressions and clicks.
        nativeAd.registerViewForInteraction(
                adContainer,
                mediaView,
                nativeAdIcon,
                clickableViews);

        // 标记广告中的各个视图。
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(
                nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);



    }

    /**
     * Returns without an ad when neither check passes, or when the placement string is empty. For
     * example, being offline with a partner app installed still loads. Any exception during setup
     * is caught and ignored, so the grid opens without an ad.
     */
    public void loadNativeAd(Context context) {
        try {
            if (!StickerUtils.isNetworkConnected(NrolikGifLists_activitsN.this) && !StickerUtils.isAnyPartnerAppInstalled(NrolikGifLists_activitsN.this))
                return;
            final String placementId = getString(R.string.fb_native);
            if (TextUtils.isEmpty(placementId)) {
                return;
            }

            adLayout = findViewById(R.id.native_ad_container);
            // The context passed in is the activity itself (see onCreate).
            nativeAd = new NativeAd(context, placementId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // 仅处理当前的广告实例
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Spaces in the group name become underscores in the event label, so "Cute
                    // Cats" is logged as "Cute_Cats".
                    StickerUtils.logStickerEvent(NrolikGifLists_activitsN.this,
                            "natives", "load",
                            gifData.name.replaceAll(" ", "_"));
                    // 渲染广告
                    renderNativeAd();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Clicks and impressions are logged with the same label, but render nothing.
                    StickerUtils.logStickerEvent(NrolikGifLists_activitsN.this,
                            "natives", "click",
                            gifData.name.replaceAll(" ", "_"));
                    // 广告被点击。
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    StickerUtils.logStickerEvent(NrolikGifLists_activitsN.this,
                            "natives", "show",
                            gifData.name.replaceAll(" ", "_"));
                    // 该广告露了。
                }
            });

            nativeAd.loadAd();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop can throw IllegalStateException in some player states. It is caught here, but then
        // release and the reset to null are skipped.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        // Unregister before destroy, so the inflated views no longer refer to the destroyed ad.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }
}
