/*
 * Initialises the Facebook SDKs once per process: it sets the app ID, starts the core SDK, then
 * starts Audience Network ads and app-event logging.
 */
package com.ixlafen.romlikegifs.croliui;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;

public class CunumsApplications extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        AudienceNetworkAds.initialize(this);
        AppEventsLogger.activateApp(this);
    }
}
