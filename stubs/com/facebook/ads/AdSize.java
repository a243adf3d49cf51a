// Stands in for com.facebook.ads.AdSize (Audience Network), written for this project.
// A full-width banner height in dp; the stand-in AdView uses it for its strip and its text.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "full width x " + height;
    }
}
