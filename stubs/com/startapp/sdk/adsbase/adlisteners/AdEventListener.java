// Stands in for com.startapp.sdk.adsbase.adlisteners.AdEventListener (StartApp), written for
// this project. The callbacks of an ad's load.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
