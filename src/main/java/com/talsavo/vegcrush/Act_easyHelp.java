/*
 * Help screen that calls PreferenceManager.incClassic each time it is created; its OK button sets
 * PreferenceManager.start to true and closes the screen.
 */
package com.talsavo.vegcrush;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.talsavo.libgdxstuffs.PreferenceManager;

public class Act_easyHelp extends Activity implements View.OnClickListener
{
	ImageButton btn_ok;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classiclayout_help);
		
		
		btn_ok= (ImageButton)findViewById(R.id.okButton);
		btn_ok.getBackground().setAlpha(0);
		
		btn_ok.setOnClickListener(this);
		
		PreferenceManager.incClassic();
		
		
		
	}
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.okButton:
			PreferenceManager.start = true;
			finish();
			System.gc();
			break;

		}
	}
	

}
