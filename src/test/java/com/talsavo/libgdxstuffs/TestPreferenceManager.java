package com.talsavo.libgdxstuffs;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The application Robolectric runs in tests: the real PreferenceManager, after media info is
 * registered so that MediaPlayer.create answers for R.raw sounds.
 */
public class TestPreferenceManager extends PreferenceManager {
	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		super.onCreate();
	}
}
