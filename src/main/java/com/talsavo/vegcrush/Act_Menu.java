/*
 * Shows the mode menu opened from the home screen. Both the logo and the target game screen follow
 * the game mode the home screen stored in PreferenceManager. New game zeroes the stored score and
 * level with putScore(0, 0) before starting the mode's screen, while continue starts it without
 * resetting and is disabled when the stored level is 0. Both of these, and back, finish this
 * activity with a slide animation. A non-reference-counted full wake lock keeps the display on
 * while the menu is visible, and the mute button toggles the stored flag and the music.
 */
package com.talsavo.vegcrush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsavo.libgdxstuffs.C;
import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

public class Act_Menu extends Activity implements View.OnClickListener {

	ImageButton Newgame_Btn, Continue_Btn, Back_Btn, Mute_Btn;
	ImageView iView;
	Intent myIntent;
	PowerManager pm;
	PowerManager.WakeLock wl;
	Boolean Mute = false;
	Intent intent = null;

	@SuppressLint("InvalidWakeLockTag")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sec_menu);

		Newgame_Btn = (ImageButton) findViewById(R.id.newgame_Btn);
		Newgame_Btn.getBackground().setAlpha(0);
		Continue_Btn = (ImageButton) findViewById(R.id.continue_Btn);
		Continue_Btn.getBackground().setAlpha(0);
		Back_Btn = (ImageButton) findViewById(R.id.back_Btn);
		Back_Btn.getBackground().setAlpha(0);
		Mute_Btn = (ImageButton) findViewById(R.id.mute_Btn);
		Mute_Btn.getBackground().setAlpha(0);

		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "good");
		// Because the lock is not reference-counted, the acquire here and the one in the following
		// onResume act as one hold, which the single release in onPause frees.
		wl.setReferenceCounted(false);
		wl.acquire();
		// The target is picked once, from the mode stored when the menu is created; both new game
		// and continue use it.
		setIntent();

		Newgame_Btn.setOnClickListener(this);
		Continue_Btn.setOnClickListener(this);
		Back_Btn.setOnClickListener(this);
		Mute_Btn.setOnClickListener(this);

		iView = (ImageView) findViewById(R.id.game_Logo);

		// Level 0, which is what putScore(0, 0) leaves behind, disables continue.
		if (PreferenceManager.getLevel() == 0) {
			Continue_Btn.setEnabled(false);
			Continue_Btn.setPressed(true);
			Continue_Btn.setAlpha(80);
		}

		// Each of the four modes has its own logo; any other mode keeps the layout's image.
		if (PreferenceManager.getGameMode() == C.CLEARALL) {
			iView.setImageResource(R.drawable.normal);

		} else if (PreferenceManager.getGameMode() == C.CLASSIC) {
			iView.setImageResource(R.drawable.easy);
		} else if ( PreferenceManager.getGameMode() == C.TIMED) {
			iView.setImageResource(R.drawable.clockwiselogo); 
		} else if ( PreferenceManager.getGameMode() == C.ENDLESS) {
			iView.setImageResource(R.drawable.championlogo); 
		}

		if (PreferenceManager.getMute()) {

			Mute = true;
			Mute_Btn.setImageResource(R.drawable.msc_off);

		} else {
			Mute = false;
			Mute_Btn.setImageResource(R.drawable.msc_on);

		}

	}

	/**
	 * Modes 1 to 4 set a target. Any other mode leaves myIntent null.
	 */
	private void setIntent() {
		switch (PreferenceManager.getGameMode()) {
		case C.CLASSIC:
			myIntent = new Intent(Act_Menu.this, Act_Easy.class);
			break;
		case C.CLEARALL:
			myIntent = new Intent(Act_Menu.this, Act_Normal.class);
			break;
		case C.ENDLESS:
			myIntent = new Intent(Act_Menu.this, Act_Champ.class);
			break;
		case C.TIMED:
			myIntent = new Intent(Act_Menu.this, Act_Clock.class);		
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Music_Manager.play_button();
		switch (v.getId()) {
		case R.id.newgame_Btn:
			PreferenceManager.putScore(0, 0);			
			// Disabled at once so that a quick second tap cannot start the game screen twice
			// before this activity finishes.
			Newgame_Btn.setEnabled(false);
			startActivity(myIntent);
			// Called right after startActivity so that the slide animation applies to this
			// transition.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			finish();
			System.gc();
			break;

		case R.id.continue_Btn:
		    startActivity(myIntent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			finish();
			System.gc();
			break;


		case R.id.back_Btn:
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			finish();
			System.gc();
			break;

		case R.id.mute_Btn:
			// Reads the stored flag rather than the Mute field, then swaps the icon and the sound
			// state to match.
			if (PreferenceManager.getMute()) {
				PreferenceManager.setMute(false);
				Music_Manager.sound_Task();
				Mute_Btn.setImageResource(R.drawable.msc_on);
			} else {
				PreferenceManager.setMute(true);
				Mute_Btn.setImageResource(R.drawable.msc_off);
				Music_Manager.Mute_Task();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the acquire in onResume.
		wl.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		intent = null;
		wl.acquire();
	}
	/**
	 * Returns true only when an active network is connected or connecting; no active network gives
	 * false.
	 */
	protected boolean isOnline() {
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
	        return true;
	    } else {
	        return false;
	    }
	}

}
