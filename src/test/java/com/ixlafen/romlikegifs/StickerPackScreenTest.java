/*
 * Tests the sticker pack screen on pack "8", which holds three PNG stickers. It covers the header
 * and size text and a grid whose span count follows the list width. It also covers the add
 * button's routing to installed WhatsApp apps, the switch between add button and added text driven
 * by each app's whitelist provider, and the view-more link. Fake packages and providers are
 * installed through Robolectric's package manager shadow.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlafen.romlikegifs.croliui.lroliactivits.SrolikstickerExhit_activitsHS;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.croliui.mrolientiy.Sroliksticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import sticker.util.StickerUtils;

@RunWith(RobolectricTestRunner.class)
public class StickerPackScreenTest {

    private ProlikstivkerPC pack;

    @Before
    public void setUp() {
        pack = StickerUtils.getStickerPacks(RuntimeEnvironment.getApplication()).get(7);
    }

    @Test
    public void screenShowsThePackAndFitsColumnsToTheList() throws Exception {
        // Adds a fourth sticker whose file does not exist, to check that a failed load shows the
        // sticker_error drawable.
        pack.stickers.add(new Sroliksticker("missing.png", Collections.singletonList("x")));
        SrolikstickerExhit_activitsHS screen = open();
        assertEquals("Romlike Stickers", ((TextView) screen.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("Romlike", ((TextView) screen.findViewById(R.id.author)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.tray_image)).getDrawable());
        // The size text is the platform's short file-size format of getTotalSize, so the expected
        // text is computed the same way rather than hard-coded.
        assertEquals(Formatter.formatShortFileSize(screen, pack.getTotalSize()), ((TextView) screen.findViewById(R.id.sizebar)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.sticker_list);
        int columnWidth = screen.getResources().getDimensionPixelSize(R.dimen.sticker_column_width);
        assertTrue(list.getWidth() >= columnWidth);
        // Span count is the list width divided by the column width, rounded down; for example, a
        // 1080 px list and 240 px columns give 4.
        assertEquals(list.getWidth() / columnWidth, screen.layoutManager.getSpanCount());

        TestSupport.layOut(screen);
        // Three real stickers plus the missing one.
        assertEquals(4, list.getChildCount());
        ImageView first = (ImageView) list.getChildAt(0);
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.sticker_cell_size), first.getLayoutParams().width);
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.sticker_cell_padding), first.getPaddingLeft());
        ImageView missing = (ImageView) list.getChildAt(3);
        // Images load in the background, so the test waits for both drawables. The missing file
        // must end on the error drawable, and the real one must not.
        TestSupport.waitUntil(() -> first.getDrawable() != null && missing.getDrawable() != null);
        assertNotEquals(R.drawable.sticker_error, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.sticker_error, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addingThePackGoesToTheWhatsAppThatLacksIt() {
        SrolikstickerExhit_activitsHS screen = open();
        View add = screen.findViewById(R.id.add_to_whatsapp_button);
        add.performClick();
        assertNull("neither app installed", shadowOf(screen).getNextStartedActivity());

        // With only com.whatsapp present, the enable intent goes straight to that package.
        install("com.whatsapp");
        add.performClick();
        Intent direct = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", direct.getPackage());
        assertEnableIntent(direct);

        // Once com.whatsapp.w4b is present too, the same intent is wrapped in a chooser.
        install("com.whatsapp.w4b");
        add.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEnableIntent(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void availabilityShowsTheAddButtonOrTheAddedText() throws Exception {
        SrolikstickerExhit_activitsHS screen = open();
        // Waits for the availability check; with no app reporting the pack, the add button shows.
        TestSupport.waitUntil(() -> screen.availabilityTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(View.VISIBLE, screen.addButton.getVisibility());
        assertEquals(View.GONE, screen.alreadyAddedText.getVisibility());

        // Both apps are whitelisted before a fresh screen opens, and then the added text replaces
        // the button.
        whitelistIn("com.whatsapp");
        whitelistIn("com.whatsapp.w4b");
        SrolikstickerExhit_activitsHS again = open();
        TestSupport.waitUntil(() -> again.alreadyAddedText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.addButton.getVisibility());
    }

    @Test
    public void viewMoreOpensTheLink() {
        SrolikstickerExhit_activitsHS screen = open();
        screen.findViewById(R.id.add_button_in_view_more).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected link comes from the more_link string resource, so changing the link needs
        // no change here.
        assertEquals(Uri.parse(screen.getString(R.string.more_link)), view.getData());
    }

    private SrolikstickerExhit_activitsHS open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SrolikstickerExhit_activitsHS.class).putExtra("sticker_pack", pack);
        return Robolectric.buildActivity(SrolikstickerExhit_activitsHS.class, intent).setup().get();
    }

    private static void assertEnableIntent(Intent intent) {
        // The enable intent must carry the pack id, the pack name and this app's provider
        // authority, whichever app it targets.
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals("8", intent.getStringExtra("sticker_pack_id"));
        assertEquals("Romlike Stickers", intent.getStringExtra("sticker_pack_name"));
        assertEquals("com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider", intent.getStringExtra("sticker_pack_authority"));
    }

    /**
     * Registers a fake installed package with optional content providers; callers here ignore the
     * returned info.
     */
    private static PackageInfo install(String packageName, ProviderInfo... providers) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.providers = providers;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Installs the app with a whitelist check that holds every pack. */
    private static void whitelistIn(String packageName) {
        ProviderInfo provider = new ProviderInfo();
        // The screen queries each app at <package>.provider.sticker_whitelist_check, so the fake
        // provider must use exactly this authority.
        provider.authority = packageName + ".provider.sticker_whitelist_check";
        provider.packageName = packageName;
        provider.name = WhitelistProvider.class.getName();
        install(packageName, provider);
        // Creating the provider on this ProviderInfo makes the resolver route that authority to
        // WhitelistProvider.
        Robolectric.buildContentProvider(WhitelistProvider.class).create(provider);
    }

    public static class WhitelistProvider extends TestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets result 1, whatever pack the URI names.
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{1});
            return cursor;
        }
    }
}
