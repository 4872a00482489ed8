/*
 * Exercises the video list and video detail screens under Robolectric. The list shows six cells,
 * and tapping one opens the detail screen with that cell's URI in the viddata extra. The detail
 * screen plays the URI and copies the raw video to external storage before sending it to the
 * com.whatsapp or com.facebook.katana package. Without storage permission it holds the share until
 * the grant arrives. Each test first clears FileProvider's cached roots.
 */
package com.ixlafen.romlikegifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikemojiVid_acticitsG;
import com.ixlafen.romlikegifs.croliui.lroliactivits.RrolikvideoExhit_activitsR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * android.resource URI of the raw rolikpeo2 video, built from the package name and resource
     * id; the list's cell at position 1 and the viddata extra are expected to hold exactly this
     * string.
     */
    private static final String VIDEO = "android.resource://com.ixlafen.romlikegifs/" + R.raw.rolikpeo2;

    @Before
    public void setUp() throws Exception {
        // Done before every test because any of them may share and JUnit does not fix the order in
        // which they run.
        TestSupport.forgetFileProviderRoots();
    }

    @Test
    public void videoListShowsSixVideosAndOpensTheTappedOne() {
        HrolikemojiVid_acticitsG list = Robolectric.buildActivity(HrolikemojiVid_acticitsG.class).setup().get();
        // Without this layout pass the RecyclerView would bind no rows and report no children.
        TestSupport.layOut(list);
        RecyclerView recycler = list.findViewById(R.id.recycler_viewS);
        // Six children means all six rows were bound at once on the tall window.
        assertEquals(6, recycler.getChildCount());
        RecyclerView.ViewHolder cell = recycler.findViewHolderForAdapterPosition(1);
        assertEquals(VIDEO, shadowOf(cell.itemView.<android.widget.VideoView>findViewById(R.id.video_cell)).getVideoURIString());

        // The click goes to the whole cell's root view, not to its VideoView, and must still open
        // the detail screen.
        cell.itemView.performClick();

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RrolikvideoExhit_activitsR.class.getName(), intent.getComponent().getClassName());
        // openDetail below starts the detail screen with the same viddata extra, so the remaining
        // tests need not go through the list.
        assertEquals(VIDEO, intent.getStringExtra("viddata"));
    }

    @Test
    public void videoDetailPlaysTheVideoAndCloses() {
        RrolikvideoExhit_activitsR detail = openDetail(VIDEO);
        // videoView is read directly from the activity, which is in another package, so the field
        // must stay public.
        assertEquals(VIDEO, shadowOf(detail.videoView).getVideoURIString());
        // Nothing is really prepared under Robolectric, so the stored listener is fired by hand;
        // the START state then proves the listener calls start on the view.
        shadowOf(detail.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowOf(detail.videoView).getCurrentVideoState());

        detail.findViewById(R.id.close_iv).performClick();
        // isFinishing turns true once finish() has been called, so the close button must end the
        // activity.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sharingAVideoCopiesItAndSendsItToTheApp() throws Exception {
        TestSupport.grantStorage();
        RrolikvideoExhit_activitsR detail = openDetail(VIDEO);
        detail.findViewById(R.id.whatsapp_ll).performClick();

        // The copy is named rovid.mp4 and lives under RomlikeGifs in external storage; the byte
        // comparison below proves it is a full copy of the raw resource.
        Uri shared = TestSupport.assertSharedTo(detail, "com.whatsapp", "video/*");
        assertTrue(shared.getPath().endsWith("/rovid.mp4"));
        File copy = new File(Environment.getExternalStorageDirectory(), "RomlikeGifs/rovid.mp4");
        try (InputStream video = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.rolikpeo2)) {
            assertArrayEquals(video.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        // The first chooser was already taken by assertSharedTo, so this one checks the second
        // share from the same screen.
        detail.findViewById(R.id.facebook_ll).performClick();
        TestSupport.assertSharedTo(detail, "com.facebook.katana", "video/*");
    }

    @Test
    public void withoutStoragePermissionTheShareWaitsForTheGrant() {
        RrolikvideoExhit_activitsR detail = openDetail(VIDEO);
        // Storage was never granted in this test, so the tap asks for permission instead of
        // sharing.
        detail.findViewById(R.id.facebook_ll).performClick();
        TestSupport.assertPermissionAsked(detail);

        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // A grant for code 100 completes the pending com.facebook.katana share without another
        // tap.
        detail.onRequestPermissionsResult(100, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.assertSharedTo(detail, "com.facebook.katana", "video/*");

        // An empty result, as for a cancelled request, followed by a denial must start nothing
        // more, and the latest toast must be the failure message.
        detail.onRequestPermissionsResult(100, permission, new int[0]);
        detail.onRequestPermissionsResult(100, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("privilege grant failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThatCannotBeOpenedIsNotShared() {
        TestSupport.grantStorage();
        // Resource id 0 names no raw resource, so opening the video fails and no chooser may start
        // even though permission was granted.
        RrolikvideoExhit_activitsR detail = openDetail("android.resource://com.ixlafen.romlikegifs/0");
        detail.findViewById(R.id.whatsapp_ll).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static RrolikvideoExhit_activitsR openDetail(String video) {
        // Starts the detail screen the way the list does, with the URI in viddata; setup() then
        // brings it to the resumed, visible state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RrolikvideoExhit_activitsR.class).putExtra("viddata", video);
        return Robolectric.buildActivity(RrolikvideoExhit_activitsR.class, intent).setup().get();
    }
}
