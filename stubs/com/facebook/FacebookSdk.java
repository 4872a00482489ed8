// Stand-in for the Facebook SDK's FacebookSdk: no network; only records the application id and initialisation.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static volatile String applicationId;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        // Unlike the real SDK, no application id is read from the manifest.
        initialized = true;
        Log.i(TAG, "sdkInitialize (stand-in, no network), applicationId=" + applicationId);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
