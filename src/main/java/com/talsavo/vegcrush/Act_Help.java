/*
 * Shows the help screen and keeps the display fully on while it is visible. A full wake lock is
 * acquired in onCreate, released in onPause and taken again in onResume. The back button plays the
 * click sound and finishes the activity.
 */
package com.talsavo.vegcrush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageButton;

import com.talsavo.libgdxstuffs.Music_Manager;

public class Act_Help extends Activity implements View.OnClickListener
{

    ImageButton	back_btn;

    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	
	powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "good");
	// Without reference counting, the acquire in onCreate and the one in the following onResume
	// count as a single hold, so the one release in onPause frees the lock.
	wakeLock.setReferenceCounted(false);
	wakeLock.acquire();	
	
	setContentView(R.layout.act_help);

	back_btn = (ImageButton) findViewById(R.id.BackHelpButton);

	back_btn.getBackground().setAlpha(0);
	back_btn.setOnClickListener(this);
	
    }

    @Override
    public void onPause()
    {
	super.onPause();
	wakeLock.release();
	
    }
    
    @Override
    public void onResume()
    {
	super.onResume();
	wakeLock.acquire();
	
    }

    @Override
    public void onClick(View v)
    {
	
	Music_Manager.play_button();
	
	switch (v.getId())
	{
	
	case R.id.BackHelpButton:
	   
	    finish();
	    System.gc();
	    
	    break;
	default:
	    break;
	}
    }
 
}
