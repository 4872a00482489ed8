/*
 * Static helpers for a sticker app. They read sticker packs and their stickers through the app's
 * own content provider, copy or read asset bytes, probe image headers with Glide parsers, and
 * check whether messaging packages are installed, enabled or allow a pack. getStickerPacks drives
 * the main path: it queries the pack list, then queries each pack's stickers and calls
 * readStickerBytes, which opens the same provider through buildAssetUri, to record each sticker's
 * byte size. The whitelist checks call isPackageEnabled before querying the other app's provider.
 * The class has no fields, and every method is static and works only on its arguments.
 */
package sticker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.croliui.mrolientiy.Sroliksticker;
import com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider;
import com.facebook.appevents.AppEventsLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class StickerUtils {

    /**
     * Converts density-independent pixels to pixels with the display metrics and truncates toward
     * zero, e.g. 10dp at density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Asks each Glide header parser, in list order, for the orientation and returns the first
     * value other than -1. A null stream, an empty list or no parser recognizing the data all give
     * -1. A parser exception propagates, but only after the stream has been reset.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> orientations, @Nullable InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        InputStream markableStream;
        if (inputStream == null) {
            return -1;
        }
        // Parsers consume bytes, so the stream must support mark and reset; a stream that cannot
        // is wrapped in a buffered stream whose buffers come from the pool.
        if (!inputStream.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        } else {
            markableStream = inputStream;
        }
        // each parser reads from the same marked position and the stream is rewound afterwards
        markableStream.mark(5242880);
        for (int i = 0; i < orientations.size(); i++) {
            ImageHeaderParser parser = orientations.get(i);
            try {
                int orientation = parser.getOrientation(markableStream, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs whether the parser returned, found nothing or threw, so the next parser and
                // the caller both see the stream at the marked position.
                markableStream.reset();
            }
        }
        return -1;
    }

    public static Uri buildAssetUri(String identifier, String fileName) {
        return new Uri.Builder().scheme("content").authority("com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider").
                appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }

    /**
     * Copies assets/<folderName>/<fileName> to <external storage>/<app
     * folder>/<folderName>/<fileName>, creating the folders and file as needed. Errors are only
     * printed, and the File is returned on every path, so callers cannot tell a full copy from an
     * empty or partial one.
     */
    public static File copyAssetToFile(Context context, String folderName, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(folderName + "/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Concatenating with an empty string turns the storage directory File into its path
        // string.
        String path = Environment.getExternalStorageDirectory() + "";
        // storage folder name from the app's string resources
        String folderpath = context.getString(R.string.app_folder);

        File folder = new File(path + "/" + folderpath + "/" + folderName);
        // mkdirs also creates any missing parent folders, such as the app folder itself.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream = null;
        try {
            // Opening the output stream truncates the file, so a copy left from an earlier call is
            // overwritten, not appended to.
            outputStream = new FileOutputStream(file);
            final byte[] buff = new byte[1024];
            int read;

            // Copies in 1 KiB chunks; read returns -1 at the end of the asset, and only the count
            // actually read is written.
            while ((read = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, read);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close errors are swallowed so the method still reaches its return.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }

        return file;
    }

    /**
     * Returns the value unchanged so the check can be used inline, e.g. x = checkNotNull(y, "y");
     * a null value throws NullPointerException carrying the message.
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T value, @NonNull String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    /**
     * TextUtils.isEmpty is true for null and for zero-length strings, so both throw; a string of
     * spaces passes.
     */
    @NonNull
    public static String checkNotEmpty(@Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        throw new IllegalArgumentException("Must not be null or empty");
    }

    /**
     * Logs one app event whose name joins the three parts with underscores, e.g. prefix "add",
     * sticker "cat" and flow "share" give "add_cat_share".
     */
    public static void logStickerEvent(Context context, String eventPrefix, String stickerName, String flowType) {
        AppEventsLogger.newLogger(context).logEvent(eventPrefix + "_" + stickerName + "_" + flowType);
    }

    /**
     * Returns each view to its identity state: visible, opaque, pivot at the center, no
     * translation, scale 1 and no rotation. A null list is ignored. The pivot uses the measured
     * size, so a view not yet measured gets pivot 0,0.
     */
    public static void resetViews(List<? extends View> list) {
        if (list == null) {
            return;
        }
        for (View view : list) {
            view.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(view, 1.0f);
            ViewCompat.setPivotX(view, view.getMeasuredWidth() * 0.5f);
            ViewCompat.setPivotY(view, view.getMeasuredHeight() * 0.5f);
            ViewCompat.setTranslationX(view, 0.0f);
            ViewCompat.setTranslationY(view, 0.0f);
            ViewCompat.setScaleX(view, 1.0f);
            ViewCompat.setScaleY(view, 1.0f);
            ViewCompat.setRotationX(view, 0.0f);
            ViewCompat.setRotationY(view, 0.0f);
            ViewCompat.setRotation(view, 0.0f);
        }
    }

    public static void checkArgument(boolean condition, @NonNull String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Accepts widths up to 512 and heights up to 384. Integer.MIN_VALUE in either dimension is
     * rejected, but zero and other negative values pass, e.g. 512x384 is valid and 513x100 is not.
     */
    public static boolean isValidDimensions(int width, int height) {
        return !(width == Integer.MIN_VALUE || height == Integer.MIN_VALUE || width > 512 || height > 384);
    }

    /**
     * Delegates to isWhitelisted for the com.whatsapp package.
     */
    public static boolean isWhitelistedForWhatsApp(@NonNull Context context, @NonNull String identifier) {
        return isWhitelisted(context, identifier, "com.whatsapp");
    }

    /**
     * True only when com.whatsapp.w4b is installed and enabled.
     */
    public static boolean isW4BInstalled(PackageManager packageManager) {
        return isPackageEnabled("com.whatsapp.w4b", packageManager);
    }

    /**
     * Matches only content URIs whose authority is exactly "media"; a null URI gives false.
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Returns the package's enabled flag. A package that is not installed raises
     * NameNotFoundException, which maps to false, as does a null info.
     */
    public static boolean isPackageEnabled(String packageName, PackageManager packageManager) {
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.enabled;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Reads a sticker's whole asset from the app's provider, through buildAssetUri, into memory;
     * getStickerPacks uses the array length as the sticker size. The nested try blocks close both
     * streams on every path and attach close failures as suppressed exceptions to the original
     * error, as try-with-resources would.
     */
    public static byte[] readStickerBytes(@NonNull String identifier, @NonNull String fileName, ContentResolver contentResolver) throws IOException {
        InputStream inputStream = contentResolver.openInputStream(buildAssetUri(identifier, fileName));
        byte[] byteArray;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[16384];
                while (true) {
                    // Reads in 16 KiB chunks until -1 marks the end of the stream.
                    int read = inputStream.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArray = byteArrayOutputStream.toByteArray();
            } catch (Throwable copyError) {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable closeError) {
                    copyError.addSuppressed(closeError);
                }
                throw copyError;
            }
            byteArrayOutputStream.close();
        } catch (Throwable readError) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    readError.addSuppressed(closeError);
                }
            }
            throw readError;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return byteArray;
    }

    /**
     * Uses the same mark-and-reset walk as getOrientation but calls each parser's getType and
     * returns the first type other than UNKNOWN. A null stream, an empty list or no match gives
     * UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        InputStream markableStream;
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        } else {
            markableStream = inputStream;
        }
        markableStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(markableStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                markableStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Counts the network as available while it is still connecting, not only once connected;
     * having no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to isWhitelisted for the com.whatsapp.w4b package.
     */
    public static boolean isWhitelistedForW4B(@NonNull Context context, @NonNull String identifier) {
        return isWhitelisted(context, identifier, "com.whatsapp.w4b");
    }

    /**
     * Asks the target app's provider, <packageName>.provider.sticker_whitelist_check, whether this
     * app's pack is whitelisted. A missing or disabled target package gives true, so a pack only
     * counts as not whitelisted for an app that is present. A missing provider, a null cursor or
     * an empty result gives false.
     */
    public static boolean isWhitelisted(@NonNull Context context, @NonNull String identifier, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        if (!isPackageEnabled(packageName, packageManager)) {
            return true;
        }
        String providerAuthority = packageName + ".provider.sticker_whitelist_check";
        ProviderInfo providerInfo = packageManager.resolveContentProvider(providerAuthority, PackageManager.GET_META_DATA);
        if (providerInfo == null) {
            return false;
        }
        // Sends this app's provider authority and the pack identifier as query parameters, e.g.
        // .../is_whitelisted?authority=<app authority>&identifier=pack1.
        Uri uri = new Uri.Builder().scheme("content").authority(providerAuthority).appendPath("is_whitelisted").appendQueryParameter("authority", "com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider").appendQueryParameter("identifier", identifier).build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            boolean whitelisted = false;
            try {
                if (cursor.moveToFirst()) {
                    // Only a result value of exactly 1 means whitelisted. A missing result column
                    // makes getColumnIndexOrThrow throw, and the catch below closes the cursor and
                    // rethrows.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1) {
                        whitelisted = true;
                    }
                    cursor.close();
                    return whitelisted;
                }
                cursor.close();
                return false;
            } catch (Throwable queryError) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    queryError.addSuppressed(closeError);
                }
                throw queryError;
            }
        } else {
            return false;
        }
    }

    public static boolean isWhatsAppInstalled(PackageManager packageManager) {
        return isPackageEnabled("com.whatsapp", packageManager);
    }

    /**
     * True when any path segment equals "video" exactly, e.g. /external/video/media/42; a segment
     * such as "videos" does not match.
     */
    public static boolean isVideoUri(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    /**
     * Walks the fixed package list and returns true at the first package the package manager knows
     * about. MATCH_UNINSTALLED_PACKAGES also counts packages that were uninstalled with their data
     * kept, so this reports presence, unlike isPackageEnabled, which checks the enabled flag.
     */
    public static boolean isAnyPartnerAppInstalled(Context context) {
        String[] packageNames = {"com.facebook.orca", "com.facebook.lite", "com.facebook.pages.app", "com.facebook.talk", "com.facebook.mlite", "com.facebook.workchat", "com.facebook.Socal", "com.facebook.work", "com.facebook.katana", "com.facebook.study", "com.whatsapp", "com.whatsapp.w4b", "com.instagram.android", "com.instagram.boomerang", "com.instagram.layout"};
        for (int i = 0; i < packageNames.length; i++) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageNames[i], PackageManager.MATCH_UNINSTALLED_PACKAGES);
                if (applicationInfo != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }


    /**
     * Builds the pack list in two stages. First it creates one ProlikstivkerPC per row of the pack
     * cursor, in cursor order. Then, for each pack, it runs a second query and turns each sticker
     * row into a Sroliksticker with its emojis and byte size.
     */
    @NonNull
    public static ArrayList<ProlikstivkerPC> getStickerPacks(Context context) {
        String stickerPackImageName = "";

        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = RolikDataContent_Provider.STICKER_PACKS_URI;
        Cursor mCursor = contentResolver.query(contentUri, null, null, null, null);
        HashSet<String> identifierSet = new HashSet<>();

        ArrayList<ProlikstivkerPC> stickerPacks = new ArrayList<ProlikstivkerPC>();

        // The do-while reads the current row before advancing, so the first row is read right
        // after moveToFirst, and the loop ends when moveToNext moves past the last row.
        mCursor.moveToFirst();

        do {
            stickerPackImageName = mCursor.getString(mCursor.getColumnIndexOrThrow("sticker_pack_icon"));
            String androidPlayStoreLink = mCursor.getString(mCursor.getColumnIndexOrThrow("android_play_store_link"));
            String iosAppDownloadLink = mCursor.getString(mCursor.getColumnIndexOrThrow("ios_app_download_link"));
            String identifier = mCursor.getString(mCursor.getColumnIndexOrThrow("sticker_pack_identifier"));
            String name = mCursor.getString(mCursor.getColumnIndexOrThrow("sticker_pack_name"));
            String publisher = mCursor.getString(mCursor.getColumnIndexOrThrow("sticker_pack_publisher"));
            String imageDataVersion = mCursor.getString(mCursor.getColumnIndexOrThrow("image_data_version"));
            // The cache flag is stored as a number; any value above 0 means true.
            short willNotCacheInt = mCursor.getShort(mCursor.getColumnIndexOrThrow("whatsapp_will_not_cache_stickers"));
            boolean willNotCache = willNotCacheInt > 0;

            ProlikstivkerPC stickerPack =
                    new ProlikstivkerPC(identifier, name,
                            publisher, stickerPackImageName, imageDataVersion, willNotCache);

            stickerPack.setAndroidPlayStoreLink(androidPlayStoreLink);
            stickerPack.setIosAppDownloadLink(iosAppDownloadLink);

            stickerPacks.add(stickerPack);

        } while (mCursor.moveToNext());
        mCursor.close();


        for (ProlikstivkerPC stickerPackPC : stickerPacks) {

            if (!identifierSet.contains(stickerPackPC.identifier)) {
                identifierSet.add(stickerPackPC.identifier);
            }
        }


        //这个地方查询sticker列表
        for (ProlikstivkerPC stickerPackPC : stickerPacks) {
            String identifier = stickerPackPC.identifier;

            final Cursor stickerPackModelCur = context.getContentResolver()
                    .query(
                            new Uri.Builder()
                                    .scheme(ContentResolver.SCHEME_CONTENT)
                                    .authority("com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider")
                                    .appendPath("stickers")
                                    .appendPath(identifier)
                                    .build(),
                            new String[]{
                                    "sticker_file_name", "sticker_emoji"
                            }, null, null, null);


            List<Sroliksticker> stickers = new ArrayList<>();

            // A null or empty cursor leaves the pack with an empty sticker list; the pack stays in
            // the result.
            if (stickerPackModelCur != null && stickerPackModelCur.getCount() > 0) {
                stickerPackModelCur.moveToFirst();
                do {
                    String stickerFileName = stickerPackModelCur.getString(stickerPackModelCur.getColumnIndexOrThrow("sticker_file_name"));
                    String emojiText = stickerPackModelCur.getString(stickerPackModelCur.getColumnIndexOrThrow("sticker_emoji"));

                    // Emojis are stored as one comma-separated string, so "a,b" gives two entries;
                    // spaces are kept. Arrays.asList returns a fixed-size list backed by the
                    // array.
                    String[] emojisArray = emojiText.split(",");
                    List<String> emojisList = Arrays.asList(emojisArray);

                    Sroliksticker sticker = new Sroliksticker(stickerFileName, emojisList);
                    stickers.add(sticker);
                } while (stickerPackModelCur.moveToNext());
            }
            if (stickerPackModelCur != null) {
                stickerPackModelCur.close();
            }
            // Each sticker's size is its full byte count, read back through readStickerBytes. On
            // an IOException or IllegalArgumentException, setSize is skipped and the sticker is
            // still kept.
            for (Sroliksticker sticker : stickers) {
                try {
                    byte[] bytes = readStickerBytes(stickerPackPC.identifier, sticker.imageFileName, context.getContentResolver());
                    sticker.setSize(bytes.length);
                } catch (IOException | IllegalArgumentException e) {
                }
            }
            // Attaches the sticker list to its pack in the list that is returned.
            stickerPackPC.setStickers(stickers);
        }

        return stickerPacks;
    }

}
