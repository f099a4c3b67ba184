/*
 * Asks whether to quit and answers the caller through its result: yes returns RESULT_OK and no
 * returns RESULT_CANCELED, each with an empty Intent, and both close the screen. Act_Normal starts
 * it with request code 2, finishing on OK and resuming its timer on CANCELED. A banner ad is built
 * in code and added to the adbm container.
 */
package com.talsavo.vegcrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talsavo.libgdxstuffs.Music_Manager;

public class Act_Quit extends Activity implements View.OnClickListener{
	
	ImageButton btn_yes,btn_no;
	private AdView mAdView;
	private LinearLayout adbm;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_quit);
		
		btn_yes = (ImageButton)findViewById(R.id.yes_btn);
		// Alpha 0 makes the button background transparent, leaving only the image; the same is
		// done for the no button.
		btn_yes.getBackground().setAlpha(0);
		
		btn_no = (ImageButton)findViewById(R.id.no_btn);
		btn_no.getBackground().setAlpha(0);
		
		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
		
		adbm=(LinearLayout)findViewById(R.id.adbm);
		// The banner is built with the application context, not the activity, and is sized and
		// given its unit id before any load.
		mAdView= new AdView(getApplicationContext());
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("18335ADC4AC26812F75445832D04A3BB")
		.addTestDevice("B0136794CE6A45AD3828954308EC7B4C")
		.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		.build();
		
	
		
		if(mAdView.getAdSize()!=null || mAdView.getAdUnitId() != null)
		{
			mAdView.loadAd(adRequest);
		}
		
		adbm.addView(mAdView);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The banner is destroyed after super.onDestroy, releasing its resources with the screen.
		mAdView.destroy();
	}
	

		@Override
		public void onClick(View v) {
			Music_Manager.play_button();
			switch (v.getId())
			{
			
			case R.id.yes_btn:
				setResult(RESULT_OK, new Intent());
				finish();
				System.gc();
				
				break;
				
			case R.id.no_btn:
				setResult(RESULT_CANCELED, new Intent());
				finish();
				System.gc();
				
				break;
			}
		}
		
}
