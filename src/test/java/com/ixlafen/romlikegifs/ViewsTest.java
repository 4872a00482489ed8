/*
 * Checks two custom views under Robolectric. FixedDurationScroller always uses the duration given
 * to its constructor, whatever startScroll asks. The app's image and video views derive their
 * height from the measured width according to a mode set in each layout. Views are measured
 * straight from inflated layouts, without an activity.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlafen.romlikegifs.UroliUtils.ProlikSplashVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scroll.FixedDurationScroller;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void scrollerRunsForItsOwnDuration() {
        FixedDurationScroller scroller = new FixedDurationScroller(RuntimeEnvironment.getApplication(), 450);
        // Neither the 5000 ms asked here nor the default duration of the four-argument call below
        // may replace the 450 given to the constructor.
        scroller.startScroll(0, 0, 100, 0, 5000);
        assertEquals(450, scroller.getDuration());
        scroller.startScroll(0, 0, 100, 0);
        assertEquals(450, scroller.getDuration());
    }

    @Test
    public void imageAndVideoViewsSizeThemselvesByTheirLayoutMode() {
        // item_gif_cell: MRoliImageView, mode 1 (10:11, division first)
        assertSize(inflate(R.layout.item_gif_cell), 1005, 1100);
        View home = inflate(R.layout.activity_hrolik_stickers);
        // mode 2 (9:10) and mode 1 (10:11) videos
        assertSize(home.findViewById(R.id.video_holder_top), 900, 1000);
        assertSize(home.findViewById(R.id.video_holder_bottom), 1005, 1100);
        // mode 0 takes both sizes as given
        ProlikSplashVideo splash = inflate(R.layout.orolikhome_splash).findViewById(R.id.video_holder);
        splash.measure(exactly(700), exactly(1300));
        assertEquals(700, splash.getMeasuredWidth());
        assertEquals(1300, splash.getMeasuredHeight());
    }

    private static View inflate(int layout) {
        // Inflating against a FrameLayout parent without attaching to it still applies the root's
        // layout params from the XML.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, new FrameLayout(RuntimeEnvironment.getApplication()), false);
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static void assertSize(View view, int width, int height) {
        // An UNSPECIFIED height lets the view pick any height, so the measured height is exactly
        // what its mode derives from the width.
        view.measure(exactly(width), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }
}
