/*
 * Shows one sticker pack passed in the intent: its name, publisher, tray image, total size and a
 * grid of its stickers, with a native banner ad and an add button. onCreate binds the views and
 * creates the adapter once, and a global layout listener re-derives the grid's column count from
 * the list width. Each onResume starts a StickerAvailabilityTask that checks in the background
 * whether the pack is already whitelisted, then calls updateAddButton to swap the button for the
 * already-added text. onPause cancels that task. loadAd, its listener, showAd and onDestroy handle
 * the banner's lifecycle.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.common.app.activity.listener.StickerAddClickListener;
import core.common.app.activity.listener.StickerDetailClickListener;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.croliui.proliadapts.krolik_sticker_adaptk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SrolikstickerExhit_activitsHS extends Hrolikstickerbase_activitsH {

    public RecyclerView recyclerView;

    public GridLayoutManager layoutManager;

    public krolik_sticker_adaptk stickerAdapter;

    /**
     * Last column count applied to layoutManager. It starts at 0 and only layoutListener changes
     * it.
     */
    public int spanCount;

    public View alreadyAddedText;
    public ImageView trayImage;
    public TextView packNameText;
    public TextView authorText;
    public TextView sizeText;
    public TextView addButtonText;
    public View addButton;
    /**
     * Pack read from the "sticker_pack" parcelable extra. onCreate dereferences it straight away,
     * so the launching intent has to carry it.
     */
    public ProlikstivkerPC stickerPack;
    /**
     * Task started by the latest onResume, kept so that onPause can cancel it.
     */
    public StickerAvailabilityTask availabilityTask;
    public NativeAdLayout adLayout;
    public LinearLayout adView;
    public NativeBannerAd nativeBannerAd;

    /**
     * Static, so it takes the activity explicitly. It opens the more_link string with ACTION_VIEW
     * and does nothing when the string is empty.
     */
    public static void openLink(SrolikstickerExhit_activitsHS activity) {
        String link = activity.getString(R.string.more_link);
        if (!TextUtils.isEmpty(link)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_sticker_pack_details);
        loadAd();
        this.stickerPack = getIntent().getParcelableExtra("sticker_pack");
        getIntent().getIntExtra("posit", 0);
        this.packNameText = findViewById(R.id.pack_name);
        this.packNameText.setText(this.stickerPack.name);
        this.authorText = findViewById(R.id.author);
        this.trayImage = findViewById(R.id.tray_image);
        this.sizeText = findViewById(R.id.sizebar);
        this.addButton = findViewById(R.id.add_to_whatsapp_button);
        this.alreadyAddedText = findViewById(R.id.already_added_text);
        // Starts with one column; layoutListener replaces the count once the list has been laid
        // out with a width.
        this.layoutManager = new GridLayoutManager(this, 1);
        this.recyclerView = findViewById(R.id.sticker_list);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.addButtonText = findViewById(R.id.add_to_whatsapp_button_text);
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // The adapter is built only once, from the error drawable, the cell size and padding, and
        // the pack, and is then attached to the list.
        if (this.stickerAdapter == null) {
            this.stickerAdapter = new krolik_sticker_adaptk(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_cell_size), getResources().getDimensionPixelSize(R.dimen.sticker_cell_padding), this.stickerPack);
            this.recyclerView.setAdapter(this.stickerAdapter);
        }
        this.addButtonText.setText(this.stickerPack.name);
        this.authorText.setText(this.stickerPack.publisher);
        // The tray image URI is built from the pack identifier and its tray file name.
        this.trayImage.setImageURI(StickerUtils.buildAssetUri(this.stickerPack.identifier, this.stickerPack.trayImageFile));
        findViewById(R.id.add_button_in_view_more).setOnClickListener(new StickerAddClickListener(this));
        // Turns the pack's total byte count into a short human-readable size in kB or MB.
        this.sizeText.setText(Formatter.formatShortFileSize(this, this.stickerPack.getTotalSize()));
        this.addButton.setOnClickListener(new StickerDetailClickListener(this));
    }

    // Hides the add button once the pack is already added to the apps
    public final void updateAddButton(Boolean isWhitelisted) {
        // true swaps the add button for the already-added text; false restores the button.
        if (isWhitelisted) {
            this.addButton.setVisibility(View.GONE);
            this.alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            this.addButton.setVisibility(View.VISIBLE);
            this.alreadyAddedText.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a banner only when StickerUtils reports a network connection or a partner app and
     * the placement string is non-empty. Any exception is swallowed, so the details screen works
     * without an ad. The request is asynchronous, and results arrive through the listener.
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
                        // Drops callbacks for any ad other than the current request.
                        if (SrolikstickerExhit_activitsHS.this.nativeBannerAd == null || SrolikstickerExhit_activitsHS.this.nativeBannerAd != ad) {
                            return;
                        }
                        // Load, click and impression events are logged under "n_banner" with the
                        // screen tag "stick_detail".
                        StickerUtils.logStickerEvent(SrolikstickerExhit_activitsHS.this, "n_banner", "load", "stick_detail");
                        showAd(SrolikstickerExhit_activitsHS.this.nativeBannerAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        StickerUtils.logStickerEvent(SrolikstickerExhit_activitsHS.this, "n_banner", "click", "stick_detail");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        StickerUtils.logStickerEvent(SrolikstickerExhit_activitsHS.this, "n_banner", "show", "stick_detail");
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

    /**
     * Renders a loaded, still-valid banner into adContainer, replacing its earlier content, and
     * returns quietly for a null, unloaded or invalidated ad. Unregistering first lets a repeat
     * call rebind the ad to the newly inflated view.
     */
    public void showAd(NativeBannerAd nativeBannerAd) {
        if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded() || nativeBannerAd.isAdInvalidated()) {
            return;
        }
        nativeBannerAd.unregisterView();
        this.adLayout = findViewById(R.id.adContainer);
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
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        nativeAdBody.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the icon, the title and, when present, the button respond to taps.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adIconView);
        if (nativeBannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        clickableViews.add(nativeAdTitle);
        nativeBannerAd.registerViewForInteraction(this.adView, adIconView, clickableViews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because loadAd may return before creating the ad.
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.unregisterView();
            this.nativeBannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so updateAddButton does not run for a check
        // started before the pause.
        if (this.availabilityTask != null && !this.availabilityTask.isCancelled()) {
            this.availabilityTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task on every resume means the button state is checked again each time the screen
        // returns to the foreground. An AsyncTask can run only once, so it cannot be reused.
        this.availabilityTask = new StickerAvailabilityTask(this);
        this.availabilityTask.execute(this.stickerPack);
    }

    // Fits as many sticker columns into the list width as possible
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The column count is the list width divided by sticker_column_width, truncated; for
            // example, 1080 px over 240 px gives 4. This fires on every layout pass, so only a
            // changed count is applied and the adapter is refreshed.
            int newSpanCount = recyclerView.getWidth() / recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_column_width);
            if (spanCount != newSpanCount) {
                layoutManager.setSpanCount(newSpanCount);
                spanCount = newSpanCount;
                if (stickerAdapter != null) {
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.computeVerticalScrollOffset();
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            recyclerView.computeVerticalScrollOffset();
        }
    };

    // Checks in the background whether the pack is already added to both WhatsApp apps
    public static class StickerAvailabilityTask extends AsyncTask<ProlikstivkerPC, Boolean, Boolean> {

        /**
         * Weak so that a pending check does not keep a closed activity in memory. Both callbacks
         * return early once the activity is gone.
         */
        public final WeakReference<SrolikstickerExhit_activitsHS> activityReference;

        public StickerAvailabilityTask(SrolikstickerExhit_activitsHS activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(ProlikstivkerPC... stickerPacks) {
            // Only the first pack passed to execute is checked.
            ProlikstivkerPC stickerPack = stickerPacks[0];
            SrolikstickerExhit_activitsHS stickerPackDetailsActivity = this.activityReference.get();
            if (stickerPackDetailsActivity == null) {
                return false;
            }
            String identifier = stickerPack.identifier;
            try {
                // When neither app is installed the result is false, so the add button stays
                // visible.
                if (!StickerUtils.isWhatsAppInstalled(stickerPackDetailsActivity.getPackageManager()) && !StickerUtils.isW4BInstalled(stickerPackDetailsActivity.getPackageManager())) {
                    return false;
                }
                boolean whitelistedForWhatsApp = StickerUtils.isWhitelistedForWhatsApp(stickerPackDetailsActivity, identifier);
                boolean whitelistedForW4B = StickerUtils.isWhitelistedForW4B(stickerPackDetailsActivity, identifier);
                // The pack counts as added only when both checks report it whitelisted. Any
                // exception during the checks also gives false.
                return whitelistedForWhatsApp && whitelistedForW4B;
            } catch (Exception unused) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean isWhitelisted) {
            SrolikstickerExhit_activitsHS stickerPackDetailsActivity = this.activityReference.get();
            if (stickerPackDetailsActivity == null) {
                return;
            }
            // Runs on the main thread, where the result can safely change view visibility.
            stickerPackDetailsActivity.updateAddButton(isWhitelisted);
        }
    }
}
