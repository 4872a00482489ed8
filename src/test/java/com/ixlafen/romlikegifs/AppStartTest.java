/*
 * Robolectric tests of start-up. The first checks that the application object has initialised the
 * Facebook SDK, Audience Network ads and app-event logging. The second plays the splash screen
 * through its completion callback and checks that it hands over to home.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.ixlafen.romlikegifs.croliui.CunumsApplications;
import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikStickhomesH;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Lroliksplash_activitsL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsTheAdAndEventSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CunumsApplications);
        assertTrue(FacebookSdk.isInitialized());
        // The SDK must report exactly this app id, so changing the configured id means changing
        // this assertion.
        assertEquals("YOUR_FACEBOOK_APP_ID", FacebookSdk.getApplicationId());
        assertTrue(AudienceNetworkAds.isInitialized(RuntimeEnvironment.getApplication()));
        assertTrue(AppEventsLogger.isActivated());
    }

    @Test
    public void splashPlaysFullScreenThenOpensHome() {
        Lroliksplash_activitsL splash = Robolectric.buildActivity(Lroliksplash_activitsL.class).setup().get();
        // The flag is tested with a mask, since the window carries other flags as well.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("android.resource://com.ixlafen.romlikegifs/" + R.raw.orolikhomesplash,
                shadowOf(splash.videoView).getVideoURIString());

        // Robolectric never plays video, so the completion listener is fired by hand; that is what
        // starts home and finishes the splash.
        shadowOf(splash.videoView).getOnCompletionListener().onCompletion(null);

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HrolikStickhomesH.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
