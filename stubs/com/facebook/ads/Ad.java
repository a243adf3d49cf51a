// Stands in for com.facebook.ads.Ad (Audience Network), written for this project.
// Marks the ad objects (AdView, InterstitialAd) that the listeners are handed.
package com.facebook.ads;

public interface Ad {
}
