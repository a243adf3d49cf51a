// Stands in for com.google.android.gms.ads.InterstitialAd (AdMob), written for this project.
// loadAd answers once on the main looper: loaded when the ad unit id is not blank, else
// onAdFailedToLoad. show() on a loaded ad answers onAdOpened then onAdClosed and leaves it
// unloaded; on an unloaded ad it does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean success = adUnitId != null && !adUnitId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = success;
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
