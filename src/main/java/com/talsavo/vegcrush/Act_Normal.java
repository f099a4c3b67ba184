/*
 * Runs one game session by embedding a libGDX ChallengeGameView under a cover frame that hides
 * itself after two seconds. The game talks back through the static gameHandler, whose message
 * codes update the HUD text and trigger level-up, quit and game-over screens. Level-up and
 * game-over show an interstitial when one is loaded; otherwise they open the next screen at once,
 * carrying the current score and level. onActivityResult ends the loop: request 1 reloads the game
 * or finishes, and request 2 finishes or resumes the timer. The static isAddClick flag links
 * onPause to the next onResume or back press, which restart the paused game timer.
 */
package com.talsavo.vegcrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talsavo.libgdxstuffs.ChallengeGameView;
import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

public class Act_Normal extends AndroidApplication implements View.OnClickListener {

	private View gameView;
	ChallengeGameView gamecomp;
	/**
	 * Static so the game view can post to it; it is null until initHandler runs in onCreate.
	 */
	public static Handler gameHandler;
	Intent intent;
	/**
	 * Target count, set only by message 7 and shown as the denominator of the count text; it stays
	 * 0 until that message arrives.
	 */
	int total;
	/**
	 * Set on every onPause and cleared by the next onResume or back press, which then resume the
	 * game timer.
	 */
	static boolean isAddClick;
	/**
	 * Both values are overwritten from PreferenceManager in onResume and by messages 4 and 2, and
	 * are sent as extras to the level-up and game-over screens.
	 */
	int gamelevel = 1;
	long gamescore = 0;

	TextView txt_level, txt_count, txt_timer, txt_score;
	ImageView home_back;
	FrameLayout main_frame;
	FrameLayout normal_frame;

