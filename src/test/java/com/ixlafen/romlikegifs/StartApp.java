/*
 * Prints results rather than asserting them. It finds the launcher through the package manager,
 * drives the splash to its end by firing the completion listener, and builds home from the intent
 * the splash started. It then waits for the packs and lists the visible buttons and each pack's
 * identifier, name, publisher, file count and total bytes.
 */
package com.ixlafen.romlikegifs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import com.ixlafen.romlikegifs.croliui.lroliactivits.HrolikStickhomesH;
import com.ixlafen.romlikegifs.croliui.lroliactivits.Lroliksplash_activitsL;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host as Android would: the launcher activity of the manifest, its splash
 * video played to the end, then prints what the screen that follows shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the launch intent shows which activity the manifest declares as launcher,
        // apart from the class built below.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + launcher.activityInfo.name);
        // Passing the launch intent gives the splash the same intent Android would.
        Lroliksplash_activitsL splash = Robolectric.buildActivity(Lroliksplash_activitsL.class, launch).setup().get();
        System.out.println("Splash plays: " + shadowOf(splash.videoView).getVideoURIString());
        shadowOf(splash.videoView).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        // Home is built from the splash's own outgoing intent, so any extras the splash adds reach
        // it.
        HrolikStickhomesH home = Robolectric.buildActivity(HrolikStickhomesH.class, next).setup().get();
        // Packs load in the background, and stickerPacks is null until then, so the code waits
        // before reading it.
        TestSupport.waitUntil(() -> home.stickerPacks != null);
        printButtons(home.getWindow().getDecorView());
        System.out.println("Packs loaded: " + home.stickerPacks.size());
        for (ProlikstivkerPC pack : home.stickerPacks) {
            System.out.println("  " + pack.identifier + " " + pack.name + " by " + pack.publisher + ": "
                    + pack.stickers.size() + " files, " + pack.getTotalSize() + " bytes");
        }
    }

    /**
     * Walks the view tree depth first and prints only visible buttons; a hidden ViewGroup is still
     * descended into, so a visible button inside it is printed.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
