package com.dorvivio.android.font.styled;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class SplashScreenActivity extends Activity {

	TextView tv1, tv2;
	ProgressDialog progressDialog;	
	static AnimationDrawable frameAnimation = null;	
	Typeface chicagohouse = null;
	private TextView txtFunMango=null;

	private TextView txtCaption=null;
	private TextView txtCaption2=null;
	private Runnable m_runnable;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{			
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashs);
				

		 tv2 = findViewById(R.id.textView2a);
		chicagohouse = Typeface.createFromAsset(getAssets(), "fonts/chicagohouse.ttf");
		// The newline puts "font" and "styles" on separate lines.
		String font = "font\nstyles";
		tv2.setText(font);
		tv2.setTypeface(chicagohouse);
				
		 // Waits two seconds on a background thread, then opens the main screen
		 m_runnable = new Runnable()
		    {
		       public void run()
		       {
				      try
				      {
				    	  // Sleeping on the worker thread keeps the UI responsive while the splash
				    	  // stays visible for 2*1000 = 2000 ms.
				    	  Thread.sleep(2*1000);
				    	  // A splash left with back meanwhile opens nothing.
				    	  if (isFinishing()) return;
				    	  Intent in =	new Intent(getApplicationContext(), MainActivity.class);
				    	  startActivity(in);
				    	  // Finishing the splash means back from MainActivity does not return to
				    	  // it.
				    	  finish();
				      }
				      catch (Exception e) 
				      {
				    	  e.printStackTrace();
				      }
		       }
		    };
		    
		
			    try
			    {
					// The thread is not tied to this activity; it opens MainActivity after the
					// delay unless the splash was finished by then.
					Thread t = new Thread(null, m_runnable);
					t.start();
				} catch (Exception e) {
					
				}
			
		    
		
	}
	
	

	
	
}
