/*
 * Runs the home screen. onCreate requests an interstitial when the network is up and starts
 * LoadStickerPacksTask, which fills stickerPacks in the background. It then plays two bundled raw
 * videos, requests a native banner and routes nine buttons to onClick. Buttons one to eight do
 * nothing until a non-empty pack list has arrived; button nine works at any time. Each tap that is
 * handled starts the next screen and then shows the interstitial if it has loaded. The banner is
 * requested by loadNativeBanner, drawn by showNativeBanner from its load callback and released in
 * onDestroy.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.ui.activity.listeners.BottomVideoPreparedListener;
import app.common.ui.activity.listeners.HomeInterstitialListener;
import app.common.ui.activity.listeners.TopVideoPreparedListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.UroliUtils.ProlikSplashVideo;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so one onClick tells the nine home buttons apart by view
 * id.
 */
public class HrolikStickhomesH extends AppCompatActivity implements View.OnClickListener{

    public ProlikSplashVideo videoTop;
    public ProlikSplashVideo videoBottom;

    public NativeAdLayout nativeBannerLayout;
    public LinearLayout bannerContainer;
    public NativeBannerAd nativeBannerAd;
    /**
     * Created only in onCreate and only while online. When the device is offline at creation it
     * stays null, and every ad check in onClick then fails on the null test.
     */
    public InterstitialAd interstitialAd;

