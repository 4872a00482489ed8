/*
 * Drives both GIF list screens and both GIF pager screens with Robolectric on pack identifier "2"
 * ("Good Night", three GIFs). Lists must open a pager at the tapped index. Pagers must track pages
 * in their indicator, close, and send a share intent to the matching app, either at once or after
 * storage permission is granted. One set of helpers checks both screen families, taking the view
 * ids as parameters.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlafen.romlikegifs.croliui.lroliactivits.DrolikgifExhits_activitysD;
import com.ixlafen.romlikegifs.croliui.lroliactivits.ErolikmojisLists_activitsE;
import com.ixlafen.romlikegifs.croliui.lroliactivits.NrolikGifLists_activitsN;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Prolikmojidetail_activitsP;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;
import com.stx.xhb.androidx.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import sticker.util.StickerUtils;

@RunWith(RobolectricTestRunner.class)
public class GifScreensTest {

    /**
     * assertShares pairs the i-th button id with the i-th package, so the button arrays must list
     * WhatsApp, Facebook and Messenger in this order.
     */
    private static final String[] SHARE_TARGETS = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca"};

    private ProlikstivkerPC pack;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetFileProviderRoots();
        // Index 1 is the pack with identifier "2", as the assertions below expect.
        pack = StickerUtils.getStickerPacks(RuntimeEnvironment.getApplication()).get(1);
    }

    @Test
    public void gifListShowsThePackAndOpensTheTappedGif() {
        assertListOpensPager(NrolikGifLists_activitsN.class, R.id.title_txt, R.id.gif_list_recy, Prolikmojidetail_activitsP.class);
    }

    @Test
    public void collectionShowsThePackAndOpensTheTappedGif() {
        assertListOpensPager(ErolikmojisLists_activitsE.class, R.id.gifs_title_text, R.id.gifs_tab_content_recycler_view, DrolikgifExhits_activitysD.class);
    }

    @Test
    public void pagersOpenAtTheGifFollowPagesAndClose() throws Exception {
        assertPager(Prolikmojidetail_activitsP.class, R.id.page_indicator, R.id.banner_pagers, R.id.close_btn);
        assertPager(DrolikgifExhits_activitysD.class, R.id.gifs_page_image_index, R.id.gif_xbanner, R.id.gif_back_image_button);
    }

    @Test
    public void pagersShareTheGifShownToEachApp() throws Exception {
        // Granted up front, so every share click in this test shares straight away instead of
        // asking.
        TestSupport.grantStorage();
        assertShares(Prolikmojidetail_activitsP.class, new int[]{R.id.sharewhapps, R.id.sharefabookes, R.id.sharemessages});
        assertShares(DrolikgifExhits_activitysD.class, new int[]{R.id.gif_share_to_whatsapp, R.id.gif_share_to_facebook, R.id.gif_share_to_messenger});
    }

    @Test
    public void withoutStoragePermissionPagersShareOnceGranted() {
        assertShareWaitsForGrant(Prolikmojidetail_activitsP.class, R.id.sharemessages);
        assertShareWaitsForGrant(DrolikgifExhits_activitysD.class, R.id.gif_share_to_messenger);
    }

    private void assertListOpensPager(Class<? extends Activity> screen, int title, int list, Class<? extends Activity> pager) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("gifdata", pack);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The RecyclerView only creates its rows during layout, so this must run before the rows
        // are counted.
        TestSupport.layOut(activity);
        assertEquals("Good Night", ((TextView) activity.findViewById(title)).getText().toString());
        RecyclerView recycler = activity.findViewById(list);
        assertEquals(3, recycler.getChildCount());

        // Row 2 is the third GIF; the pager intent must carry that same index and the whole pack,
        // checked by its identifier.
        recycler.getChildAt(2).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(pager.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.<ProlikstivkerPC>getParcelableExtra("datas").identifier);
        assertEquals(2, opened.getIntExtra("posit", -1));
    }

    private Activity openPager(Class<? extends Activity> pager) {
        // Position 1 puts the pager on the middle of three GIFs, so a forward page change can be
        // tested.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), pager).putExtra("datas", pack).putExtra("posit", 1);
        return Robolectric.buildActivity(pager, intent).setup().get();
    }

    private void assertPager(Class<? extends Activity> pagerScreen, int indicatorId, int bannerId, int closeId) throws Exception {
        Activity activity = openPager(pagerScreen);
        TextView indicator = activity.findViewById(indicatorId);
        ViewPager pager = activity.<XBanner>findViewById(bannerId).getViewPager();
        // The indicator is one-based over the pack size: index 1 of 3 reads "2/3".
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // The drawable is not yet set when setup returns, so the check polls until the first page
        // has an image.
        TestSupport.waitUntil(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        // Moving the pager must update the indicator, here from index 2 to "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());

        activity.findViewById(closeId).performClick();
        assertTrue(activity.isFinishing());
    }

    private void assertShares(Class<? extends Activity> pagerScreen, int[] buttons) throws Exception {
        Activity activity = openPager(pagerScreen);
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each click must start a share of type image/gif aimed at the matching package; the
            // pager stays on index 1 throughout.
            TestSupport.assertSharedTo(activity, SHARE_TARGETS[i], "image/gif");
        }
        File copy = new File(Environment.getExternalStorageDirectory(), "RomlikeGifs/2/2.gif");
        try (InputStream gif = RuntimeEnvironment.getApplication().getAssets().open("2/2.gif")) {
            assertArrayEquals(gif.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    private void assertShareWaitsForGrant(Class<? extends Activity> pagerScreen, int button) {
        Activity activity = openPager(pagerScreen);
        activity.findViewById(button).performClick();
        // Without an earlier grant, the click must request storage permission.
        TestSupport.assertPermissionAsked(activity);

        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // A grant on request code 100 must finish the pending Messenger share, using the target
        // and file the click stored.
        activity.onRequestPermissionsResult(100, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.assertSharedTo(activity, "com.facebook.orca", "image/gif");

        // A denial on the same request code must not share; the screen reports the failure in a
        // toast instead.
        activity.onRequestPermissionsResult(100, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("privilege grant failed", ShadowToast.getTextOfLatestToast());
    }
}
