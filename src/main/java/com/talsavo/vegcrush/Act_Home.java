/*
 * Runs the home screen. It records the screen size in C, starts music and a banner ad, counts
 * launches to open the rating screen, and routes each mode button to the menu or endless screen
 * after storing the chosen game mode in PreferenceManager. Every main button starts disabled. A
 * Checkup task, run from onCreate and again on each onResume, scrapes the store page for the
 * published version and then either enables the buttons or, when that version is newer than the
 * installed one, shows an update dialog that cannot be cancelled. The mute flag lives in
 * PreferenceManager, and the sound button image mirrors it.
 */
package com.talsavo.vegcrush;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talsavo.libgdxstuffs.C;
import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Act_Home extends AppCompatActivity implements View.OnClickListener
{

	Music_Manager	MUSIC;
	ImageButton		imgsound, imghelp, imgeasy,
			imgnormal, imgclock, imgchamp, shareButton;
	Button			closeButton;
    AlertDialog.Builder builder;
	/**
	 * Installed versionName read in onCreate; Checkup.onPostExecute compares it with the store's
	 * version.
	 */
	private String runningVersion;

	private LinearLayout adbm;

	private AdView mAdView;

	/**
	 * Mirrors the stored mute flag as of the last onResume; the sound button reads
	 * PreferenceManager directly instead.
	 */
	Boolean			Mute	= false;
	/**
	 * Target screen chosen by onClick. It is reset in onResume, so a share or sound tap made after
	 * coming back from another screen does not reopen that screen.
	 */
	Intent			myIntent=null;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature request must come before setContentView, so the order of these calls
		// matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen size in pixels is stored in C's static fields for code outside this activity.
		C.w = metrics.widthPixels;
		C.h = metrics.heightPixels;
        setContentView(R.layout.act_home);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		
		MUSIC = new Music_Manager(getApplicationContext());

		getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must run before the ad setup below, because it finds adbm and creates mAdView; without
		// it those calls would hit null fields.
		findViewsByID();
		PreferenceManager.incCounter();

		// The counter is raised on each creation of this screen. When it reaches 5, the rating
		// screen opens and setCounter is called.
		if (PreferenceManager.getCounter() == 5)
		{
			myIntent = new Intent(Act_Home.this, Act_Rate.class);
			startActivity(myIntent);
			PreferenceManager.setCounter();
		}
		
		// If the lookup fails, runningVersion stays null.
		try {
		    @SuppressWarnings("deprecation")
		    PackageInfo packageInfo = getPackageManager().getPackageInfo(
			    getPackageName(), 0);
		    runningVersion = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e1) {
		    e1.printStackTrace();
		}
		
		// Built once here and reused by Checkup.onPostExecute for the update dialog.
		builder = new AlertDialog.Builder(this);

		// Because onResume also starts a check, a fresh launch runs two. Each one ends by either
		// enabling the buttons or showing the dialog.
		new Checkup().execute();
		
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

		// Attached after loadAd is called. A failed load shows its numeric error code as a long
		// toast.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Toast.makeText(Act_Home.this, String.valueOf(errorCode), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onAdLoaded() {
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Checks the store version again each time this screen returns to the front.
		new Checkup().execute();
		myIntent = null;
		Music_Manager.startMediaPlayer();
		// Music is started regardless, but sound_Task is only called when the stored flag is not
		// muted.
		if (PreferenceManager.getMute())
		{
			System.out.println("Mute");
			Mute = true;
			imgsound.setImageResource(R.drawable.msc_off);

		} else
		{
			System.out.println("Not Mute");
			Mute = false;
			imgsound.setImageResource(R.drawable.msc_on);
			Music_Manager.sound_Task();
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Home's destruction stops and releases the shared music through Music_Manager's static
		// calls.
		Music_Manager.stopMediaPlayer();

		Music_Manager.release();
		mAdView.destroy();
		System.gc();

	}

    /**
     * Besides finding the views, it creates the AdView and wires every button to onClick, but
     * leaves all buttons disabled until a Checkup finishes.
     */
    private void findViewsByID()
    {

	imgsound = (ImageButton) findViewById(R.id.soundButton);
	adbm = (LinearLayout) findViewById(R.id.adbm);
	mAdView = new AdView(getApplicationContext());
	imghelp = (ImageButton) findViewById(R.id.helpButton);
	imgeasy = (ImageButton) findViewById(R.id.img_easy);
	imgnormal = (ImageButton) findViewById(R.id.img_normal);
	imgclock = (ImageButton) findViewById(R.id.timedButton);
	imgchamp = (ImageButton) findViewById(R.id.endlessButton);
	shareButton  = (ImageButton) findViewById(R.id.shareButton);

	imgsound.setOnClickListener(this);
	imghelp.setOnClickListener(this);
	imgeasy.setOnClickListener(this);
	imgnormal.setOnClickListener(this);
	imgclock.setOnClickListener(this);
	imgchamp.setOnClickListener(this);
	shareButton.setOnClickListener(this);
	// Enabled again only in Checkup.onPostExecute. When a newer version is found they stay
	// disabled, and only the update dialog can be used.
	imgsound.setEnabled(false);
	imghelp.setEnabled(false);
	imgeasy.setEnabled(false);
	imgnormal.setEnabled(false);
	imgclock.setEnabled(false);
	imgchamp.setEnabled(false);	
	shareButton.setEnabled(false);
    }

    @Override
    public void onClick(View v)
    {
	// Plays for every click, including share and sound toggles.
	Music_Manager.play_button();
	switch (v.getId())
	{

	case R.id.timedButton:
		// Each mode button stores its mode (timed TIMED, easy CLASSIC, normal CLEARALL) and opens
		// Act_Menu, which reads that mode back.
		PreferenceManager.setGameMode(C.TIMED);
		myIntent = new Intent(Act_Home.this, Act_Menu.class);
	    break;
	case R.id.helpButton:
		myIntent = new Intent(Act_Home.this, Act_Help.class);
		break;
	case R.id.img_easy:
		PreferenceManager.setGameMode(C.CLASSIC);
		myIntent = new Intent(Act_Home.this, Act_Menu.class);
		// Only the easy button increments this counter.
		PreferenceManager.incClassic();
		break;
	case R.id.img_normal:
		PreferenceManager.setGameMode(C.CLEARALL);
		myIntent = new Intent(Act_Home.this, Act_Menu.class);
		break;

	// Endless skips the menu and goes straight to Act_Champ after zeroing the stored score and
	// level.
	case R.id.endlessButton:
	    PreferenceManager.setGameMode(C.ENDLESS);
	    PreferenceManager.putScore(0, 0);
		myIntent = new Intent(Act_Home.this, Act_Champ.class);
	    break;

	// Opens the system chooser with plain text. This branch leaves myIntent unset, so the launch
	// below does nothing.
	case R.id.shareButton:
	    Intent share = new Intent();
	    share.setAction(Intent.ACTION_SEND);
	    share.setType("text/plain");
	    share.putExtra(Intent.EXTRA_TEXT, "Wow! Very wonderful game | fun with vegetables | install now  https://play.google.com/store/apps/details?id=com.talsavo.vegcrush");
	    startActivity(Intent.createChooser(share, "Share"));
	    break;
	    
	case R.id.soundButton:
	    
	    // Toggles the stored flag, swaps the icon, and mutes or restarts sound to match.
	    if (!PreferenceManager.getMute())
	    {

		PreferenceManager.setMute(true);

		imgsound.setImageResource(R.drawable.msc_off);
		Music_Manager.Mute_Task();
	    } else
	    {
		PreferenceManager.setMute(false);
		Music_Manager.sound_Task();

		imgsound.setImageResource(R.drawable.msc_on);

	    }
	    break;
	default:
	    break;
	}
	// Only the branches that set myIntent launch a screen here.
	if(myIntent!=null)
	{
	    startActivity(myIntent);
	}
    }

    /**
     * Returns true only when there is an active network that is connected or connecting; no active
     * network gives false.
     */
    protected boolean isOnline() {
		    ConnectivityManager connMgr = (ConnectivityManager)
		    getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    if (networkInfo != null && networkInfo.isConnectedOrConnecting())
		{
			return true;
	    } else
		{
			return false;
		}
	}

	/**
	 * True when online is a higher dotted version than running. Text that is no version, such as
	 * "Varies with device", is not newer.
	 */
	static boolean isNewer(String running, String online) {
		// Only the online text is trimmed; both sides are split on literal dots.
		String[] r = running.split("\\."), o = online.trim().split("\\.");
		try {
			for (int i = 0; i < Math.max(r.length, o.length); i++) {
				// A missing part counts as 0. For example, running "1.2" against online "1.2.1"
				// compares 1=1, 2=2, then 0<1, so the result is true.
				int a = i < r.length ? Integer.parseInt(r[i]) : 0, b = i < o.length ? Integer.parseInt(o[i]) : 0;
				// The first differing part decides. Equal versions fall through to false, and a
				// non-numeric part only matters if the loop reaches it before a difference.
				if (a != b) return a < b;
			}
		} catch (NumberFormatException e) {
		}
		return false;
	}

	/**
	 * doInBackground fetches the version text off the UI thread; onPostExecute then acts on it on
	 * the UI thread.
	 */
	class Checkup extends AsyncTask<Void, String, String> {

		@Override
		public String doInBackground(Void... params) {
			Document document;
	        /* connect to our market app and grab its page from the web */
		    String newVersion = null;
		    try {
		        // Waits up to 30 seconds. Any IOException, including a timeout, leaves newVersion
		        // null.
		        document = Jsoup.connect
					("https://play.google.com/store/apps/details?id=" + getPackageName()+"&hl=en")
			                .timeout(30000)
			                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
			                .referrer("http://www.google.com")
			                .get();

		        if (document != null) {
					// Matches elements whose own text contains "Current Version" and reads the
					// text of their sibling elements.
					Elements element = document.getElementsContainingOwnText("Current Version");
					for (Element ele : element) {
						if (ele.siblingElements() != null) {
			                Elements sibElemets = ele.siblingElements();
			               for (Element sibElemet : sibElemets) {
								// Each sibling overwrites the last, so the text of the last
								// sibling of the last match is returned; with no match, the result
								// is null.
								newVersion = sibElemet.text();
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newVersion;
	    }

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPostExecute(String onlineVersion) {
			super.onPostExecute(onlineVersion);
			// A home screen closed while the check ran has no window left for the dialog.
			if (isFinishing() || isDestroyed()) return;
			// A null or empty result, as from a failed fetch, enables the buttons just as a
			// version that is not newer does.
			if (onlineVersion != null && !onlineVersion.isEmpty()) {
				// Versions compare number by number, e.g. running "1.9" against store "1.10" shows
				// the update dialog.
				if (isNewer(runningVersion, onlineVersion)) {
                    builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);
                    builder.setMessage("Please update app to new version to \nContinue playing...")
                            .setCancelable(
                                    false)
                            .setPositiveButton("Update Now",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            String url = getPackageName();
                                            startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="
                                                            + url)));
                                        }
                                    });
                    final AlertDialog alert = builder.create();
                    alert.setTitle("New Version Available");
                    alert.setCancelable(false);
                    alert.show();
                } else {
					// No newer version was found, so the home buttons become usable.
					imgsound.setEnabled(true);
					imghelp.setEnabled(true);
					imgeasy.setEnabled(true);
					imgnormal.setEnabled(true);
					imgclock.setEnabled(true);
					imgchamp.setEnabled(true);
					shareButton.setEnabled(true);
	        	}
			} else {
				imgsound.setEnabled(true);
				imghelp.setEnabled(true);
				imgeasy.setEnabled(true);
				imgnormal.setEnabled(true);
				imgclock.setEnabled(true);
				imgchamp.setEnabled(true);
				shareButton.setEnabled(true);
			}
	    }
	}
}
