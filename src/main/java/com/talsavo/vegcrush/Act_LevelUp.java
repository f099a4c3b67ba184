/*
 * Shows the level-complete screen between levels. It reads level and score from the launching
 * intent's extras, saves them through PreferenceManager.putScore, appends the score to the
 * layout's score text, and loads a banner ad. A full wake lock held from onCreate to onDestroy
 * keeps the display on. The next button plays the click sound and finishes with RESULT_OK for the
 * activity that started this one for a result.
 */
package com.talsavo.vegcrush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

public class Act_LevelUp extends Activity implements View.OnClickListener
{

	ImageButton	next_btnlevel;
	
	int			level;
	TextView	scoreText;
	long	score;

	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	private LinearLayout adbm;
	private AdView mAdView;
	

	@SuppressLint("InvalidWakeLockTag")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nextlevel);
	
		Bundle b = getIntent().getExtras();
		// The extras are required, because getExtras returns null without them. They must be read
		// before changeLayout, which uses both values.
		level = b.getInt("level");
		score = b.getLong("score");

		adbm = (LinearLayout) findViewById(R.id.adbm);
	    mAdView = new AdView(getApplicationContext());
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "good");
		// Acquired once here and released once in onDestroy, so the default reference counting
		// stays balanced.
		wakeLock.acquire();
		
		changeLayout();
		PreferenceManager.putScore(score, level);

		
		 mAdView.setAdSize(AdSize.BANNER);
		    mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		    AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice("18335ADC4AC26812F75445832D04A3BB")
		    .addTestDevice("B0136794CE6A45AD3828954308EC7B4C")
		    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		    .build();
		    if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
               mAdView.loadAd(adRequest);
            }
		    adbm.addView(mAdView);
		
	}

	@Override
	public void onClick(View v)
	{
		Music_Manager.play_button();
		switch (v.getId())
		{

			case R.id.nexelevelNextButton:
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				finish();
				System.gc();				
				
				break;
			default:
				break;
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		wakeLock.release();
		mAdView.destroy();
	}

	/**
	 * Wires the next button with a transparent background, stores score and level, and appends the
	 * score to the layout's text; for example, "Score: " and 500 become "Score: 500".
	 */
	public void changeLayout()
	{
		next_btnlevel = (ImageButton) findViewById(R.id.nexelevelNextButton);
		next_btnlevel.getBackground().setAlpha(0);
		next_btnlevel.setOnClickListener(this);
		scoreText = (TextView) findViewById(R.id.nextLevelScoreText);
		PreferenceManager.putScore(score, level);

		scoreText.setText(scoreText.getText().toString() + score);
		
	}

	
}