	private InterstitialAd mInterstitialAd;
	private InterstitialAd mInterstitialAd1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_normal);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);

		// Must run before addView, because it creates both gameView and normal_frame.
		initScreen();
		normal_frame.addView(getGameScreen());

		// The ticks do nothing; only onFinish matters, hiding main_frame 2000 ms after creation so
		// it covers the game view only at start.
		CountDownTimer timer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {

				main_frame.setVisibility(View.GONE);

			}
		}.start();

		initHandler();

		home_back = (ImageView) findViewById(R.id.home_btn);
		txt_score = (TextView) findViewById(R.id.score_txt);
		txt_timer = (TextView) findViewById(R.id.time_txt);
		txt_level = (TextView) findViewById(R.id.level_txt);
		txt_count = (TextView) findViewById(R.id.count_txt);

		home_back.setOnClickListener(this);

		mInterstitialAd = new InterstitialAd(Act_Normal.this);

		mInterstitialAd.setAdUnitId(getString(R.string.interestial));

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("18335ADC4AC26812F75445832D04A3BB")
				.addTestDevice("B0136794CE6A45AD3828954308EC7B4C")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		mInterstitialAd.loadAd(adRequest);

		// Closing the level-up ad loads the next one, then does what message 3 does when no ad is
		// ready.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				Music_Manager.play_level_change();
				intent = new Intent(Act_Normal.this, Act_LevelUp.class);
				intent.putExtra("score", gamescore);
				intent.putExtra("level", gamelevel);
				startActivityForResult(intent, 1);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				// The raw numeric error code is shown as the toast text.
				String message = String.valueOf(errorCode);
				Toast.makeText(Act_Normal.this, message, Toast.LENGTH_LONG)
						.show();
			}

		});

		mInterstitialAd1 = new InterstitialAd(Act_Normal.this);

		mInterstitialAd1.setAdUnitId(getString(R.string.interestial));

		AdRequest adRequest1 = new AdRequest.Builder()
				.addTestDevice("18335ADC4AC26812F75445832D04A3BB")
				.addTestDevice("B0136794CE6A45AD3828954308EC7B4C")
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		mInterstitialAd1.loadAd(adRequest1);

		// This ad has no failure callback, so a failed load leaves isLoaded false and message 6
		// opens the game-over screen directly.
		mInterstitialAd1.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitialAd1.loadAd(new AdRequest.Builder().build());
				intent = new Intent(Act_Normal.this, Act_GameOver.class);
				intent.putExtra("score", gamescore);
				intent.putExtra("level", gamelevel);
				startActivityForResult(intent, 1);
			}
		});

	}

	@Override
	public void onResume() {

		Music_Manager.game_Start();
		// The stored level plus one is shown, so a stored 4 gives "Level: 05": "%2s" pads 5 to "
		// 5" and the space becomes 0; values wider than two digits are not cut.
		gamelevel = PreferenceManager.getLevel() + 1;
		gamescore = PreferenceManager.getScore();

		txt_level.setText("Level: "
				+ String.format("%2s", gamelevel).replace(" ", "0"));
		// Same padding at width six, so a score of 420 shows as "000420".
		txt_score.setText("Score: "
				+ String.format("%6s", gamescore).replace(" ", "0"));
		// The flag was set in onPause, so coming back restarts the game timer that onPause
		// stopped.
		if (isAddClick) {
			System.out.println("ad click true,resume time");
			isAddClick = false;
			gamecomp.resume_time();
		}
		super.onResume();
	}

	private void initScreen() {
		gamecomp = new ChallengeGameView();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// With GL30 off the backend uses OpenGL ES 2.0.
		cfg.useGL30 = false;
		// initializeForView returns the GL view instead of replacing the content view, so the XML
		// layout and its HUD stay in place.
		gameView = initializeForView(gamecomp, cfg);
		normal_frame = (FrameLayout) findViewById(R.id.normal_frame);
	}

	private View getGameScreen() {
		return gameView;
	}

	public void initHandler() {
		// Messages from the game view: 1 count/time, 2 score, 3 level up,
		// 4 level, 5 quit, 6 game over, 7 target count
		gameHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {

				switch (message.what) {

				case 1:
					// Negative counts are shown as 0; for arg1 7 and total 30 the text reads
					// "Count:007/30".
					if (message.arg1 <= 0) {
						message.arg1 = 0;
					}
					txt_count.setText("Count:"+ 
						String.format("%3s", String.valueOf(message.arg1))
								.replace(" ", "0")
								+ "/"
								+ total);

					// obj must be non-null here, since toString is called on it.
					txt_timer.setText("Time: " + message.obj.toString());
					break;

				case 2:

					// obj must parse as a long, or parseLong throws NumberFormatException.
					gamescore = Long.parseLong(message.obj.toString());

					txt_score.setText("Score: "
							+ String.format("%6s", message.obj.toString())
									.replace(" ", "0"));
					break;

				case 3:
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();

					}
					else
					{
						Music_Manager.play_level_change();
						intent = new Intent(Act_Normal.this, Act_LevelUp.class);
						intent.putExtra("score", gamescore);
						intent.putExtra("level", gamelevel);
						startActivityForResult(intent, 1);
					}
					
					break;

				case 4:
					// obj must be an Integer, or the cast throws ClassCastException.
					gamelevel = (Integer) message.obj;

					txt_level.setText("Level: "
							+ String.format("%2s", message.obj.toString())
									.replace(" ", "0"));
					break;

				case 5:
					intent = new Intent(Act_Normal.this, Act_Quit.class);
					startActivityForResult(intent, 2);
					break;

				case 6:

					Music_Manager.play_gameover();
					Music_Manager.game_stop();
					Music_Manager.game_Overstop();
					// Game-over sound plays, then both game music tracks are stopped before any ad
					// or screen.
					if (mInterstitialAd1.isLoaded()) {
						mInterstitialAd1.show();

					} else {
						intent = new Intent(Act_Normal.this, Act_GameOver.class);
						intent.putExtra("score", gamescore);
						intent.putExtra("level", gamelevel);
						startActivityForResult(intent, 1);
					}
					break;

				case 7:
					total = message.arg1;
					break;
				}

				// Returning false lets the Handler's own handleMessage run afterwards.
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {

		System.out.println(" onBack Called");
		// A back press after a pause only restarts the timer; otherwise it pauses the game and
		// opens the quit prompt.
		if (isAddClick) {
			System.out.println("ad click true,resume time");
			isAddClick = false;
			gamecomp.resume_time();
		} else {

			gamecomp.pause_time();
			intent = new Intent(Act_Normal.this, Act_Quit.class);
			startActivityForResult(intent, 2);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes from the level-up or game-over screen: OK or FIRST_USER reloads the
		// game, and CANCELED closes this activity.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK
					|| resultCode == Activity.RESULT_FIRST_USER) {
				System.out.println("Result is ok");
				gamecomp.reload();
			}

			if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}

		// Request 2 comes from the quit prompt: OK means yes and finishes, and CANCELED means no
		// and restarts the timer.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				System.out.println("Result is ok");
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				System.out.println("Start time signal from popup screen");
				gamecomp.resume_time();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.home_btn) {

			gamecomp.pause_time();
			intent = new Intent(Act_Normal.this, Act_Quit.class);
			startActivityForResult(intent, 2);

		}

		// The click sound plays for any clicked view, not only the home button.
		Music_Manager.play_button();
	}

	@Override
	public void onPause() {

		Music_Manager.game_stop();
		System.out.println("onPause Called");
		isAddClick = true;

		gamecomp.pause_time();
		super.onPause();

	}

	@Override
	public void onDestroy() {

		System.gc();
		super.onDestroy();
	}
	
}
