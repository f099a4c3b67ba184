/*
 * Runs the classic libGDX game in an Android activity, driving three coin icons and the level,
 * score and time text from messages on a static Handler. Level-up and game-over screens start with
 * request code 1, from an interstitial's close listener when an ad is loaded and directly
 * otherwise; the quit popup uses request code 2. The handler may also open a help screen, after
 * which the static isHelp flag makes the next onResume resume the game clock.
 */
package com.talsavo.vegcrush;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talsavo.libgdxstuffs.ClassicGameView;
import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

public class Act_Easy extends AndroidApplication implements View.OnClickListener{

	private View gameView;
	/**
	 * Coin icons indexed 0 to 2; the handler lights one by index and dims all three together.
	 */
	ImageView[] coin = new ImageView[3];   
	FrameLayout easy_frame,main_frame;
	ImageView home_btn;
	Intent intent;

	static boolean isHelp = false;

	public static Handler gameHandler;

	ClassicGameView componet;

	int gamelevel = 1;
	long gamescore = 0;

	TextView txt_level,scoretxt,timer_txt; 

	private InterstitialAd mInterstitialAd;
	private InterstitialAd mInterstitialAd1;

	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_easy);
		main_frame  = (FrameLayout) findViewById(R.id.main_frame);  

		initScreen();
		easy_frame.addView(getGameScreen());

		// Only onFinish does anything: after 2000 ms main_frame is hidden, uncovering the game
		// view, while the 1000 ms ticks are empty.
		new CountDownTimer(2000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				main_frame.setVisibility(View.GONE);
			}
		}.start();

		initHandler();
		scoretxt = (TextView) findViewById(R.id.score_txt);
		timer_txt = (TextView) findViewById(R.id.time_txt);
		txt_level = (TextView) findViewById(R.id.level_txt);
		coin[0]=(ImageView) findViewById(R.id.coin1);
		coin[1]=(ImageView) findViewById(R.id.coin2);
		coin[2]=(ImageView) findViewById(R.id.coin3);

		// setAlpha(int) takes 0 to 255, so 50 leaves each coin at about a fifth of full opacity
		// (50/255 ≈ 0.2) until a what == 8 message lights it.
		coin[0].setAlpha(50);
		coin[1].setAlpha(50);
		coin[2].setAlpha(50);

		home_btn = (ImageView) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(this);	


		// initialize Interstitial ads
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interestial));

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"18335ADC4AC26812F75445832D04A3BB")
				.addTestDevice("B0136794CE6A45AD3828954308EC7B4C")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loads the next ad before leaving, so later level-ups have one ready, then starts
				// Act_LevelUp with the score and level kept in the fields.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				Music_Manager.play_level_change();

				intent = new Intent(Act_Easy.this, Act_LevelUp.class);
				intent.putExtra("score", gamescore);
				intent.putExtra("level", gamelevel);
				startActivityForResult(intent, 1);
			}
		});

		// initialize Interstitial ads1
		mInterstitialAd1 = new InterstitialAd(this);
		mInterstitialAd1.setAdUnitId(getString(R.string.interestial));

		adRequest = new AdRequest.Builder()
				.addTestDevice("18335ADC4AC26812F75445832D04A3BB")
				.addTestDevice("B0136794CE6A45AD3828954308EC7B4C")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		mInterstitialAd1.loadAd(adRequest);
		mInterstitialAd1.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Same close pattern as the level-up ad, but it leads to the game-over screen.
				mInterstitialAd1.loadAd(new AdRequest.Builder().build());

				// game over
				intent = new Intent(Act_Easy.this, Act_GameOver.class);
				intent.putExtra("score", gamescore);
				intent.putExtra("level", gamelevel);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override 
	public void onResume() 
	{
		// Set by the handler's help case; time resumes once and the flag is cleared, so an
		// ordinary resume does not call resume_time.
		if(isHelp)
		{
			componet.resume_time();
			isHelp = false;
		}
		Music_Manager.game_Start(); 
		// The shown level is the stored one plus one, zero-padded by %2s: stored 8 shows "Level:
		// 09" and stored 11 shows "Level: 12".
		gamelevel=PreferenceManager.getLevel()+1;
		gamescore=PreferenceManager.getScore();
		txt_level.setText("Level: "+String.format("%2s",gamelevel).replace(" ", "0"));
		scoretxt.setText("Score: "+String.format("%6s",gamescore).replace(" ", "0"));
		System.out.println("ad click true,resume time");
		super.onResume();
	}

	private void initScreen()
	{
		componet = new ClassicGameView();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL30  =false;
		gameView = initializeForView(componet, config); 
		easy_frame = (FrameLayout) findViewById(R.id.easy_frame);	
	}

	private View getGameScreen()
	{
		return gameView;
	}

	public void initHandler()
	{
		gameHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				case 1:
					timer_txt.setText("Time: "+msg.obj.toString());
					break;

				case 2:
					gamescore=Long.parseLong(msg.obj.toString());
					scoretxt.setText("Score: "+String.format("%6s",msg.obj.toString()).replace(" ", "0"));
					break;

				case 3:
					// Either branch ends in Act_LevelUp with request code 1; with an ad loaded it
					// is started from onAdClosed instead of here.
					if(mInterstitialAd.isLoaded())
					{
						mInterstitialAd.show();
					}
					else
					{
						Music_Manager.play_level_change();
						intent = new Intent(Act_Easy.this, Act_LevelUp.class);
						intent.putExtra("score", gamescore);
						intent.putExtra("level", gamelevel);
						startActivityForResult(intent,1);
					}
					break;

				case 6:
					Music_Manager.play_gameover();
					Music_Manager.game_stop();
					Music_Manager.game_Overstop();

					if(mInterstitialAd1.isLoaded())
					{
						mInterstitialAd1.show();
					}
					else
					{
						intent = new Intent(Act_Easy.this,Act_GameOver.class);
						intent.putExtra("score", gamescore);
						intent.putExtra("level", gamelevel);
						startActivityForResult(intent,1);
					}
					break;

				case 7:
					// The help screen opens only while PreferenceManager.classicCounter is below
					// 5. It is started without a result, so time resumes through isHelp in
					// onResume rather than in onActivityResult.
					if(PreferenceManager.classicCounter<5)
					{
						isHelp = true;
						startActivity(new Intent(Act_Easy.this,Act_easyHelp.class));
					}
					break;

				case 4:
					// The cast needs an Integer in obj, otherwise it throws ClassCastException.
					gamelevel=(Integer)msg.obj;
					txt_level.setText("Level: "+String.format("%2s",msg.obj.toString()).replace(" ", "0"));
					break;

				case 8:
					// arg1 picks the coin and must be 0, 1 or 2, or the array access throws; 255
					// is full opacity.
					coin[msg.arg1].setAlpha(255);
					break;

				case 9:
					// Back to the dimmed 50 used at start, for all three coins.
					coin[0].setAlpha(50);
					coin[1].setAlpha(50);
					coin[2].setAlpha(50);
					break;
				}
				return false;
			}		
		});
	}

	public void onBackPressed()
	{
		System.out.println(" onBack Called");
		// Pauses the clock before showing the quit popup; a RESULT_CANCELED reply resumes it in
		// onActivityResult.
		componet.pause_time();
		intent = new Intent(Act_Easy.this, Act_Quit.class);
		startActivityForResult(intent,2);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1 is level-up or game over: RESULT_OK and RESULT_FIRST_USER both reload the game
		// view, RESULT_CANCELED closes this activity.
		if(requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				System.out.println("Result is ok");
				componet.reload();
			}
			else if(resultCode==RESULT_FIRST_USER)
			{
				System.out.println("Result is ok");
				componet.reload();
			}
			else if(resultCode==RESULT_CANCELED)
			{
				finish();
			}
		}

		// Request 2 is the quit popup: RESULT_OK ends the game, RESULT_CANCELED resumes the clock,
		// and other results call nothing here.
		if(requestCode==2)
		{
			if(resultCode == RESULT_OK)
			{
				System.out.println("Result is ok");
				finish();
			}
			else if(resultCode==RESULT_CANCELED)
			{
				System.out.println("Start time signal from popup screen");
				componet.resume_time();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.home_btn)
		{
			componet.pause_time();
			intent = new Intent(Act_Easy.this,Act_Quit.class);
			startActivityForResult(intent,2);
		}
		Music_Manager.play_button(); 
	}

	@Override
	public void onPause() 
	{
		Music_Manager.game_stop();
		componet.pause_time();
		System.out.println("onPause Called");
		super.onPause();
	}

	@Override
	public void onDestroy() 
	{
		System.gc();
		super.onDestroy();
	}
}
