// Stands in for com.google.android.gms.ads.AdRequest (AdMob), written for this project.
// An empty request: loading decides only from the ad unit id, so it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
