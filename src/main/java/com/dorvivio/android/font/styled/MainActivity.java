/*
 * Shows the app's home screen with four buttons, a banner ad and an interstitial ad. The banner is
 * built in code and loaded once in onCreate, but it only enters the adsLayout container after it
 * has loaded. The interstitial is requested on every resume and is shown only right after the
 * style viewer or the store search is opened, and only if it has loaded by then. The banner's
 * pause, resume and destroy calls follow the activity lifecycle, so adView1 is created in onCreate
 * before any of them can run.
 */
package com.dorvivio.android.font.styled;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvivio.android.font.styled.ui.ViewStylesActivity;

public class MainActivity  extends Activity{

	Button styleview,changesize,more,quit;
	TextView tva;
	AdView adView1;
	RelativeLayout rel;
	InterstitialAd miInterstitialAd;
	AdRequest interstitialRequest, bannerRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		rel = findViewById(R.id.adsLayout);
		adView1 = new AdView(this);
		adView1.setAdUnitId(Constants.bannerId);
		adView1.setAdSize(AdSize.BANNER);

		// The banner is only placed into the layout once it has loaded
		adView1.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				// Clearing the container first keeps exactly one banner in it if onAdLoaded fires
				// more than once.
				rel.removeAllViews();
				rel.addView(adView1);
			}
		});
		bannerRequest = new AdRequest.Builder().build();

		adView1.loadAd(bannerRequest);
		miInterstitialAd = new InterstitialAd(this);

		miInterstitialAd.setAdUnitId(Constants.intrestialId);

		// The request is only built here; onResume, which always runs after onCreate, uses it to
		// load the interstitial.
		interstitialRequest = new AdRequest.Builder().build();
		
		tva = findViewById(R.id.tx);
		Typeface chicagohouse = Typeface.createFromAsset(getAssets(), "fonts/chicagohouse.ttf");
		tva.setTypeface(chicagohouse);	
		styleview=findViewById(R.id.preview);
		changesize=findViewById(R.id.change);
		more=findViewById(R.id.more);
		quit=findViewById(R.id.close);
		
		styleview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent settingIntent1 = new Intent(MainActivity.this, ViewStylesActivity.class);
				settingIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(settingIntent1);
				// The interstitial is shown over the newly started screen; if it has not loaded
				// yet, nothing is shown and no load is retried here.
				if (miInterstitialAd.isLoaded()) {
					miInterstitialAd.show();
				}

			}
		});
		
changesize.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the system display settings screen in a new task, and the toast then
				// appears over it.
				Intent settingIntent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
				settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(settingIntent);
				
				Toast.makeText(getApplicationContext(), "Device applicable fonts will be shown", Toast.LENGTH_LONG).show();
			}
   });


		more.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				Intent more = new Intent(Intent.ACTION_VIEW);
				// The market: scheme opens a store search and needs an installed app that can
				// handle it.
				more.setData(Uri.parse("market://search?q=pub:Example Developer"));
				startActivity(more);
				if (miInterstitialAd.isLoaded()) {
					miInterstitialAd.show();
				}
			}
		});
		
		quit.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// Behaves like pressing back, which finishes this activity.
				MainActivity.this.onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	@Override
	public void onPause()
	{
		super.onPause();
		adView1.pause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Loading on each resume prepares a fresh interstitial after one has been shown and
		// closed.
		miInterstitialAd.loadAd(interstitialRequest);
		adView1.resume();
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the banner once the activity is gone.
		adView1.destroy();
	}
	

}
