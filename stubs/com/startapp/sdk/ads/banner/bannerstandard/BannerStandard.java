// Stands in for com.startapp.sdk.ads.banner.bannerstandard.BannerStandard (StartApp), written
// for this project. A plain orange strip showing "StartApp" and its size. It starts gone;
// showBanner() makes it visible when StartAppSDK.init got a non-blank app id.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.startapp.sdk.adsbase.StartAppSDK;

public class BannerStandard extends TextView {

    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    public BannerStandard(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(230, 81, 0));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("StartApp " + WIDTH_DP + "x" + HEIGHT_DP);
        setMinHeight((int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
        setVisibility(View.GONE);
    }

    public void showBanner() {
        String appId = StartAppSDK.getAppId();
        boolean loaded = appId != null && !appId.trim().isEmpty();
        setVisibility(loaded ? View.VISIBLE : View.GONE);
    }
}
