/*
 * Covers the home screen and the screens it opens: the store version check that gates the home
 * buttons, the rate prompt and its counter, and muting from home and from the mode menu. It also
 * covers help, wake locks, sharing, and the mode menus' new-game and continue paths. home() holds
 * AsyncTask work back, so a test can feed Checkup.onPostExecute a store version itself; the first
 * test instead lets the check run and polls for its answer. Results are read back from
 * PreferenceManager, from the intents the screens start and from the drawables they show.
 */
package com.talsavo.vegcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;

import com.talsavo.libgdxstuffs.Music_Manager;
import com.talsavo.libgdxstuffs.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Every home button that the store check turns on or keeps off.
	 */
	private static final int[] BUTTONS = { R.id.soundButton, R.id.helpButton, R.id.img_easy, R.id.img_normal,
			R.id.timedButton, R.id.endlessButton, R.id.shareButton };

	/** Home, with its store checks held back so that the test answers them. */
	private static Act_Home home() {
		// This executor drops every task, so the check never runs by itself and a test calls
		// onPostExecute with a version of its choice.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		return Robolectric.buildActivity(Act_Home.class).setup().get();
	}

	private static Intent started(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void appStartsAndHomeButtonsAreEnabledOnceTheStoreCheckAnswers() throws Exception {
		// The application sets the players up before any activity opens, so they are checked
		// first.
		assertNotNull("the application made the players", Music_Manager.Player);
		Act_Home home = Robolectric.buildActivity(Act_Home.class).setup().get();
		// The counter reads 3 once this first home screen has opened.
		assertEquals(3, PreferenceManager.getCounter());
		// Without the held-back executor the check really runs. The loop polls up to 100 times, 50
		// ms apart, idling the main looper so the result can arrive, and stops once the easy
		// button is on.
		for (int i = 0; i < 100 && !home.findViewById(R.id.img_easy).isEnabled(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int id : BUTTONS) {
			assertTrue(home.findViewById(id).isEnabled());
		}
		assertTrue(Music_Manager.Player.isPlaying());
	}

	@Test
	public void newerStoreVersionShowsAnUpdateDialogThatKeepsTheButtonsOff() {
		Act_Home home = home();
		// A store version above the running one brings up a dialog that cannot be cancelled, and
		// every button stays off.
		home.new Checkup().onPostExecute("2.0");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		for (int id : BUTTONS) {
			assertFalse(home.findViewById(id).isEnabled());
		}
		// The positive button opens the app's store page.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.talsavo.vegcrush", shadowOf(home).getNextStartedActivity().getDataString());

		// A version that is not newer turns the buttons on.
		home.new Checkup().onPostExecute("1.0");
		for (int id : BUTTONS) {
			assertTrue(home.findViewById(id).isEnabled());
		}

		// Versions compare number by number; store text that is no version is not newer.
		ReflectionHelpers.setField(home, "runningVersion", "1.10");
		// 1.10 against 1.9 compares 10 with 9, so 1.9 is older even though it would sort after
		// 1.10 as plain text.
		home.new Checkup().onPostExecute("1.9");
		home.new Checkup().onPostExecute("Varies with device");
		// A home screen closed while its check ran shows nothing.
		ActivityController<Act_Home> closed = Robolectric.buildActivity(Act_Home.class).setup();
		// The home screen is destroyed before the answer arrives. The assertSame below shows that
		// none of these last three calls opened a new dialog.
		closed.pause().stop().destroy().get().new Checkup().onPostExecute("2.0");
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratePromptComesAtTheFifthCountAndNeverOrRateNowSetTheCounter() {
		// Counter 4 is written to the app's preferences before home opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("myGamePreff", Context.MODE_PRIVATE).edit()
				.putInt("Counter", 4).commit();
		Act_Home home = home();
		// The rate screen opens and the counter goes back to 0.
		Intent rate = started(home, Act_Rate.class);
		assertEquals(0, PreferenceManager.getCounter());

		Robolectric.buildActivity(Act_Rate.class, rate).setup().get().findViewById(R.id.NeverButton).performClick();
		// Never sets the counter to 30, and a fresh home screen then opens no rate screen.
		assertEquals(30, PreferenceManager.getCounter());
		assertNull(shadowOf(home()).getNextStartedActivity());

		Act_Rate again = Robolectric.buildActivity(Act_Rate.class, rate).setup().get();
		again.findViewById(R.id.RateNowButton).performClick();
		// Rate now sets the counter to 0, opens the store page and closes the prompt.
		assertEquals(0, PreferenceManager.getCounter());
		assertEquals("https://play.google.com/store/apps/details?id=com.talsavo.vegcrush",
				shadowOf(again).getNextStartedActivity().getDataString());
		assertTrue(again.isFinishing());
	}

	@Test
	public void soundButtonsOnHomeAndMenuMuteAndResumeTheMusic() {
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ActivityController<Act_Home> controller = Robolectric.buildActivity(Act_Home.class).setup();
		Act_Home home = controller.get();
		home.findViewById(R.id.soundButton).performClick();
		// Muting from home stores the setting, swaps the icon to msc_off and stops the music.
		assertTrue(PreferenceManager.getMute());
		assertEquals(R.drawable.msc_off, image(home, R.id.soundButton));
		assertFalse(Music_Manager.Player.isPlaying());

		home.findViewById(R.id.img_easy).performClick();
		Act_Menu menu = Robolectric.buildActivity(Act_Menu.class, started(home, Act_Menu.class)).setup().get();
		// The menu reads the stored mute when it opens, so its icon already shows off.
		assertEquals(R.drawable.msc_off, image(menu, R.id.mute_Btn));
		menu.findViewById(R.id.mute_Btn).performClick();
		assertFalse(PreferenceManager.getMute());
		assertEquals(R.drawable.msc_on, image(menu, R.id.mute_Btn));
		assertTrue(Music_Manager.Player.isPlaying());

		controller.pause().resume();
		// Pause and resume bring home's icon in line with the setting changed in the menu.
		assertEquals(R.drawable.msc_on, image(home, R.id.soundButton));
	}

	@Test
	public void soundEffectsAndGameMusicAreSilentWhileMuted() {
		Act_Home home = home();
		ShadowSoundPool effects = shadowOf(ReflectionHelpers.<SoundPool>getStaticField(Music_Manager.class, "spool"));
		home.findViewById(R.id.soundButton).performClick();
		// Cleared after the mute click, so any sound that click made does not count.
		effects.clearPlayed();
		home.findViewById(R.id.helpButton).performClick();
		Music_Manager.game_Start();
		// While muted, neither the button effect nor the game music plays; after unmuting, both
		// do.
		assertFalse(effects.wasResourcePlayed(R.raw.button));
		assertFalse(Music_Manager.game_Player.isPlaying());

		home.findViewById(R.id.soundButton).performClick();
		home.findViewById(R.id.helpButton).performClick();
		Music_Manager.game_Start();
		assertTrue(effects.wasResourcePlayed(R.raw.button));
		assertTrue(Music_Manager.game_Player.isPlaying());
	}

	@Test
	public void helpOpensAndItsBackButtonClosesIt() {
		Act_Home home = home();
		home.findViewById(R.id.helpButton).performClick();
		Act_Help help = Robolectric.buildActivity(Act_Help.class, started(home, Act_Help.class)).setup().get();
		help.findViewById(R.id.BackHelpButton).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void helpMenuAndLevelUpKeepTheScreenOnOnlyWhileOpen() {
		Intent levelUp = new Intent(RuntimeEnvironment.getApplication(), Act_LevelUp.class).putExtra("level", 1)
				.putExtra("score", 75L);
		ActivityController<?>[] screens = { Robolectric.buildActivity(Act_Help.class),
				Robolectric.buildActivity(Act_Menu.class), Robolectric.buildActivity(Act_LevelUp.class, levelUp) };
		// Each screen's lock field by name; Act_Menu's is wl.
		String[] locks = { "wakeLock", "wl", "wakeLock" };
		for (int i = 0; i < screens.length; i++) {
			PowerManager.WakeLock lock = ReflectionHelpers.getField(screens[i].setup().get(), locks[i]);
			assertTrue(lock.isHeld());
			screens[i].pause().stop().destroy();
			// The lock is held while the screen is open and released by the time the screen is
			// destroyed.
			assertFalse(locks[i], lock.isHeld());
		}
	}

	@Test
	public void shareOpensAChooserWithTheShareText() {
		Act_Home home = home();
		home.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, and the text must carry the app's store path.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.talsavo.vegcrush"));
	}

	@Test
	public void modeMenusShowTheirLogoStartOrContinueTheirGameAndGoBack() {
		Act_Home home = home();
		int[][] modes = { { R.id.img_easy, R.drawable.easy }, { R.id.img_normal, R.drawable.normal },
				{ R.id.timedButton, R.drawable.clockwiselogo } };
		Class<?>[] games = { Act_Easy.class, Act_Normal.class, Act_Clock.class };
		for (int m = 0; m < modes.length; m++) {
			home.findViewById(modes[m][0]).performClick();
			Intent open = started(home, Act_Menu.class);
			// Progress is saved before the menu is built, so it opens with continue on.
			PreferenceManager.putScore(500, 3);
			Act_Menu menu = Robolectric.buildActivity(Act_Menu.class, open).setup().get();
			assertEquals(modes[m][1], image(menu, R.id.game_Logo));
			assertTrue(menu.findViewById(R.id.continue_Btn).isEnabled());
			// New game starts the mode's game, clears the saved level and score, and closes the
			// menu.
			menu.findViewById(R.id.newgame_Btn).performClick();
			assertEquals(games[m].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertEquals(0, PreferenceManager.getLevel());
			assertEquals(0, PreferenceManager.getScore());
			assertTrue(menu.isFinishing());

			menu = Robolectric.buildActivity(Act_Menu.class, open).setup().get();
			// After new game the saved values are 0, so continue is off.
			assertFalse(menu.findViewById(R.id.continue_Btn).isEnabled());
			// Progress is saved again so the continue button can be tried.
			PreferenceManager.putScore(200, 2);
			menu = Robolectric.buildActivity(Act_Menu.class, open).setup().get();
			menu.findViewById(R.id.continue_Btn).performClick();
			assertEquals(games[m].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

			menu = Robolectric.buildActivity(Act_Menu.class, open).setup().get();
			menu.findViewById(R.id.back_Btn).performClick();
			assertTrue(menu.isFinishing());
		}
		PreferenceManager.setGameMode(3);
		// Built with no intent, the menu uses the stored mode 3 and shows the champion logo.
		Act_Menu champion = Robolectric.buildActivity(Act_Menu.class).setup().get();
		assertEquals(R.drawable.championlogo, image(champion, R.id.game_Logo));
		champion.findViewById(R.id.newgame_Btn).performClick();
		started(champion, Act_Champ.class);
	}

	@Test
	public void endlessGoesStraightToItsGameWithTheScoreCleared() {
		Act_Home home = home();
		PreferenceManager.setGameMode(3);
		// Progress is saved before the button, so the test can show it gets cleared.
		PreferenceManager.putScore(900, 4);
		home.findViewById(R.id.endlessButton).performClick();
		// Endless skips the menu and goes straight to its game, with mode 3 stored and the score
		// and level reset.
		started(home, Act_Champ.class);
		assertEquals(3, PreferenceManager.getGameMode());
		assertEquals(0, PreferenceManager.getScore());
		assertEquals(0, PreferenceManager.getLevel());
	}
}
