// Stands in for com.startapp.sdk.adsbase.Ad (StartApp), written for this project.
// The ad object handed to the listeners; StartAppAd is one.
package com.startapp.sdk.adsbase;

public class Ad {
}
