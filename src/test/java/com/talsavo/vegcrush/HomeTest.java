package com.talsavo.vegcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static final int[] BUTTONS = { R.id.soundButton, R.id.helpButton, R.id.img_easy, R.id.img_normal,
			R.id.timedButton, R.id.endlessButton, R.id.shareButton };

	@Test
	public void appStartsAndHomeButtonsAreEnabledOnceTheStoreCheckAnswers() throws Exception {
		assertNotNull("the application made the players", Music_Manager.Player);
		Act_Home home = Robolectric.buildActivity(Act_Home.class).setup().get();
		assertEquals(3, PreferenceManager.getCounter());
		for (int i = 0; i < 100 && !home.findViewById(R.id.img_easy).isEnabled(); i++) {
			Thread.sleep(50);
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		for (int id : BUTTONS) {
			assertTrue(home.findViewById(id).isEnabled());
		}
		assertTrue(Music_Manager.Player.isPlaying());
	}
}
