/*
 * Page listener for DrolikgifExhits_activitysD; only selection does work, storing the index that
 * share clicks later read and updating pageIndexText.
 */
package app.listener;

import androidx.viewpager.widget.ViewPager;
import com.ixlafen.romlikegifs.croliui.lroliactivits.DrolikgifExhits_activitysD;

/**
 * Keeps the page shown and its n/total text.
 */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    public final DrolikgifExhits_activitysD activity;

    public BannerPageChangeListener(DrolikgifExhits_activitysD activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        // A zero-based index is shown one-based: selecting position 2 of 10 GIFs shows 3/10.
        activity.pageIndexText.setText((position + 1) + "/" + activity.gifData.stickers.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
