/*
 * Serves as the XBanner page adapter for Prolikmojidetail_activitsP, loading page n's GIF into the
 * page view through the same Frolik_Gif_adaptF.loadGif the grid uses.
 */
package sticker.listener;

import android.view.View;
import android.widget.ImageView;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;
import com.ixlafen.romlikegifs.croliui.proliadapts.Frolik_Gif_adaptF;
import com.stx.xhb.androidx.XBanner;

/**
 * Fills each page of the pager with its GIF.
 */
public class BannerItemClickListener implements XBanner.XBannerAdapter {

    public final Prolikmojidetail_activitsP activity;

    public BannerItemClickListener(Prolikmojidetail_activitsP activity) {
        this.activity = activity;
    }

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        // Each page view must be an ImageView; position indexes gifData.stickers.
        Frolik_Gif_adaptF.loadGif(activity, activity.gifData, position, (ImageView) view);
    }
}
