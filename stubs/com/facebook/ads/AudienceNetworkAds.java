// Stand-in for the Audience Network SDK's AudienceNetworkAds: initialize() only records that it was called.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private static final String TAG = "AudienceNetworkAds";
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
        Log.i(TAG, "initialize (stand-in, no network)");
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
