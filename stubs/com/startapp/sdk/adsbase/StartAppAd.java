// Stands in for com.startapp.sdk.adsbase.StartAppAd (StartApp), written for this project.
// The constructor only keeps the context. loadAd answers once on the main looper: onReceiveAd
// when StartAppSDK.init got a non-blank app id, else onFailedToReceiveAd. Showing a loaded ad
// answers adDisplayed then adHidden and leaves it unloaded; showing an unloaded one answers
// adNotDisplayed. onBackPressed shows a loaded ad. disableSplash is kept as a static setting.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    private static boolean splashDisabled;

    private final Context context;
    private boolean loaded;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void loadAd(AdEventListener listener) {
        String appId = StartAppSDK.getAppId();
        final boolean success = appId != null && !appId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = success;
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(AdDisplayListener listener) {
        final boolean shown = loaded;
        loaded = false;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                listener.adDisplayed(this);
                listener.adHidden(this);
            } else {
                listener.adNotDisplayed(this);
            }
        });
    }

    public void onBackPressed() {
        if (loaded) {
            showAd();
        }
    }
}
