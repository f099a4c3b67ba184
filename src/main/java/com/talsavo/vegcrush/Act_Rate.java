/*
 * Both buttons close the screen after their write: Rate Now sets Counter to 0 and opens the store
 * page through an ACTION_VIEW intent, and Never sets it to 30. No other path writes the value, so
 * backing out leaves Counter unchanged.
 */
package com.talsavo.vegcrush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Rating prompt. Both buttons write the launch counter that PreferenceManager reads, Counter in the
 * "myGamePreff" shared preferences, with a synchronous commit.
 */
public class Act_Rate extends Activity implements View.OnClickListener {
	ImageButton btn_never, btn_rate;
	SharedPreferences.Editor prefEditor;
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_rate);

		btn_rate = (ImageButton) findViewById(R.id.RateNowButton);
		btn_rate.getBackground().setAlpha(0);

		btn_never = (ImageButton) findViewById(R.id.NeverButton);
		btn_never.getBackground().setAlpha(0);

		preferences = this.getSharedPreferences("myGamePreff",
				Context.MODE_PRIVATE);
		// One editor is created here and kept for both buttons; each click commits only its own
		// putInt.
		prefEditor = preferences.edit();

		btn_rate.setOnClickListener(this);
		btn_never.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		Intent intent;
		switch (view.getId()) {

		case R.id.NeverButton:
			// "Never" stores 30 in Counter.
			prefEditor.putInt("Counter", 30).commit();
			finish();
			System.gc();
			break;

		case R.id.RateNowButton:
			intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talsavo.vegcrush"));

			// The counter is committed before the store page opens and this screen closes.
			prefEditor.putInt("Counter", 0).commit();
			startActivity(intent);
			finish();
			System.gc();
			break;

		}
	}
}
