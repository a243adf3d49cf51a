// Stands in for com.facebook.ads.AdListener (Audience Network), written for this project.
// The callbacks of an ad's load.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
