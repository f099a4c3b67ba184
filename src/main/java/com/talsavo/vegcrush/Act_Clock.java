/*
 * Runs the timed libGDX game in an Android activity and turns messages on a static Handler into
 * native UI: count and time text, score, level, level-up and game-over screens, and the quit
 * popup. Level-up and game over each go through their own interstitial when one is loaded. That
 * ad's close listener starts the same screen the no-ad path starts directly, with request code 1.
 * onPause pauses the clock and sets isAddClick; onResume reloads level and score from
 * PreferenceManager and resumes the clock when that flag is set.
 */
package com.talsavo.vegcrush;

import android.content.Context;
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
import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;
import com.talsavo.libgdxstuffs.TimedGameView;

public class Act_Clock extends AndroidApplication implements View.OnClickListener
{

	private View gameView;

	FrameLayout clockframe,main_frame;
	ImageView back_home;
	Intent intent;
	
	public static Handler gameHandler;
	
	/**
	 * Static, so its value outlives this instance; set by every onPause and consumed by onResume
	 * or onBackPressed.
	 */
	static boolean isAddClick = false;
	
	int gamelevel = 1;
	long gamescore = 0;
	
	TimedGameView gamecomp;
	Context context;
	TextView txt_level,txt_score,timer_txt,txt_count;

