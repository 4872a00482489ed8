/*
 * Opens the detail pager for a tapped list row, handing it the activity's whole pack and the row
 * index so the pager starts on that GIF.
 */
package sticker.listener;

import android.content.Intent;
import com.ixlafen.romlikegifs.croliui.lroliactivits.NrolikGifLists_activitsN;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;
import com.ixlafen.romlikegifs.croliui.proliadapts.Frolik_Gif_adaptF;

/**
 * Opens the tapped GIF of the collection in its pager.
 */
public class GifItemClickListener implements Frolik_Gif_adaptF.OnGifsItemClickListener {

    public final NrolikGifLists_activitsN activity;

    public GifItemClickListener(NrolikGifLists_activitsN activity) {
        this.activity = activity;
    }

    @Override
    public void onGifsItemClick(int position) {
        Intent intent = new Intent(activity, Prolikmojidetail_activitsP.class);
        // The keys "datas" and "posit" must match what the pager reads; the index is zero-based,
        // so posit 1 shows "2/3".
        intent.putExtra("datas", activity.gifData);
        intent.putExtra("posit", position);
        activity.startActivity(intent);
    }
}
