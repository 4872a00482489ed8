/*
 * Shows a two-column grid of bundled emoji videos. onCreate requests an interstitial when online,
 * sets the layout and starts a native ad load. It then resolves the raw resources rolikpeo1 to
 * rolikpeo6 into videoIds and attaches an Orolikvid_adaptO. A tap on a grid item opens
 * RrolikvideoExhit_activitsR with the clip's android.resource URI and may then show the
 * interstitial. The adapter receives the id list in onResume, so it gets the list again each time
 * the screen returns to the foreground. The native ad is requested by loadNativeAd, drawn by
 * showNativeAd and destroyed in onDestroy.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

import android.content.Context;
import android.content.Intent;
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

import app.common.ui.activity.listeners.VideoListInterstitialListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.proliadapts.Orolikvid_adaptO;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class HrolikemojiVid_acticitsG extends AppCompatActivity {

    public RecyclerView recyclerView;
    public Orolikvid_adaptO adapter;
    /**
     * Starts empty and is replaced by buildVideoIds in onCreate, before onResume passes it to the
     * adapter.
     */
    public List<Integer> videoIds = new ArrayList<>();
    public String videoFolderPath;

    public NativeAdLayout nativeAdLayout;
    public LinearLayout adContainer;
    public NativeAd nativeAd;
    public MediaView mediaView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if(StickerUtils.isNetworkConnected(this)){
            if(interstitialAd != null)
                interstitialAd = null;
            // Uses the same home_interstitial unit id string as the home screen but a different
            // listener, VideoListInterstitialListener.
            interstitialAd = new InterstitialAd(this);
            String admobID = getString(R.string.home_interstitial);
            if (!TextUtils.isEmpty(admobID)) {
                interstitialAd.setAdUnitId(admobID);
                interstitialAd.setAdListener(new VideoListInterstitialListener(this));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

        }

        setContentView(R.layout.activity_hrolik_emojivideos);
        // Must follow setContentView, because loadNativeAd immediately looks up
        // native_ad_containers in this layout.
        loadNativeAd(this);
        videoFolderPath = "android.resource://"+getPackageName()+"/";
        videoIds = buildVideoIds();
        recyclerView = findViewById(R.id.recycler_viewS);
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText("Emojis");
        adapter = new Orolikvid_adaptO(this);
        // Two columns, so the six clips fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
       adapter.setItemClickListener(new Orolikvid_adaptO.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(HrolikemojiVid_acticitsG.this, RrolikvideoExhit_activitsR.class);
                intent.putExtra("viddata", videoFolderPath+videoIds.get(position));
                startActivity(intent);
                // The ad is shown only after the new screen has been started. It is logged under
                // the fixed "videlist" placement.
                if(StickerUtils.isNetworkConnected(HrolikemojiVid_acticitsG.this) && interstitialAd != null && interstitialAd.isLoaded()){
                    StickerUtils.logStickerEvent(HrolikemojiVid_acticitsG.this, "ad_inter", "show", "videlist");
                    interstitialAd.show();
                }
            }
        });

    }

    /**
     * The loop runs for i = 1 through 6 and gives six ids, in order. getIdentifier returns 0 for a
     * name that has no raw resource, so such a clip's URI would end in "/0".
     */
    public List<Integer> buildVideoIds(){
        List<Integer> videoIds = new ArrayList<>();
        for(int i = 1; i<7; i++){
            videoIds.add(this.getResources().getIdentifier("rolikpeo"+i, "raw", getPackageName()));
        }
        return videoIds;
    }

    /**
     * The network and partner checks use this activity, while the ad is built with the context
     * passed in. The container is looked up before the ad is created, so showNativeAd can test it
     * for null. Exceptions are swallowed, and the grid then shows no ad.
     */
    public void loadNativeAd(Context context){
        try{
            if (!StickerUtils.isNetworkConnected(this) && !StickerUtils.isAnyPartnerAppInstalled(this)){
                return;
            }
            String fanID = getString(R.string.videolist_native);
            if (TextUtils.isEmpty(fanID))
                return;
            nativeAdLayout = findViewById(R.id.native_ad_containers);
            nativeAd = new NativeAd(context, fanID);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only the ad currently held in nativeAd is drawn; callbacks for any other ad
                    // object are ignored.
                    if (nativeAd!=null && nativeAd == ad){
                        StickerUtils.logStickerEvent(HrolikemojiVid_acticitsG.this, "natives", "load", "gif_vidlist");
                        showNativeAd();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    StickerUtils.logStickerEvent(HrolikemojiVid_acticitsG.this, "natives", "click", "gif_vidlist");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    StickerUtils.logStickerEvent(HrolikemojiVid_acticitsG.this, "natives", "show", "gif_vidlist");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });

            nativeAd.loadAd();
        }catch (Exception e){
            // ad loading failures are ignored
        }
    }

    /**
     * Returns without drawing if the container is missing or the ad is not loaded or has been
     * invalidated. Otherwise it inflates native_ad_layout, fills it from the ad, registers it for
     * clicks and tags each view with its role.
     */
    public void showNativeAd(){
            if (nativeAdLayout == null)
                return;
            if (nativeAd == null || !nativeAd.isAdLoaded())
                return;
            if (nativeAd.isAdInvalidated())
                return;
        // Clears any earlier binding before the ad is attached to the newly inflated view.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        // The container is emptied first, so repeated calls leave exactly one ad layout inside it.
        nativeAdLayout.addView(adContainer);
        LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        // Kept in a field, unlike the other views, because it is passed to
        // registerViewForInteraction as the media view.
        mediaView = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the icon, the media view and, when present, the call-to-action button respond to
        // clicks; the title and body text do not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        if (nativeAd.hasCallToAction())
            clickableViews.add(nativeAdCallToAction);
        clickableViews.add(mediaView);
        nativeAd.registerViewForInteraction(adContainer, mediaView, nativeAdIcon, clickableViews);
            // Tags each view with the ad component it shows, after registration has bound the
            // views.
            NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
            NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onCreate, which always runs before the first onResume, so it
        // is never null here. The same list is handed over again on every resume.
        adapter.setVideoIds(videoIds);
    }
}
