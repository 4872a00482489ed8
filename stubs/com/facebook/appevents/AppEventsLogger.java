// Stand-in for the Facebook SDK's AppEventsLogger: no network; logEvent() writes the event name to logcat
// with tag "AppEventsLogger".
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static volatile boolean activated;

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        // Not logged under TAG, so that tag carries only event names.
        activated = true;
    }

    public static boolean isActivated() {
        return activated;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, String.valueOf(eventName));
    }
}