    /**
     * Null until LoadStickerPacksTask delivers its result. onPostExecute sets it back to null when
     * loading fails or finds no packs, so onClick must test it before indexing.
     */
    public ArrayList<ProlikstivkerPC> stickerPacks;
    public HrolikStickhomesH.LoadStickerPacksTask loadTask;
    /**
     * Placement tag of the most recent interstitial, such as "home_6" for the first button. It is
     * written just before each show() call and logged with it.
     */
    public String lastAdPlacement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connectivity check happens once, at creation. Going online later does not create an
        // interstitial for this activity instance.
        if(StickerUtils.isNetworkConnected(this)){
            if(interstitialAd != null)
                interstitialAd = null;
            interstitialAd = new InterstitialAd(this);
            String admobID = getString(R.string.home_interstitial);
            // With an empty unit id the object exists but is never loaded, so isLoaded() stays
            // false and no tap ever shows it.
            if (!TextUtils.isEmpty(admobID)) {
                interstitialAd.setAdUnitId(admobID);
                interstitialAd.setAdListener(new HomeInterstitialListener(this));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

        }

        // The task runs in the background and delivers its result on the main thread in
        // onPostExecute. The user may tap buttons before that happens; those taps fall through the
        // stickerPacks guard in onClick.
        loadTask = new LoadStickerPacksTask(this);
        loadTask.execute();

        // Makes the status bar translucent on API 19 and newer; older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        StickerUtils.logStickerEvent(this, "activity", "show", "lik_home");
        setContentView(R.layout.activity_hrolik_stickers);
        // Must follow setContentView, because showNativeBanner, reached from the load callback,
        // looks up native_ad_container in this layout.
        loadNativeBanner();

        videoBottom = findViewById(R.id.video_holder_bottom);
        videoTop = findViewById(R.id.video_holder_top);

        videoBottom.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.orolikhomesbottom);
        videoTop.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.orolikhomestop);
        videoBottom.setOnPreparedListener(new BottomVideoPreparedListener(this));
        videoTop.setOnPreparedListener(new TopVideoPreparedListener(this));
        // All nine buttons share onClick. The handlers for ids one to eight read stickerPacks; id
        // nine does not.
        findViewById(R.id.button_emoji_1).setOnClickListener(this);
        findViewById(R.id.button_emoji_2).setOnClickListener(this);
        findViewById(R.id.button_emoji_3).setOnClickListener(this);
        findViewById(R.id.button_emoji_4).setOnClickListener(this);
        findViewById(R.id.button_emoji_5).setOnClickListener(this);
        findViewById(R.id.button_emoji_6).setOnClickListener(this);
        findViewById(R.id.button_emoji_7).setOnClickListener(this);
        findViewById(R.id.button_emoji_8).setOnClickListener(this);
        findViewById(R.id.button_emoji_9).setOnClickListener(this);
    }

    /**
     * Requests a native banner if the device is online or a partner app is installed. For example,
     * a device that is offline but has a partner app still proceeds. It returns early if both
     * checks fail or the unit id string is empty. Any exception is swallowed, which leaves the
     * page without a banner.
     */
    public void loadNativeBanner(){
        try{
        if (!StickerUtils.isNetworkConnected(this) && !StickerUtils.isAnyPartnerAppInstalled(this)){
            return;
        }
        String fanID = getString(R.string.home_native_banner);
        if (TextUtils.isEmpty(fanID))
            return;
        nativeBannerAd = new NativeBannerAd(this, fanID);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The identity check draws only the ad currently held in nativeBannerAd. A
                    // callback from an ad object that has since been replaced is ignored.
                    if (nativeBannerAd!=null && nativeBannerAd == ad){
                        // Logs the load before drawing, with the same "lik_home" placement used by
                        // the click and impression events below.
                        StickerUtils.logStickerEvent(HrolikStickhomesH.this, "n_banner", "load", "lik_home");
                        showNativeBanner(nativeBannerAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "n_banner", "click", "lik_home");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "n_banner", "show", "lik_home");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });

            nativeBannerAd.loadAd();
        }catch (Exception e){
            // ad loading failures are ignored
        }
    }
    /**
     * Draws a banner only if it is loaded and not invalidated. It inflates nativebanner_ad into
     * native_ad_container and places an AdOptionsView in the ad choices slot. It then fills the
     * texts and the call-to-action button from the ad and registers the container for clicks.
     */
    public void showNativeBanner(NativeBannerAd ad){
        if (ad == null || !ad.isAdLoaded())
            return;
        if (ad.isAdInvalidated())
            return;
        // Drops any earlier view binding of this ad before binding it to the newly inflated
        // layout.
        ad.unregisterView();
        nativeBannerLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated without attaching it. After removeAllViews and addView, the
        // container holds exactly this one banner, even if the method runs again.
        bannerContainer = (LinearLayout) inflater.inflate(R.layout.nativebanner_ad, nativeBannerLayout, false);
        nativeBannerLayout.removeAllViews();
        nativeBannerLayout.addView(bannerContainer);
        RelativeLayout relativeLayout = bannerContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeBannerLayout);
        relativeLayout.removeAllViews();
        // The options view is added at index 0 after the slot is cleared, so only one copy is ever
        // present.
        relativeLayout.addView(adOptionsView, 0);
        TextView advertiserNameView = bannerContainer.findViewById(R.id.native_ad_title);
        TextView adSocialContextView = bannerContainer.findViewById(R.id.native_ad_social_context);
        TextView messageView = bannerContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView adIconView = bannerContainer.findViewById(R.id.native_icon_view);
        Button launchButton = bannerContainer.findViewById(R.id.native_ad_call_to_action);
        launchButton.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        launchButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        advertiserNameView.setText(ad.getAdvertiserName());
        adSocialContextView.setText(ad.getAdSocialContext());
        messageView.setText(ad.getSponsoredTranslation());
        // The clickable views are the icon, the title and, only when a call to action exists, the
        // button. A hidden button is therefore never registered for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adIconView);
        if (ad.hasCallToAction())
            clickableViews.add(launchButton);
        clickableViews.add(advertiserNameView);

        // Binds the whole banner container, with adIconView as the ad's icon view and the list
        // above as the views that respond to clicks.
        ad.registerViewForInteraction(bannerContainer, adIconView, clickableViews);
    }

    /**
     * Buttons one to eight map to fixed pack indexes that do not follow button order: 1→0, 2→1,
     * 3→2, 4→5, 5→3, 6→4, 7→7, 8→6. The handlers read indexes up to 7, so the list needs at least
     * eight packs. Placement tags do not follow button order either: button six logs "home_9" and
     * button nine logs "home_1".
     */
    @Override
    public void onClick(View v) {
        // A null list (not loaded yet, or the load failed) or an empty list makes buttons one to
        // eight do nothing, with no message.
        if (stickerPacks != null && stickerPacks.size() > 0){
        switch (v.getId()) {
            case R.id.button_emoji_1: {
                // Button one alone opens NrolikGifLists_activitsN. Buttons two to six and eight
                // open ErolikmojisLists_activitsE. All of these pass the pack under the "gifdata"
                // key.
                Intent intent = new Intent(this, NrolikGifLists_activitsN.class);
                intent.putExtra("gifdata", stickerPacks.get(0));
                startActivity(intent);
                // Same test in every case: online right now, interstitial created, and an ad
                // loaded. If any part fails, the user navigates without seeing an ad.
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_6";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
            case R.id.button_emoji_2: {
                Intent intent = new Intent(this, ErolikmojisLists_activitsE.class);
                intent.putExtra("gifdata", stickerPacks.get(1));
                startActivity(intent);
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_2";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
            case R.id.button_emoji_3: {
                Intent intent = new Intent(this, ErolikmojisLists_activitsE.class);
                intent.putExtra("gifdata", stickerPacks.get(2));
                startActivity(intent);
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_3";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
            case R.id.button_emoji_4: {
                Intent intent = new Intent(this, ErolikmojisLists_activitsE.class);
                // Button four passes the pack at index 5, not index 3.
                intent.putExtra("gifdata", stickerPacks.get(5));
                startActivity(intent);
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_4";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
            case R.id.button_emoji_5: {
                Intent intent = new Intent(this, ErolikmojisLists_activitsE.class);
                intent.putExtra("gifdata", stickerPacks.get(3));
                startActivity(intent);
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_5";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
            case R.id.button_emoji_6: {
                Intent intent = new Intent(this, ErolikmojisLists_activitsE.class);
                intent.putExtra("gifdata", stickerPacks.get(4));
                startActivity(intent);
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_9";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
            case R.id.button_emoji_7: {
                // Button seven is the only one that opens SrolikstickerExhit_activitsHS, and it
                // passes its pack under "sticker_pack" instead of "gifdata".
                Intent intent = new Intent(this, SrolikstickerExhit_activitsHS.class);
                intent.putExtra("sticker_pack", stickerPacks.get(7));
                startActivity(intent);
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_7";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
            case R.id.button_emoji_8: {
                Intent intent = new Intent(this, ErolikmojisLists_activitsE.class);
                intent.putExtra("gifdata", stickerPacks.get(6));
                startActivity(intent);
                if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                    lastAdPlacement = "home_8";
                    StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                    interstitialAd.show();
                }
                break;
            }
        }
        }

        // Checked outside the stickerPacks guard, so the video list opens even before packs have
        // loaded or after loading failed.
        if(v.getId() == R.id.button_emoji_9){
            Intent videoIntent = new Intent(this, HrolikemojiVid_acticitsG.class);
            startActivity(videoIntent);
            if(StickerUtils.isNetworkConnected(this) && interstitialAd != null && interstitialAd.isLoaded()){
                lastAdPlacement = "home_1";
                StickerUtils.logStickerEvent(HrolikStickhomesH.this, "ad_inter", "show", lastAdPlacement);
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the banner's views before destroying the ad. Both calls are skipped if no
        // banner was ever created.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
    }

    /**
     * A static nested class with a WeakReference, so a pending load does not keep a finished
     * activity in memory. On success the result pair holds null first and the pack list second; on
     * failure it holds an error message first and null second.
     */
    public static class LoadStickerPacksTask extends AsyncTask<Void, Void, Pair<String, ArrayList<ProlikstivkerPC>>> {
        public WeakReference<HrolikStickhomesH> activityRef;

        public LoadStickerPacksTask(HrolikStickhomesH activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Pair<String, ArrayList<ProlikstivkerPC>> doInBackground(Void... voids) {
            Pair<String, ArrayList<ProlikstivkerPC>> stickerPacks;
            try {
                // If the activity has already been collected, there is no Context, and an error
                // pair is returned without loading anything.
                Context context = activityRef.get();
                if (context != null) {
                    ArrayList<ProlikstivkerPC> stickerPackList = StickerUtils.getStickerPacks(context);
                    // An empty list is turned into an error pair. stickerPacks then ends up null
                    // rather than empty, which the null test in onClick covers.
                    if (stickerPackList.size() == 0) {
                        return new Pair<>("could not find any packs", null);
                    }
                    stickerPacks = new Pair<>(null, stickerPackList);
                } else {
                    stickerPacks = new Pair<>("could not fetch sticker packs", null);
                }
            } catch (Exception e) {
                // getMessage() may itself be null, so on an exception both halves of the pair can
                // be null.
                stickerPacks = new Pair<>(e.getMessage(), null);
            }
            return stickerPacks;
        }

        @Override
        public void onPostExecute(Pair<String, ArrayList<ProlikstivkerPC>> stringListPair) {
            // If the activity is gone by now, the result is dropped. Otherwise only the list half
            // is stored, overwriting stickerPacks even when it is null.
            HrolikStickhomesH activity = activityRef.get();
            if (activity != null) {
                activity.stickerPacks = stringListPair.second;
            }
        }
    }
}
