/*
 * Checks pack data at three levels: the packs the home screen loads, the rows and files the app's
 * content provider serves, and how StickerUtils.getStickerPacks parses provider output. File sizes
 * are compared with files under src/main/assets through a relative path, so the tests must run
 * with the module directory as the working directory.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikStickhomesH;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.croliui.mrolientiy.Sroliksticker;
import com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import sticker.util.StickerUtils;

@RunWith(RobolectricTestRunner.class)
public class PackDataTest {

    private static final String AUTHORITY = RolikDataContent_Provider.AUTHORITY;
    /**
     * The columns the pack cursor must expose. They are compared as a set, so column order is
     * free, and TwoPackProvider builds its rows in this order.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link",
            "ios_app_download_link", "image_data_version", "whatsapp_will_not_cache_stickers"};

    /**
     * Maps an identifier and file name to identifier/fileName under the assets folder, the same
     * layout buildAssetUri("8", "tray.png") resolves to below.
     */
    private static File asset(String identifier, String fileName) {
        return new File("src/main/assets/" + identifier + "/" + fileName);
    }

    @Test
    public void homeLoadsEveryPackInOrder() throws Exception {
        HrolikStickhomesH home = TestSupport.loadedHome();

        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ProlikstivkerPC pack : home.stickerPacks) {
            ids.add(pack.identifier);
            names.add(pack.name);
            assertEquals(3, pack.stickers.size());
            long sum = 0;
            for (Sroliksticker sticker : pack.stickers) {
                // Each sticker's size must equal its asset's length, and getTotalSize must be
                // their sum; for example, files of 10, 20 and 30 bytes give 60.
                long expected = asset(pack.identifier, sticker.imageFileName).length();
                assertTrue(expected > 0);
                assertEquals(pack.identifier + "/" + sticker.imageFileName, expected, sticker.size);
                sum += expected;
            }
            assertEquals(sum, pack.getTotalSize());
        }
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"), ids);
        assertEquals(Arrays.asList("Love Gifs", "Good Night", "Good Morning", "Birthday", "Funny",
                "Emoji Faces", "Thank You", "Romlike Stickers"), names);
        // Index 7 is pack "8", whose stickers must be 1.png to 3.png in that order.
        List<Sroliksticker> stickers = home.stickerPacks.get(7).stickers;
        assertEquals(Arrays.asList("1.png", "2.png", "3.png"), Arrays.asList(stickers.get(0).imageFileName,
                stickers.get(1).imageFileName, stickers.get(2).imageFileName));
    }

    @Test
    public void providerAnswersPacksStickersAndFiles() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        try (Cursor packs = resolver.query(RolikDataContent_Provider.STICKER_PACKS_URI, null, null, null, null)) {
            assertEquals(8, packs.getCount());
            assertEquals(new HashSet<>(Arrays.asList(PACK_COLUMNS)), new HashSet<>(Arrays.asList(packs.getColumnNames())));
        }

        // Sticker rows are queried per pack by appending the pack identifier to the stickers path.
        Uri stickersOf8 = Uri.parse("content://" + AUTHORITY + "/stickers/8");
        try (Cursor stickers = resolver.query(stickersOf8, null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            for (int i = 1; stickers.moveToNext(); i++) {
                assertEquals(i + ".png", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
                // Every sticker row of pack "8" carries the same comma-joined emoji string.
                assertEquals("\uD83D\uDE00,\uD83D\uDE02", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
            }
        }

        // buildAssetUri gives a content URI that the provider resolves to the asset file, which is
        // compared byte for byte.
        try (InputStream tray = resolver.openInputStream(StickerUtils.buildAssetUri("8", "tray.png"))) {
            assertArrayEquals(Files.readAllBytes(asset("8", "tray.png").toPath()), tray.readAllBytes());
        }

        // An unknown file name must surface as FileNotFoundException from the resolver.
        try {
            resolver.openInputStream(StickerUtils.buildAssetUri("8", "missing.png")).close();
            fail("expected FileNotFoundException");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void emojisSplitOnCommasAndCacheFlagIsAnyPositiveValue() {
        // Replaces the real provider, so getStickerPacks parses the two fixed packs below.
        Robolectric.buildContentProvider(TwoPackProvider.class).create(AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();

        ArrayList<ProlikstivkerPC> packs = StickerUtils.getStickerPacks(app);

        assertEquals(2, packs.size());
        // whatsapp_will_not_cache_stickers is 2 for p1 and 0 for p2: 2 sets avoidCache and 0
        // leaves it false.
        assertTrue(packs.get(0).avoidCache);
        assertFalse(packs.get(1).avoidCache);
        Sroliksticker sticker = packs.get(0).stickers.get(0);
        // Splitting happens on the comma only: "a, b" gives "a" and " b", keeping the leading
        // space.
        assertEquals(Arrays.asList("a", " b"), sticker.emojis);
        // Size stays 0 when the file cannot be opened, and openAssetFile below always throws.
        assertEquals(0, sticker.size);
    }

    private static class TwoPackProvider extends TestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The metadata URI returns the pack rows; every other URI, such as a per-pack sticker
            // query, gets the same single sticker row.
            if ("metadata".equals(uri.getLastPathSegment())) {
                MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
                cursor.addRow(new Object[]{"p1", "One", "pub", "tray.png", "", "", "1", 2});
                cursor.addRow(new Object[]{"p2", "Two", "pub", "tray.png", "", "", "1", 0});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            cursor.addRow(new Object[]{"s.png", "a, b"});
            return cursor;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException(uri.toString());
        }
    }
}
