/*
 * Tests the home screen once its packs have loaded. Its two videos must start when prepared, the
 * native ad banner must be filled, and the buttons must carry labels. Each of the eight pack
 * buttons must open a given screen with a given pack and ad placement, and the interstitial must
 * reload afterwards. With a provider that has no packs, only the video button works.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.ixlafen.romlikegifs.croliui.lroliactivits.ErolikmojisLists_activitsE;
import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikStickhomesH;
import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikemojiVid_acticitsG;
import com.ixlafen.romlikegifs.croliui.lroliactivits.NrolikGifLists_activitsN;
import com.ixlafen.romlikegifs.croliui.lroliactivits.SrolikstickerExhit_activitsHS;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.ixlafen.romlikegifs.oroliprovid.RolikDataContent_Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Only the eight pack buttons; button_emoji_9 is the video button and is checked on its own.
     */
    private static final int[] BUTTONS = {R.id.button_emoji_1, R.id.button_emoji_2, R.id.button_emoji_3,
            R.id.button_emoji_4, R.id.button_emoji_5, R.id.button_emoji_6, R.id.button_emoji_7, R.id.button_emoji_8};

    @Test
    public void homeShowsItsVideosBannerAndNineButtons() throws Exception {
        HrolikStickhomesH home = TestSupport.loadedHome();
        // Robolectric does not prepare media, so the prepared listeners are called by hand with a
        // bare MediaPlayer, and each must start its video.
        shadowOf(home.videoTop).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(home.videoBottom).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowOf(home.videoTop).getCurrentVideoState());
        assertEquals(ShadowVideoView.START, shadowOf(home.videoBottom).getCurrentVideoState());
        assertEquals("android.resource://com.ixlafen.romlikegifs/" + R.raw.orolikhomestop, shadowOf(home.videoTop).getVideoPath());

        NativeAdLayout banner = home.findViewById(R.id.native_ad_container);
        // Exactly one child: the ad view placed into the container.
        assertEquals(1, banner.getChildCount());
        assertEquals("Stand-in Advertiser", ((TextView) banner.findViewById(R.id.native_ad_title)).getText().toString());

        for (int id : BUTTONS) {
            assertTrue(((Button) home.findViewById(id)).getText().length() > 0);
        }
        assertEquals("Emoji Videos", ((Button) home.findViewById(R.id.button_emoji_9)).getText().toString());
    }

    @Test
    public void packButtonsOpenTheirPacksOnceLoaded() throws Exception {
        HrolikStickhomesH home = TestSupport.loadedHome();
        // These arrays run parallel to BUTTONS, giving the screen, pack identifier and placement
        // for button i. Button order is not pack order: the fourth button opens pack "6", and the
        // seventh opens pack "8" in the sticker screen.
        Class<?>[] screens = {NrolikGifLists_activitsN.class, ErolikmojisLists_activitsE.class, ErolikmojisLists_activitsE.class,
                ErolikmojisLists_activitsE.class, ErolikmojisLists_activitsE.class, ErolikmojisLists_activitsE.class,
                SrolikstickerExhit_activitsHS.class, ErolikmojisLists_activitsE.class};
        String[] packs = {"1", "2", "3", "6", "4", "5", "8", "7"};
        String[] placements = {"home_6", "home_2", "home_3", "home_4", "home_5", "home_9", "home_7", "home_8"};
        for (int i = 0; i < BUTTONS.length; i++) {
            home.findViewById(BUTTONS[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the sticker screen, at button index 6, reads its pack under "sticker_pack"; the
            // GIF screens use "gifdata".
            ProlikstivkerPC pack = intent.getParcelableExtra(i == 6 ? "sticker_pack" : "gifdata");
            assertEquals(packs[i], pack.identifier);
            assertEquals(placements[i], home.lastAdPlacement);
            assertTrue("the interstitial is loaded again after it closed", home.interstitialAd.isLoaded());
        }
    }

    @Test
    public void withoutPacksOnlyTheVideoButtonWorks() throws Exception {
        // Registering this provider under the app's authority replaces the real pack data for this
        // test.
        Robolectric.buildContentProvider(NoPacksProvider.class).create(RolikDataContent_Provider.AUTHORITY);
        HrolikStickhomesH home = Robolectric.buildActivity(HrolikStickhomesH.class).setup().get();
        // The test waits on the loading task itself, since stickerPacks stays null here and cannot
        // signal completion.
        TestSupport.waitUntil(() -> home.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        // An empty pack cursor leaves stickerPacks null rather than an empty list.
        assertNull(home.stickerPacks);
        home.findViewById(R.id.button_emoji_1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // The video button does not depend on packs, so it still opens the video screen, with
        // placement "home_1".
        home.findViewById(R.id.button_emoji_9).performClick();
        assertEquals(HrolikemojiVid_acticitsG.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("home_1", home.lastAdPlacement);
    }

    /**
     * Answers every URI with a cursor that has the pack identifier column and no rows.
     */
    public static class NoPacksProvider extends TestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new MatrixCursor(new String[]{"sticker_pack_identifier"});
        }
    }
}
