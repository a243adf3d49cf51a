// Stands in for com.facebook.ads.InterstitialAd (Audience Network), written for this project.
// loadAd answers once on the main looper: onAdLoaded when the placement id is not blank, else
// onError. show() on a loaded ad answers onInterstitialDisplayed then onInterstitialDismissed
// and leaves it unloaded; on an unloaded ad it does nothing. It is never invalidated.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean success = placementId != null && !placementId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = success;
            InterstitialAdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "Placement id is blank"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener listener = adListener;
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
    }
}
