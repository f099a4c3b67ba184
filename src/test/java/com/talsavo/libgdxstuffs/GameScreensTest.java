/*
 * Drives each game mode from its Android activity through the libGDX Android backend, with the
 * test taking the GL thread's part. game() stores the mode, builds the activity and brings its
 * surface up. frames() then draws frames and drains the main looper so the activity's text views
 * catch up. tap turns a board cell into a touch on the backend's view. The tests plant cells on
 * the live board through the view's manager, move TimeManager start times back to skip ahead, and
 * reply to follow-up screens with answer().
 */
package com.talsavo.libgdxstuffs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.talsavo.gl.GLStandIn;
import com.talsavo.vegcrush.Act_Champ;
import com.talsavo.vegcrush.Act_Clock;
import com.talsavo.vegcrush.Act_Easy;
import com.talsavo.vegcrush.Act_GameOver;
import com.talsavo.vegcrush.Act_LevelUp;
import com.talsavo.vegcrush.Act_Normal;
import com.talsavo.vegcrush.Act_Quit;
import com.talsavo.vegcrush.AndroidLauncher;
import com.talsavo.vegcrush.MyGdxGame;
import com.talsavo.vegcrush.Act_easyHelp;
import com.talsavo.vegcrush.R;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each game screen from its activity through the real libGDX backend; the test plays the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
	/**
	 * onSurfaceChanged and onDrawFrame take a GL10, so the same object set as GL20 is also passed
	 * in this type.
	 */
	private static final GL10 GL = (GL10) GLStandIn.GL;

	/** The device's GL thread: the surface comes up, which runs the listener's create(). */
	private static void surface() {
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		// This has to be set before onSurfaceChanged, which brings the listener up on a 1196x720
		// surface.
		graphics.setGL20(GLStandIn.GL);
		graphics.onSurfaceChanged(GL, 1196, 720);
		frames(1);
	}

	/** Opens the game screen of a mode, and its surface. */
	private static <T extends Activity> T game(int mode, Class<T> screen) {
		// The mode is stored before the activity is built, so anything that reads it during setup
		// sees it.
		PreferenceManager.setGameMode(mode);
		T game = Robolectric.buildActivity(screen).setup().get();
		surface();
		return game;
	}

	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			((AndroidGraphics) Gdx.graphics).onDrawFrame(GL);
		}
		// Idling the main looper runs the work the frames posted to the UI thread, such as the
		// score and time text.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger on the centre of cell (row, column) of a board whose edges are x and y. */
	private static void tap(int[] x, int[] y, int row, int column) {
		View view = ((AndroidGraphics) Gdx.graphics).getView();
		float px = x[column] + TextureManager.texWidth / 2f;
		// Android touch y counts down from the top of the 720-high view, so the cell centre is
		// flipped: 720 - (y[row] + texHeight / 2).
		float py = 720 - (y[row] + TextureManager.texHeight / 2f);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make one tap; the frame after them lets the
		// backend pass the touch to the game.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
		frames(1);
	}

	/** Kinds 1 and 2 in a checker pattern, so that nothing matches but three 0s at row 2, columns 3 to 5. */
	private static void threeInARow(int[][] pos) {
		for (int r = 0; r < C.RAWS; r++) {
			for (int c = 0; c < C.COLUMNS; c++) {
				pos[r][c] = 1 + (r + c) % 2;
			}
		}
		pos[2][3] = pos[2][4] = pos[2][5] = 0;
	}

	/** Starts the clock its total and half a second ago: the second in which it reads 0. */
	private static void timeUp(TimeManager clock) {
		// For a total of 30 this goes back 30 500 ms, half a second past the total.
		clock.start_time = System.currentTimeMillis() - clock.total * 1000L - 500;
	}

	private static Intent started(Activity from, Class<? extends Activity> expected) {
		// Each call takes the next started activity, so a second call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that intent asks for, taps its button, and hands the result back to the game. */
	private static Activity answer(Activity game, Intent intent, Class<? extends Activity> screen, int button) {
		Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
		opened.findViewById(button).performClick();
		assertTrue(opened.isFinishing());
		// Hands the opened screen's result code and data to the game as its reply to that intent.
		shadowOf(game).receiveResult(intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		return opened;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void classicBoardScoresMatchesCountsDownAndLevelsUpWhenEveryCoinIsDown() {
		Act_Easy game = game(1, Act_Easy.class);
		ClassicGameView view = (ClassicGameView) Gdx.app.getApplicationListener();
		// The classic game opens its help screen first, and the help screen's OK button must close
		// it.
		Activity help = Robolectric.buildActivity(Act_easyHelp.class, started(game, Act_easyHelp.class)).setup().get();
		help.findViewById(R.id.okButton).performClick();
		assertTrue(help.isFinishing());

		threeInARow(view.manager.pos);
		tap(view.manager.x, view.manager.y, 2, 4);
		// Three 0s are crushed, and the kind-0 count reads 57 right after the tap's frame.
		assertEquals(57, view.manager.fruitCounter[0]);
		frames(20);
		// 3 fruits at 25 make 75, shown padded to six digits.
		assertEquals("Score: 000075", text(game, R.id.score_txt));
		assertTrue(text(game, R.id.time_txt).startsWith("Time: 00:3"));
		// Moving the start back 10 s turns the 00:3x reading into 00:2x.
		ClassicGameView.tManager.start_time -= 10000;
		frames(20);
		assertTrue(text(game, R.id.time_txt).startsWith("Time: 00:2"));

		for (int m = 0; m < view.manager.no_of_fruits; m++) {
			// Every kind's coin is marked as reached, and after that the frames lead to the
			// level-up screen.
			view.manager.coin_reached[m] = true;
		}
		frames(31);
		Intent levelUp = started(game, Act_LevelUp.class);
		// The level-up screen gets the score so far and level 1.
		assertEquals(75, levelUp.getLongExtra("score", 0));
		assertEquals(1, levelUp.getIntExtra("level", 0));
	}

	@Test
	public void classicTimeOutShowsTheScoreAndTryAgainReplaysTheLevel() {
		Act_Easy game = game(1, Act_Easy.class);
		ClassicGameView view = (ClassicGameView) Gdx.app.getApplicationListener();
		started(game, Act_easyHelp.class);
		threeInARow(view.manager.pos);
		tap(view.manager.x, view.manager.y, 2, 4);
		frames(20);

		timeUp(ClassicGameView.tManager);
		frames(1);
		assertTrue(ClassicGameView.tManager.over);
		ClassicArrayManager played = view.manager;
		Activity over = answer(game, started(game, Act_GameOver.class), Act_GameOver.class, R.id.tryagain_Button);
		// The game over screen shows the score unpadded, unlike the game's six-digit text.
		assertEquals("Score: 75", text(over, R.id.gameOverScoreText));
		assertEquals(1, view.level);
		// Try again keeps level 1 but builds a new manager, and it clears both over and
		// mid_screen.
		assertTrue(view.manager != played);
		assertFalse(ClassicGameView.tManager.over || ClassicGameView.mid_screen);
	}

	@Test
	public void challengeCountsDownToTheTargetAndLevelsUp() {
		Act_Normal game = game(2, Act_Normal.class);
		ChallengeGameView view = (ChallengeGameView) Gdx.app.getApplicationListener();
		frames(20);
		assertEquals("Count:800/800", text(game, R.id.count_txt));
		threeInARow(view.manager.pos);
		tap(view.manager.x, view.manager.y, 2, 4);
		frames(20);
		// One crush of three takes the count from 800 to 797.
		assertEquals("Count:797/800", text(game, R.id.count_txt));

		// With only 3 left, the next crush of three reaches the target; 150 is two crushes of 75.
		view.manager.TargetFruits = 3;
		threeInARow(view.manager.pos);
		tap(view.manager.x, view.manager.y, 2, 4);
		frames(31);
		assertEquals(150, started(game, Act_LevelUp.class).getLongExtra("score", 0));
	}

	@Test
	public void challengeRowStrikeStartsAtTheBoardAndTimeOutOpensGameOver() {
		Act_Normal game = game(2, Act_Normal.class);
		ChallengeGameView view = (ChallengeGameView) Gdx.app.getApplicationListener();
		// A row strike planted at (5,9) with its counter at 0. After one frame, the first sprite
		// must sit at leftMargin, not at column 9.
		view.manager.pos[5][9] = C.DISCHARGE_RAW_ANIMATION;
		view.manager.Animation_Counter[5][9] = 0;
		frames(1);
		assertEquals(TextureManager.leftMargin, TextureManager.HThunder_animation_sprite[0].getX(), 0);
		timeUp(ChallengeGameView.tManager);
		frames(1);
		started(game, Act_GameOver.class);
	}

	@Test
	public void timedAddsARowOnTimeAndItsLevelUpStoresAndPlaysTheNextLevel() {
		Act_Clock game = game(4, Act_Clock.class);
		TimedGameView view = (TimedGameView) Gdx.app.getApplicationListener();
		int[] bottom = Arrays.copyOf(view.manager.pos[0], C.COLUMNS);
		// Six seconds back is enough for one frame to add a row: the old bottom row is now row 1.
		TimedGameView.tManager.start_time -= 6000;
		frames(1);
		assertArrayEquals(bottom, Arrays.copyOf(view.manager.pos[1], C.COLUMNS));

		view.manager.TargetFruits = 3;
		threeInARow(view.manager.pos);
		tap(view.manager.x, view.manager.y, 2, 4);
		// After 61 frames the level-up screen has started. Its Next button saves level 1 and score
		// 75, and the game goes on at level 2 with the score kept.
		frames(61);
		answer(game, started(game, Act_LevelUp.class), Act_LevelUp.class, R.id.nexelevelNextButton);
		assertEquals(1, PreferenceManager.getLevel());
		assertEquals(75, PreferenceManager.getScore());
		assertEquals(2, view.level);
		assertEquals(75, view.manager.totalScore);
	}

	@Test
	public void timedFullTopRowWhenARowComesOpensGameOver() {
		Act_Clock game = game(4, Act_Clock.class);
		TimedGameView view = (TimedGameView) Gdx.app.getApplicationListener();
		// The top row is filled with 0s, so the next row that comes in ends the game.
		Arrays.fill(view.manager.pos[C.RAWS - 1], 0, C.COLUMNS, 0);
		TimedGameView.tManager.start_time -= 6000;
		frames(32);
		assertTrue(view.manager.gameOver);
		started(game, Act_GameOver.class);
	}

	@Test
	public void endlessScoresMatchesAndNeverEnds() {
		Act_Champ game = game(3, Act_Champ.class);
		EndlessGameView view = (EndlessGameView) Gdx.app.getApplicationListener();
		threeInARow(view.manager.pos);
		tap(view.manager.x, view.manager.y, 2, 4);
		frames(20);
		assertEquals("Score: 000075", text(game, R.id.score_txt));
		timeUp(EndlessGameView.tManager);
		// The clock has run out and 100 more frames pass, yet no other screen starts.
		frames(100);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void quitDialogNoResumesTheTimerAndYesLeavesTheGame() {
		PreferenceManager.setGameMode(3);
		ActivityController<Act_Champ> controller = Robolectric.buildActivity(Act_Champ.class).setup();
		Act_Champ game = controller.get();
		surface();
		// The home button pauses the game, as mid_screen shows, and opens the quit screen.
		game.findViewById(R.id.home_btn).performClick();
		assertTrue(EndlessGameView.mid_screen);
		// No closes the question, clears mid_screen and keeps the game open.
		answer(game, started(game, Act_Quit.class), Act_Quit.class, R.id.no_btn);
		assertFalse(EndlessGameView.mid_screen);
		assertFalse(game.isFinishing());

		// Back asks the same question. Yes finishes the game, which the controller then takes all
		// the way to destroyed.
		game.onBackPressed();
		answer(game, started(game, Act_Quit.class), Act_Quit.class, R.id.yes_btn);
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(game.isDestroyed());
	}

	@Test
	public void launcherRunsMyGdxGameOverTheWholeScreen() {
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		surface();
		assertTrue(Gdx.app.getApplicationListener() instanceof MyGdxGame);
		// The sprite spans the whole 1196x720 surface.
		assertEquals(1196, TextureManager.sprite.getWidth(), 0);
		assertEquals(720, TextureManager.sprite.getHeight(), 0);
	}
}