	/**
	 * Both interstitials use the same ad unit string resource; each has its own close listener,
	 * one leading to the level-up screen and the other to game over.
	 */
	private InterstitialAd mInterstitialAd;
	private InterstitialAd mInterstitialAd1;  
	
	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_clock);
		main_frame  = (FrameLayout) findViewById(R.id.main_frame);  

		initScreen();
		clockframe.addView(getGameScreen());
		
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
		
		back_home = (ImageView) findViewById(R.id.home_btn);
		txt_score = (TextView) findViewById(R.id.score_txt);
		timer_txt = (TextView) findViewById(R.id.time_txt);
		txt_level = (TextView) findViewById(R.id.level_txt);
		txt_count = (TextView) findViewById(R.id.count_txt);
		
		back_home.setOnClickListener(this);
		
		// initialize Interstitial ads
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interestial));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"18335ADC4AC26812F75445832D04A3BB")
				.addTestDevice("B0136794CE6A45AD3828954308EC7B4C")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed() {
				// Queues the next ad before anything else so a later level-up can show one, then
				// launches the level-up screen with the score and level held in the fields.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				Music_Manager.play_level_change();
				
				intent = new Intent(Act_Clock.this, Act_LevelUp.class);
				intent.putExtra("score", gamescore);
				intent.putExtra("level", gamelevel);
				startActivityForResult(intent,1);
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
		mInterstitialAd1.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed() {
				// Game-over counterpart: reloads its ad, then starts Act_GameOver with request
				// code 1 and the same extras.
				mInterstitialAd1.loadAd(new AdRequest.Builder().build());
				
				// game over
				String time = TimedGameView.tManager.m1
						+ ""
						+ TimedGameView.tManager.m2
						+ ":"
						+ TimedGameView.tManager.s1
						+ ""
						+ TimedGameView.tManager.s2;
				intent = new Intent(Act_Clock.this, Act_GameOver.class);
				intent.putExtra("score", gamescore);
				intent.putExtra("level", gamelevel);
				startActivityForResult(intent, 1);
			}
		});
		
	} 

	@Override
	public void onResume() 
	{
		Music_Manager.game_Start();
		// The stored level is one behind the shown one: stored 4 shows "Level: 05", since %2s pads
		// to two characters and the space becomes a zero.
		gamelevel = PreferenceManager.getLevel()+1;
		gamescore = PreferenceManager.getScore();
		txt_level.setText("Level: "+String.format("%2s",gamelevel).replace(" ", "0"));
		txt_score.setText("Score: "+String.format("%6s",gamescore).replace(" ", "0"));
		// Set by every onPause, so a return to the foreground after a pause resumes the game clock
		// here and clears the flag.
		if(isAddClick)
		{
			System.out.println("ad click true,resume time");
			isAddClick =false;
			gamecomp.resume_time();
		}
		super.onResume();
	}

	private void initScreen()
	{
		context = this;
		gamecomp = new TimedGameView();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL30 = false;
		gameView = initializeForView(gamecomp, config); 

		clockframe = (FrameLayout) findViewById(R.id.clockframe);
	}

	private View getGameScreen()
	{
		return gameView;
	}

	public void initHandler()
	{
		// The Handler binds to the Looper of the thread calling initHandler, the main thread
		// inside onCreate, so handleMessage may touch views. Messages queued before onCreate
		// returns are handled only afterwards, once all text views are assigned.
		gameHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				case 1:
					// Negative counts show as zero: arg1 of -3 becomes "Count: 000" and 7 becomes
					// "Count: 007"; obj supplies the time text unchanged.
					if(msg.arg1<=0)msg.arg1=0;
						txt_count.setText("Count: "+String.format("%3s",String.valueOf(msg.arg1)).replace(" ", "0"));
						timer_txt.setText("Time: "+msg.obj.toString());
					break;

				case 2:
					gamescore=Long.parseLong(msg.obj.toString());
					txt_score.setText("Score: "+String.format("%6s",msg.obj.toString()).replace(" ", "0"));
					break;


				case 3:
					// Either path ends by starting Act_LevelUp: directly when no ad is loaded,
					// otherwise from the ad's onAdClosed.
					if(mInterstitialAd.isLoaded())
					{
						mInterstitialAd.show();
					}
					else
					{
						Music_Manager.play_level_change();
						intent = new Intent(Act_Clock.this, Act_LevelUp.class);
						intent.putExtra("score", gamescore);
						intent.putExtra("level", gamelevel);
						startActivityForResult(intent,1);
					}
					
					break;
				case 6:
					Music_Manager.play_gameover();
					Music_Manager.game_stop();
					Music_Manager.game_Overstop();
					
					String time = TimedGameView.tManager.m1+""+TimedGameView.tManager.m2+":"+TimedGameView.tManager.s1+""+TimedGameView.tManager.s2;
					if(mInterstitialAd1.isLoaded())
					{
						mInterstitialAd1.show();
					}
					else
					{
						intent = new Intent(Act_Clock.this,Act_GameOver.class);
						intent.putExtra("score", gamescore);
						intent.putExtra("level", gamelevel);
						startActivityForResult(intent,1);
					}

					break;

				case 4:
					// obj must be an Integer here; the cast throws for any other type.
					gamelevel=(Integer)msg.obj;
					txt_level.setText("Level: "+String.format("%2s",msg.obj.toString()).replace(" ", "0"));
					break;

				case 5:
					// Opens the quit popup without calling pause_time first, unlike the back key
					// and home button.
					intent = new Intent(Act_Clock.this,Act_Quit.class);
					startActivityForResult(intent,2);
					break;
				}
				return false;
			}		
		});
	}

	public void onBackPressed()
	{
		System.out.println(" onBack Called");
		// While the flag is set, back only clears it and resumes the clock instead of opening the
		// quit popup.
		if(isAddClick)
		{
			System.out.println("ad click true,resume time");
			isAddClick =false;
			gamecomp.resume_time();
		}
		else
		{
			gamecomp.pause_time();
			intent = new Intent(Act_Clock.this, Act_Quit.class);
			startActivityForResult(intent,2);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1 covers the level-up and game-over screens: RESULT_OK or RESULT_FIRST_USER
		// reloads the game view, and RESULT_CANCELED ends the activity. Request 2 is the quit
		// popup, where RESULT_OK ends it and RESULT_CANCELED resumes the clock. Other codes change
		// nothing.
		if(requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				System.out.println("Result is ok");
				gamecomp.reload();	
			}
			else if(resultCode==RESULT_FIRST_USER)
			{
				System.out.println("Result is ok");
				gamecomp.reload();
			}
			else if(resultCode==RESULT_CANCELED)
			{
				finish();
			}
		}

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
				gamecomp.resume_time();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.home_btn)
		{
			gamecomp.pause_time();
			intent = new Intent(Act_Clock.this,Act_Quit.class);
			startActivityForResult(intent,2);
		}
		Music_Manager.play_button();
	}

	@Override
	public void onPause() 
	{
		Music_Manager.game_stop();
		System.out.println("onPause Called");
		isAddClick = true;
		gamecomp.pause_time();
		super.onPause();
	}

	@Override
	public void onDestroy() 
	{
		System.gc();
		super.onDestroy();
	}
}
