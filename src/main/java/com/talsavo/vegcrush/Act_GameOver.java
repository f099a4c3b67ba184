/*
 * Shows the game-over screen. It reads the level and score passed as extras in the launching
 * intent, appends the score to the text the layout already gives the score view, and loads a
 * banner ad into the layout's ad container. Tapping try-again plays the click sound and finishes
 * with RESULT_OK, which reaches the activity that started this one for a result. The ad view is
 * destroyed along with the activity.
 */
package com.talsavo.vegcrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talsavo.libgdxstuffs.Music_Manager;

public class Act_GameOver extends Activity implements View.OnClickListener
{

	ImageButton	img_tryagain;
	
	FrameLayout	parentContainer;
	int			gamelevel;
	TextView	txt_score;
	long	gameScore;
	private LinearLayout adbm;
	private AdView mAdView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.act_gameover);
		
		img_tryagain = (ImageButton) findViewById(R.id.tryagain_Button);
		adbm = (LinearLayout) findViewById(R.id.adbm);
	    // Created in code with the application context rather than found in the layout; it only
	    // becomes visible once added to adbm at the end of onCreate.
	    mAdView = new AdView(getApplicationContext());
		img_tryagain.getBackground().setAlpha(0);
		
		// The launching intent must carry extras: with none, getExtras returns null and the next
		// line throws.
		Bundle b = getIntent().getExtras();
		gamelevel = b.getInt("level");
		gameScore = b.getLong("score");

		txt_score = (TextView) findViewById(R.id.gameOverScoreText);
		// Appends to whatever text the layout gives the view; for example, "Score: " and a score
		// of 1200 become "Score: 1200".
		txt_score.setText(txt_score.getText().toString() + gameScore);

		parentContainer = (FrameLayout) findViewById(R.id.GameOverParentContainer);

		img_tryagain.setOnClickListener(this);
		
		 // An AdView needs its size and ad unit id set before loadAd is called, so these two calls
		 // must stay ahead of the request.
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
	public void onDestroy()
	{
		super.onDestroy();
		mAdView.destroy();
	}

	@Override
	public void onClick(View v)
	{
		Music_Manager.play_button();
		switch (v.getId())
		{
			case R.id.tryagain_Button:
				Intent returnIntent = new Intent();
				// The empty intent carries no data; the caller only sees the RESULT_OK code.
				setResult(RESULT_OK, returnIntent);
				finish();
				System.gc();
				break;
			default:
				break;
		}

	}

	
 
}
