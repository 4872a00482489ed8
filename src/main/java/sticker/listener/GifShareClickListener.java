/*
 * Holds one share destination, a target name and an app package. On click it records in the pager
 * activity which target and which GIF file are being shared, then shares.
 */
package sticker.listener;

import android.view.View;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;
import sticker.util.StickerUtils;

/**
 * Shares the GIF shown to one app: it sets what the screen reads when the storage permission
 * comes back, and shares at once when the permission is already there.
 */
public class GifShareClickListener implements View.OnClickListener {

    public final Prolikmojidetail_activitsP activity;
    public final String target;
    public final String packageName;

    public GifShareClickListener(Prolikmojidetail_activitsP activity, String target, String packageName) {
        this.activity = activity;
        this.target = target;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // These three fields must be set before the permission check, because the screen reads
        // them again when the permission result arrives.
        activity.shareTarget = target;
        activity.gifPath = activity.gifData.identifier;
        activity.gifName = activity.gifData.stickers.get(activity.position).imageFileName;
        if (activity.checkStoragePermission()) {
            activity.shareGifTo(StickerUtils.copyAssetToFile(activity, activity.gifPath, activity.gifName), packageName);
        }
    }
}
