/*
 * Checks the helpers in sticker.util.StickerUtils under Robolectric against fixed inputs. It
 * covers the dimension limits, image type and orientation read through Glide's
 * DefaultImageHeaderParser from two asset files, recognition of media-store and video content
 * URIs, and the empty-string check. Each header read opens its asset afresh, because parsing a
 * header consumes the stream. One case checks that a markable stream is left at its start
 * afterwards.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import sticker.util.StickerUtils;

@RunWith(RobolectricTestRunner.class)
public class StickerUtilsTest {

    /**
     * Both paths are relative to the working directory of the test run, so the tests must run from
     * the module folder that holds src/main/assets.
     */
    private static final String GIF = "src/main/assets/1/1.gif";
    private static final String PNG = "src/main/assets/8/1.png";

    @Test
    public void validDimensionsAreInclusiveAndRejectOnlyMinValue() {
        // 512 by 384 is the largest size accepted, and one more on either side fails, so both
        // limits are inclusive.
        assertTrue(StickerUtils.isValidDimensions(512, 384));
        assertFalse(StickerUtils.isValidDimensions(513, 100));
        assertFalse(StickerUtils.isValidDimensions(100, 385));
        // Integer.MIN_VALUE is refused in either position, yet -5 by -5 passes, so other negative
        // sizes are not rejected.
        assertFalse(StickerUtils.isValidDimensions(Integer.MIN_VALUE, 100));
        assertFalse(StickerUtils.isValidDimensions(100, Integer.MIN_VALUE));
        assertTrue(StickerUtils.isValidDimensions(-5, -5));
    }

    @Test
    public void imageTypeAndOrientationFromGlidesParserOnRealFiles() throws Exception {
        // getImageType and getOrientation take the same parser list and array pool that Glide
        // hands to its header parsers; here a single default parser and a new pool stand in.
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();

        try (InputStream gif = new FileInputStream(GIF)) {
            assertEquals(ImageType.GIF, StickerUtils.getImageType(parsers, gif, pool));
        }
        try (InputStream png = new FileInputStream(PNG)) {
            assertEquals(ImageType.PNG, StickerUtils.getImageType(parsers, png, pool));
        }
        try (InputStream png = new FileInputStream(PNG)) {
            // -1 equals Glide's ImageHeaderParser.UNKNOWN_ORIENTATION, which the PNG gives because
            // it holds no orientation.
            assertEquals(-1, StickerUtils.getOrientation(parsers, png, pool));
        }
        // A null stream must yield UNKNOWN and -1 rather than throw.
        assertEquals(ImageType.UNKNOWN, StickerUtils.getImageType(parsers, null, pool));
        assertEquals(-1, StickerUtils.getOrientation(parsers, null, pool));

        try (InputStream markable = new BufferedInputStream(new FileInputStream(GIF))) {
            StickerUtils.getImageType(parsers, markable, pool);
            // Every GIF signature starts with the ASCII byte 0x47, so reading it here proves
            // getImageType reset the buffered stream to its start after peeking at the header.
            assertEquals(0x47, markable.read());
        }
    }

    @Test
    public void mediaAndVideoUris() {
        // Only a content URI whose authority is media counts; another authority or the file scheme
        // with the same path does not, and null gives false instead of throwing.
        assertTrue(StickerUtils.isMediaUri(Uri.parse("content://media/external/images/media/5")));
        assertFalse(StickerUtils.isMediaUri(Uri.parse("content://other/external/images/media/5")));
        assertFalse(StickerUtils.isMediaUri(Uri.parse("file://media/external/images/media/5")));
        assertFalse(StickerUtils.isMediaUri(null));
        // A media URI counts as video only when its path is under video; the images path of the
        // same form does not.
        assertTrue(StickerUtils.isVideoUri(Uri.parse("content://media/external/video/media/5")));
        assertFalse(StickerUtils.isVideoUri(Uri.parse("content://media/external/images/media/5")));
    }

    @Test
    public void checkNotEmptyRejectsNullAndEmpty() {
        // A non-empty string comes back equal to the argument.
        assertEquals("x", StickerUtils.checkNotEmpty("x"));
        // Both the empty string and null must throw IllegalArgumentException; fail() throws
        // AssertionError, which this catch does not take, so reaching it fails the test.
        for (String bad : new String[]{"", null}) {
            try {
                StickerUtils.checkNotEmpty(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
