// Stands in for com.startapp.sdk.adsbase.StartAppSDK (StartApp), written for this project.
// init keeps the app id; StartApp ads load only when it is not blank.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {

    private static String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    /** Read by the other StartApp stand-ins: the app id given to init, or null. */
    public static String getAppId() {
        return appId;
    }
}
