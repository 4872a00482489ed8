/*
 * Asks the sticker apps with packages com.whatsapp and com.whatsapp.w4b to add a sticker pack.
 * addStickerPackToWhatsApp checks which packages are enabled and which already whitelist the pack.
 * It then sends the intent built by createEnableIntent, either through a chooser or to one chosen
 * package. Every launch uses request code 200, which onActivityResult matches.
 */
package com.ixlafen.romlikegifs.croliui.lroliactivits;

import sticker.util.StickerUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixlafen.romlikegifs.R;

public class Hrolikstickerbase_activitsH extends AppCompatActivity {

    /**
     * The outcome depends on the two packages. If neither is enabled, it returns. If neither
     * whitelists the pack, it opens a chooser. If both whitelist it, it returns. If exactly one
     * does, it sends the intent to the other package; for example, whitelisted only in
     * com.whatsapp means the intent goes to com.whatsapp.w4b. Any exception is swallowed.
     */
    public void addStickerPackToWhatsApp(String identifier, String name) {
        try {
            if (!StickerUtils.isPackageEnabled("com.whatsapp", getPackageManager()) &&
                    !StickerUtils.isPackageEnabled("com.whatsapp.w4b", getPackageManager()))
                return;

            boolean isWhitelisted = StickerUtils.isWhitelisted(this, identifier, "com.whatsapp");
            boolean isWhitelisted4b = StickerUtils.isWhitelisted(this, identifier, "com.whatsapp.w4b");

            // A chooser lets the user pick whichever installed app handles the action, since the
            // pack is missing from both.
            if (!isWhitelisted && !isWhitelisted4b){
                Intent intent = createEnableIntent(identifier, name);
                try {
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 200);
                } catch (ActivityNotFoundException e) {
                    // no app can handle the request
                }
            }else{
                // target the app where the pack is not yet added
                String enabled = "com.whatsapp";
                if (isWhitelisted && isWhitelisted4b) {
                    return;
                }else if (isWhitelisted){
                    enabled = "com.whatsapp.w4b";
                }
                Intent intent = createEnableIntent(identifier, name);
                // The chosen package may not be installed. In that case startActivityForResult
                // throws ActivityNotFoundException, which is caught below.
                intent.setPackage(enabled);
                try {
                    startActivityForResult(intent, 200);
                } catch (ActivityNotFoundException e) {
                    // no app can handle the request
                }

            }

        }catch (Exception e){
            // failures are ignored
        }

    }

    @NonNull
    public final Intent createEnableIntent(String id, String name) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", id);
        intent.putExtra("sticker_pack_authority", "com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider");
        intent.putExtra("sticker_pack_name", name);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 from addStickerPackToWhatsApp is handled. The validation_error
        // extra is read only when that request came back cancelled with a data intent.
        if (requestCode == 200) {
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    data.getStringExtra("validation_error");
                }
            }
        }
    }
}
