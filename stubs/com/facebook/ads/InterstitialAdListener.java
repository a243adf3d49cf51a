// Stands in for com.facebook.ads.InterstitialAdListener (Audience Network), written for this
// project. AdListener plus the interstitial's displayed and dismissed callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
