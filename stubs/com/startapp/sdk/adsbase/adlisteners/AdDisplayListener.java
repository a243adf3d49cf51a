// Stands in for com.startapp.sdk.adsbase.adlisteners.AdDisplayListener (StartApp), written for
// this project. The callbacks of showing an ad.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdDisplayListener {

    void adDisplayed(Ad ad);

    void adHidden(Ad ad);

    void adNotDisplayed(Ad ad);

    void adClicked(Ad ad);
}
