package com.ixlafen.romlikegifs.oroliprovid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.croliui.mrolientiy.Sroliksticker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs listed in assets/contents.json: the pack rows, each pack's sticker rows, and
 * the files under assets/<identifier>/, to the app and to WhatsApp.
 */
public class RolikDataContent_Provider extends ContentProvider {

    /**
     * Must equal the authority the provider is declared under, since every URI here is built and
     * matched against it.
     */
    public static final String AUTHORITY = "com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider";
    public static final Uri STICKER_PACKS_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath("metadata").build();

    /**
     * Match codes returned by MATCHER; NO_MATCH (-1) falls through to the error branches.
     */
    private static final int PACKS = 1;
    private static final int STICKERS = 2;
    private static final int STICKER_FILE = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", PACKS);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        // Each wildcard matches one path segment, so both the identifier and the file name must be
        // single segments; a nested path does not match.
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_FILE);
    }

    /**
     * Null until the first getPacks call fills it, and then never replaced.
     */
    private List<ProlikstivkerPC> packs;

    @Override
    public boolean onCreate() {
        // Returns at once; the JSON is not read until a query or a file lookup needs it.
        return true;
    }

    /**
     * Synchronized so that concurrent first calls parse the file once and all return the same
     * list.
     */
    private synchronized List<ProlikstivkerPC> getPacks() {
        if (packs == null) {
            try (InputStream in = getContext().getAssets().open("contents.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decoded as UTF-8 before parsing, so non-ASCII names and emojis survive.
                packs = parsePacks(new JSONObject(out.toString("UTF-8")));
            } catch (IOException | JSONException e) {
                // Any read or parse failure becomes an unchecked exception, and packs stays null,
                // so the next call tries again.
                throw new IllegalStateException("could not read contents.json", e);
            }
        }
        return packs;
    }

    private static List<ProlikstivkerPC> parsePacks(JSONObject contents) throws JSONException {
        List<ProlikstivkerPC> list = new ArrayList<>();
        JSONArray packArray = contents.getJSONArray("sticker_packs");
        for (int i = 0; i < packArray.length(); i++) {
            JSONObject json = packArray.getJSONObject(i);
            // getString throws if a required key is missing, which fails the whole load;
            // avoid_cache is optional and defaults to false.
            ProlikstivkerPC pack = new ProlikstivkerPC(json.getString("identifier"), json.getString("name"),
                    json.getString("publisher"), json.getString("tray_image_file"),
                    json.getString("image_data_version"), json.optBoolean("avoid_cache"));
            // Both links come from the top level of contents.json, so every pack gets the same
            // pair; optString does not throw when a key is absent.
            pack.setAndroidPlayStoreLink(contents.optString("android_play_store_link"));
            pack.setIosAppDownloadLink(contents.optString("ios_app_store_link"));
            List<Sroliksticker> stickers = new ArrayList<>();
            JSONArray stickerArray = json.getJSONArray("stickers");
            for (int j = 0; j < stickerArray.length(); j++) {
                JSONObject sticker = stickerArray.getJSONObject(j);
                JSONArray emojiArray = sticker.getJSONArray("emojis");
                List<String> emojis = new ArrayList<>();
                for (int k = 0; k < emojiArray.length(); k++) {
                    emojis.add(emojiArray.getString(k));
                }
                // Size is not set here, so each sticker keeps 0.
                stickers.add(new Sroliksticker(sticker.getString("image_file"), emojis));
            }
            pack.setStickers(stickers);
            list.add(pack);
        }
        return list;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        switch (MATCHER.match(uri)) {
            case PACKS: {
                // The column order must match the value order in each row below; the boolean goes
                // out as 1 or 0.
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                        "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link",
                        "ios_app_download_link", "image_data_version", "whatsapp_will_not_cache_stickers"});
                for (ProlikstivkerPC pack : getPacks()) {
                    cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                            pack.androidPlayStoreLink, pack.iosAppDownloadLink, pack.imageDataVersion, pack.avoidCache ? 1 : 0});
                }
                return cursor;
            }
            case STICKERS: {
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                // The last path segment is the pack identifier; an unknown identifier yields an
                // empty cursor rather than an error.
                ProlikstivkerPC pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    for (Sroliksticker sticker : pack.stickers) {
                        // Emojis are joined with commas, so [a, b] becomes "a,b".
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            }
            default:
                // Any URI that matched no query pattern, including file URIs, is rejected here.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private ProlikstivkerPC findPack(String identifier) {
        for (ProlikstivkerPC pack : getPacks()) {
            // Exact, case-sensitive match; if two packs share an identifier, the first one wins.
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Only stickers_asset URIs may open files; anything else reports not found.
        if (MATCHER.match(uri) != STICKER_FILE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        try {
            // Example: stickers_asset/pack1/a.webp opens the asset pack1/a.webp. openFd needs the
            // asset stored uncompressed; otherwise it throws and this reports not found.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            // Wrapped because this method may only throw FileNotFoundException.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * No types are declared, so readers open the files as plain streams.
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
