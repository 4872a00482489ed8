/*
 * Links the GIF grid to the pager screen: a tap on cell n starts DrolikgifExhits_activitysD with
 * the whole collection and n as extras.
 */
package app.listener;

import android.content.Intent;
import com.ixlafen.romlikegifs.croliui.lroliactivits.DrolikgifExhits_activitysD;
import com.ixlafen.romlikegifs.croliui.lroliactivits.ErolikmojisLists_activitsE;
import com.ixlafen.romlikegifs.croliui.proliadapts.Frolik_Gif_adaptF;

/**
 * Opens the tapped GIF of the collection in its pager.
 */
public class GifItemClickListener implements Frolik_Gif_adaptF.OnGifsItemClickListener {

    public final ErolikmojisLists_activitsE activity;

    public GifItemClickListener(ErolikmojisLists_activitsE activity) {
        this.activity = activity;
    }

    @Override
    public void onGifsItemClick(int position) {
        Intent intent = new Intent(activity, DrolikgifExhits_activitysD.class);
        // The pack goes across as a Parcelable, so its stickers list travels with it; the
        // receiving screen must read the same keys "datas" and "posit".
        intent.putExtra("datas", activity.gifData);
        intent.putExtra("posit", position);
        activity.startActivity(intent);
    }
}
