/*
 * Embeds the endless libGDX game view in an Android activity and shows its score in a native text
 * view. onCreate adds the game view, then after two seconds hides the covering main_frame and
 * clears the touch lock. It also installs a static Handler whose what == 2 messages update the
 * score. The back key and the home button call pause_time and open the quit popup with request
 * code 2, and onPause also calls pause_time. The clock resumes from onResume while isHelp is set,
 * or when that popup returns RESULT_CANCELED.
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
import com.talsavo.libgdxstuffs.EndlessGameView;
import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

public class Act_Champ extends AndroidApplication implements View.OnClickListener{

	private View gameView; 
	EndlessGameView gameComponent;
	FrameLayout champ_frame,main_frame;
	Intent intent;
	ImageView back_home;
	TextView txt_score;
	long gamescore = 0;
	/**
	 * Static, so it outlives this instance; when it is set, onResume resumes the game clock once
	 * and clears it.
	 */
	static boolean isHelp = false;

	public static Handler gameHandler;
	
	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_champ);
		main_frame  = (FrameLayout) findViewById(R.id.main_frame);  

		initScreen();
		champ_frame.addView(getGameScreen());
		
		// Runs 2000 ms with empty 1000 ms ticks, so only onFinish matters: it hides main_frame and
		// clears EndlessGameView's static touch_lock.
		new CountDownTimer(2000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				main_frame.setVisibility(View.GONE);
				EndlessGameView.touch_lock = false;
				
			}
		}.start();
		
		initHandler();
		txt_score = (TextView) findViewById(R.id.score_txt);
		
		back_home = (ImageView) findViewById(R.id.home_btn);
		back_home.setOnClickListener(this); 

	}

	@Override
	public void onResume() 
	{
		if(isHelp)
		{
			gameComponent.resume_time();
			isHelp = false;
		}
		Music_Manager.game_Start(); 
		gamescore = PreferenceManager.getScore();
		// %6s pads to six characters and the spaces become zeros, so 42 shows as "Score: 000042";
		// longer values are not cut.
		txt_score.setText("Score: "+String.format("%6s",gamescore).replace(" ", "0"));
		System.out.println("ad click true,resume time");
		super.onResume();
	}

	private void initScreen()
	{
		gameComponent = new EndlessGameView();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL30  =false;
		gameView = initializeForView(gameComponent, config); 
		champ_frame = (FrameLayout) findViewById(R.id.champ_frame);
	}

	private View getGameScreen()
	{
		return gameView;
	}

	public void initHandler()
	{
		gameHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) 
			{
				// obj's text must parse as a long or parseLong throws; other what values are
				// ignored.
				if(msg.what==2)
				{
					gamescore=Long.parseLong(msg.obj.toString());
					txt_score.setText("Score: "+String.format("%6s",msg.obj.toString()).replace(" ", "0"));
				}
				return false;
			}		
		});
	}
	
	public void onBackPressed()
	{
		System.out.println(" onBack Called");
		gameComponent.pause_time();
		intent = new Intent(Act_Champ.this, Act_Quit.class);
		startActivityForResult(intent,2);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1: RESULT_OK and RESULT_FIRST_USER both reload the game view, RESULT_CANCELED
		// finishes; other codes do nothing.
		if(requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				System.out.println("Result is ok");
				gameComponent.reload();
			}
			else if(resultCode==RESULT_FIRST_USER)
			{
				System.out.println("Result is ok");
				gameComponent.reload();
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
				gameComponent.resume_time();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.home_btn)
		{
			gameComponent.pause_time();
			intent = new Intent(Act_Champ.this,Act_Quit.class);
			startActivityForResult(intent,2);
		}
		Music_Manager.play_button();
	}

	@Override
	public void onPause() 
	{
		Music_Manager.game_stop();
		gameComponent.pause_time();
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
