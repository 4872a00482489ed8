/*
 * Shows the GIFs of one pack, taken from the "gifdata" intent extra, in a three-column grid under
 * the pack's name, plus a native ad when one loads. onCreate sets the layout and then calls
 * loadNativeAd, which finds the ad container and requests the ad. The ad's listener calls
 * showNativeAd to fill the container and logs load, click and impression events under the pack
 * name. The adapter's item click listener is a GifItemClickListener holding this activity, and
 * onDestroy releases the ad.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

import android.content.Context;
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

import app.listener.GifItemClickListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.croliui.proliadapts.Frolik_Gif_adaptF;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase.NativeComponentTag;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class ErolikmojisLists_activitsE extends AppCompatActivity {
    //gif列表数据
    public ProlikstivkerPC gifData;
    public RecyclerView gifList;
    //标题
    public TextView titleView;
    /**
     * Set only in loadNativeAd after its early-return checks pass, so it is null whenever no ad
     * was requested.
     */
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;
    /**
     * Null until loadNativeAd creates it, which onDestroy checks for.
     */
    public NativeAd nativeAd;
    /**
     * Reassigned to the newly inflated media view on each showNativeAd call.
     */
    public MediaView mediaView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Needs the "gifdata" extra. gifData.name is read without a null check here and in every ad
        // callback.
        gifData = getIntent().getParcelableExtra("gifdata");
        // Set before loadNativeAd, which looks up the ad container in this layout.
        setContentView(R.layout.view_stickcollas);

        loadNativeAd(this);


        gifList = this.findViewById(R.id.gifs_tab_content_recycler_view);
        titleView = this.findViewById(R.id.gifs_title_text);
        titleView.setText(gifData.name);
        // Paddings are given in dp and converted with dpToPx; at density 2.0, the 12 and 16 dp
        // values become 24 and 32 pixels.
        gifList.setPadding(dpToPx(12), dpToPx(16), dpToPx(12), dpToPx(2));
        View blankContainer = this.findViewById(R.id.blank_container);
        blankContainer.setPadding(dpToPx(12), dpToPx(3), dpToPx(12), dpToPx(2));
        gifList.setBackgroundResource(R.drawable.backcolor);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gifList.setLayoutManager(gridLayoutManager);
        Frolik_Gif_adaptF gridAdapter = new Frolik_Gif_adaptF(this, gifData, false);
        gifList.setAdapter(gridAdapter);
        gridAdapter.setOnGifsItemClickListener(new GifItemClickListener(this));
    }

    /**
     * Adds 0.5 before the cast so positive results round to the nearest pixel: 3 dp at density
     * 2.625 is 7.875, plus 0.5 gives 8.375, which casts to 8.
     */
    public int dpToPx(float d) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (d * scale + 0.5f);
    }

    public void showNativeAd() {
        // adLayout is null when loadNativeAd returned early or threw before setting it; the next
        // checks skip an ad that is missing, unloaded or invalidated.
        if (adLayout == null) return;
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        if (nativeAd.isAdInvalidated()) {
            return;
        }
        // Clears any previous binding before the views are rebuilt and registered again.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated unattached, then swapped in after removeAllViews, so the container holds only
        // this ad view.
        adContainer = (LinearLayout) inflater.inflate(R.layout.item_emoji_custom_3_layout, adLayout, false);
        adLayout.removeAllViews();
        adLayout.addView(adContainer);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeTitle = adContainer.findViewById(R.id.native_ad_title);
        mediaView = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeTitle.setText(nativeAd.getAdvertiserName());
        nativeBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeIcon);
        // A hidden call-to-action button is left out of the click targets.
        if (nativeAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        // The media view, the icon and, when shown, the button are the click targets; the media
        // and icon views are also passed separately as the ad's media and icon.
        clickableViews.add(mediaView);
        // Register the clickable views to listen for clicks.
        nativeAd.registerViewForInteraction(adContainer, mediaView, nativeIcon, clickableViews);
        // Optional: tag views
        NativeComponentTag.tagView(nativeIcon, NativeComponentTag.AD_ICON);
        NativeComponentTag.tagView(nativeTitle, NativeComponentTag.AD_TITLE);
        NativeComponentTag.tagView(nativeBody, NativeComponentTag.AD_BODY);
        NativeComponentTag.tagView(nativeAdSocialContext, NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeComponentTag.tagView(nativeAdCallToAction, NativeComponentTag.AD_CALL_TO_ACTION);
    }

    public void loadNativeAd(Context context){
        // Any exception while setting up the request is swallowed, leaving the screen without an
        // ad.
        try {
            // Returns without a request when there is neither network nor an installed partner
            // app; either one is enough to continue.
            if (!StickerUtils.isNetworkConnected(this) && !StickerUtils.isAnyPartnerAppInstalled(this)) {
                return;
            }
            final String idKey = getString(R.string.facebook_native_id);
            // An empty ad unit ID also skips the request.
            if (TextUtils.isEmpty(idKey)) {
                return;
            }

            // Looked up here, so setContentView must already have run; showNativeAd relies on this
            // field being set.
            adLayout = findViewById(R.id.native_ad_container2);
            // Built with the context argument, which onCreate passes as this activity.
            nativeAd = new NativeAd(context, idKey);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for ad objects other than the current one.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // The event label is gifData.name with spaces replaced by underscores, so "Good
                    // Night" becomes "Good_Night".
                    StickerUtils.logStickerEvent(ErolikmojisLists_activitsE.this, "natives", "load", gifData.name.replaceAll(" ", "_"));
                    showNativeAd();
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    StickerUtils.logStickerEvent(ErolikmojisLists_activitsE.this, "natives", "click", gifData.name.replaceAll(" ", "_"));
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    StickerUtils.logStickerEvent(ErolikmojisLists_activitsE.this, "natives", "show", gifData.name.replaceAll(" ", "_"));
                }
            };
            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        }catch (Exception ignore) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no ad was created; otherwise the views are unregistered before the ad is
        // destroyed.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }
}
