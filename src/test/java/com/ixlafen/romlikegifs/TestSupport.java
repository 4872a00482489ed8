/*
 * Shared helpers for the Robolectric screen tests. They poll the main looper until background
 * loading ends and give a decor view a fixed size before its cells are inspected. They also clear
 * FileProvider's static roots and grant storage permission. They read back the chooser or the
 * permission request an activity started. assertSharedTo and assertPermissionAsked each consume
 * intents the activity's shadow recorded, so calls must follow the order in which the activity
 * started them. QueryOnlyProvider is a base for test providers that implement only query.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikStickhomesH;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives screens as a user would: waits for background work, lays views out, checks shares.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Polls up to 1000 times, sleeping 10 ms each time and then draining the main looper, so
     * background work has about ten seconds to post its result; the final assert checks once more,
     * so a timeout fails the test with "timed out".
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs the tasks that background threads posted to the main looper, which would
            // otherwise stay queued while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static HrolikStickhomesH loadedHome() throws InterruptedException {
        // setup() takes the activity through create, start, post-create, resume and visible; a
        // non-null stickerPacks is then taken as the sign that loading finished, and the field
        // must be public, since the activity lives in another package.
        HrolikStickhomesH home = Robolectric.buildActivity(HrolikStickhomesH.class).setup().get();
        waitUntil(() -> home.stickerPacks != null);
        return home;
    }

    /** Lays the screen out on a tall window, so that every list cell exists. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measure must come before layout; with EXACTLY specs the decor view takes 1080 by 20000
        // pixels whatever its layout params ask.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every test
     * its own external storage folder: forget the roots of the test before.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field of FileProvider reached by reflection; if it is
        // missing, getDeclaredField throws NoSuchFieldException, which this method passes to the
        // caller.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void grantStorage() {
        // Granted on the shadow application, so permission checks succeed from here on; tests that
        // never call this see the permission as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Asserts that the activity sent a chooser of one ACTION_SEND to that app, and returns the shared URI. */
    static Uri assertSharedTo(Activity activity, String packageName, String type) {
        // getNextStartedActivity removes the intent it returns, so a second share in one test is
        // read by the next call; if nothing was started it returns null and the next line throws
        // NullPointerException.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(packageName, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI of the app's FileProvider authority rather than a file
        // URI.
        assertEquals("com.ixlafen.romlikegifs.provider", stream.getAuthority());
        return stream;
    }

    /** Denied permission: it is asked with request code 100 and nothing is shared yet. */
    static void assertPermissionAsked(Activity activity) {
        // 100 is the request code the activities expect back in onRequestPermissionsResult, as
        // VideoScreensTest passes it.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission dialog as a started activity with
        // ACTION_REQUEST_PERMISSIONS; taking it here lets the null check below show that no share
        // chooser followed.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A provider that only answers queries, standing in for data or an app that a test sets up. */
    abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }
}
