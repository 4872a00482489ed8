/*
 * Page listener for Prolikmojidetail_activitsP; only selection is handled, copying the index into
 * the activity's position field and refreshing pageIndicator.
 */
package sticker.listener;

import androidx.viewpager.widget.ViewPager;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;

/**
 * Keeps the page shown and its n/total text.
 */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    public final Prolikmojidetail_activitsP activity;

    public BannerPageChangeListener(Prolikmojidetail_activitsP activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        // A zero-based index is shown one-based: position 0 of 5 shows 1/5.
        activity.pageIndicator.setText((position + 1) + "/" + activity.gifData.stickers.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
