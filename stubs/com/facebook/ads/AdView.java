// Stands in for com.facebook.ads.AdView (Audience Network), written for this project.
// A plain blue strip showing "Facebook" and its size. loadAd answers once on the main looper:
// onAdLoaded when the placement id is not blank, else onError.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(21, 101, 192));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Facebook " + adSize);
        setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean loaded = placementId != null && !placementId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "Placement id is blank"));
            }
        });
    }
}
