/*
 * Runs a timed fruit-grid level as a libGDX Android activity that is also its own render listener
 * and input processor. create sets up the camera and textures, then reload builds the level from
 * the saved level and score. Each render frame draws the grid, steps each cell's animation, adds
 * rows on a timer and posts progress and end-of-level messages to Act_Clock.gameHandler. touchUp
 * turns taps into world coordinates for the array manager unless touch_lock is set. The static
 * timer, lock and mid_screen flags are shared with pause_time, resume_time and the handler side.
 */
package com.talsavo.libgdxstuffs;

import android.os.Message;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.talsavo.vegcrush.Act_Clock;

public class TimedGameView extends AndroidApplication implements InputProcessor, ApplicationListener
{

	private OrthographicCamera camera;
	private SpriteBatch batch;
	TextureManager tm;

	float px, py;
	/**
	 * Screen size, set in create, used by getWidth and getHeight to scale from a 1196x720 layout.
	 */
	static float h;
	static float w;
	public static TimeManager tManager;

	/**
	 * X_plus and Y_plus are 5% of the tile texture size; X_plus shifts each background tile left
	 * of its cell.
	 */
	int COLOR_BOMB_SPEED = 40, X_plus = 0, Y_plus = 0;

	public static boolean touch_lock;
	public static boolean mid_screen;

	/**
	 * counter paces the HUD messages to every 20th frame; delay_cnt counts frames before an
	 * end-of-level message is sent.
	 */
	int counter = 0, delay_cnt = 0;

	boolean game_up = false;
	int level = 1;

	// a new row is added every no_of_second seconds
	float old_time, new_time, no_of_second = 5;

	String time_text;
	public TimedArrayManager manager;
	public long score = 0;
	Vector3 touchPos = new Vector3();

	@Override
	public void create()
	{
		System.out.println("OnCreate Called");
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		System.out.println("Width=" + w + "Height=" + h);
		camera = new OrthographicCamera(w, h);
		camera.setToOrtho(false, w, h);
		tm = new TextureManager(w, h);
		tm.create_sprite();

		// With w=1920, getWidth(530) is (530*1920)/1196, which truncates to 850, so px is 1070.
		px = w - getWidth(530);
		py = h - getHeight(65);

		X_plus = (int) (TextureManager.texWidth * 0.05d);
		Y_plus = (int) (TextureManager.texHeight * 0.05d);
		// reload must follow the size and texture setup because it passes w and h to
		// manager.Calculate.
		reload();
		batch = new SpriteBatch();
		Gdx.input.setInputProcessor(this);
	}

	public void pause_time()
	{
		if (tManager != null)
		{
			tManager.pause();
			// Setting mid_screen stops render from sending the end-of-level messages again while
			// the timer is paused.
			mid_screen = true;
		}
	}

	public void resume_time()
	{
		if (tManager != null)
		{
			mid_screen = false;
			tManager.resume();
		}
	}

	public void reload()
	{
		delay_cnt = 0;
		// The stored level is the last one cleared, so play continues at the next one.
		level = PreferenceManager.getLevel() + 1;
		score = PreferenceManager.getScore();
		mid_screen = false;
		tManager = new TimeManager();
		manager = new TimedArrayManager();

		touch_lock = false;
		game_up = false;
		manager.TargetFruits = 50;
		// Each level adds level*5 to the timer's total.
		tManager.total = tManager.total + level * 5;
		// Worked targets: level 10 gives 3 fruit kinds and 50+100=150; level 30 gives 4 and
		// 50+300-50=300; level 60 gives 5 and 50+600-100=550.
		if (level <= 25)
		{
			C.FRUITS = 3;
			manager.TargetFruits += level * 10;
		}
		else if (level <= 50)
		{
			C.FRUITS = 4;
			manager.TargetFruits += (level * 10) - 50;
		}
		else if (level > 50)
		{
			C.FRUITS = 5;
			manager.TargetFruits += (level * 10) - 100;
		}

		manager.no_of_fruits = C.FRUITS;

		// Resetting both times restarts the new-row timer for the fresh level.
		old_time = new_time = 0;
		manager.totalScore = score;
		manager.Calculate((int) w, (int) h);
	}

	@Override
	public void dispose()
	{
		batch.dispose();
		tm.texture.dispose();
	}

	@Override
	public void render()
	{

		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();

		tm.sprite.draw(batch);
		drawBasic();
		drawScreen();

		// Once the target is reached, input is locked, and after more than 60 frames messages 1, 2
		// and 3 go out once; mid_screen then blocks repeats.
		if (gameup())
		{
			delay_cnt++;
			touch_lock = true;
			if (!mid_screen && delay_cnt > 60)
			{
				delay_cnt = 0;
				mid_screen = true;
				tManager.pause();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = time_text;
				Act_Clock.gameHandler.sendMessage(msg);
				Message msg2 = new Message();
				msg2.what = 2;
				msg2.obj = manager.totalScore;
				Act_Clock.gameHandler.sendMessage(msg2);
				Message msg3 = new Message();
				msg3.what = 3;
				Act_Clock.gameHandler.sendMessage(msg3);
			}
		}
		else if (!mid_screen && (tManager.over || manager.gameOver))
		{

			touch_lock = true;
			delay_cnt++;
			if (delay_cnt > 30)
			{
				delay_cnt = 0;
				Message msg = new Message();
				msg.what = 6;
				Act_Clock.gameHandler.sendMessage(msg);
				pause_time();
			}
		}

		tManager.calculate();

		// The cast truncates to whole seconds.
		new_time = (int) (tManager.timegone / 1000d);

		// With old_time 10 and pauseTime 3, a row is added at 18 seconds; a board down to one row
		// gets a new row at once.
		if (new_time >= old_time + no_of_second
				+ tManager.pauseTime || manager.isOnly1Raw())
		{
			manager.add_newraw();
			old_time = new_time;
		}

		// Built from the timer's minute and second digits, giving mm:ss.
		time_text = tManager.m1 + "" + tManager.m2 + ":" + tManager.s1
				+ tManager.s2;
		counter++;
		if (counter == 20)
		{
			counter = 0;
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = manager.TargetFruits;
			msg.obj = time_text;

			Act_Clock.gameHandler.sendMessage(msg);

			Message msg2 = new Message();
			msg2.what = 2;
			msg2.obj = manager.totalScore;

			Act_Clock.gameHandler.sendMessage(msg2);

		}
		manager.adjustscreen();

		batch.end();

	}

	private void drawBasic()
	{
		// Rows and columns run from the highest index down, one background tile per cell.
		for (int i = C.RAWS - 1; i >= 0; i--)
		{
			for (int j = C.COLUMNS - 1; j >= 0; j--)
			{

				TextureManager.fruit_bg.setPosition(manager.x[j] - X_plus,
						manager.y[i]);
				TextureManager.fruit_bg.draw(batch);
			}
		}
	}

	private boolean gameup()
	{
		if (manager.TargetFruits <= 0)
			return true;
		return false;
	}

	private void drawScreen()
	{
		for (int i = C.RAWS - 1; i >= 0; i--)
		{
			for (int j = C.COLUMNS - 1; j >= 0; j--)
			{
				// Once the level is won or lost, no cell content is drawn, only the background
				// grid.
				if (gameup() || manager.gameOver || tManager.over)
					continue;
				if (manager.pos[i][j] >= C.STRAWBERRY
						&& manager.pos[i][j] <= C.ORANGE)
				{

					TextureManager.fruit_sprite[manager.pos[i][j]]
							.setPosition(manager.x[j], manager.y[i]);
					TextureManager.fruit_sprite[manager.pos[i][j]].draw(batch);
				}
				else if (manager.pos[i][j] == C.COLORBOMB)
				{
					// The delay counter is held at zero while a cell shows this code, so the
					// animation that replaces it starts from a clean delay.
					manager.Animation_delay_Counter[i][j] = 0;
					drawColorBomb(i, j);
				}
				else if (manager.pos[i][j] == C.BLAST9)
				{
					manager.Animation_delay_Counter[i][j] = 0;
					TextureManager.bomb_sprite.setPosition(manager.x[j],
							manager.y[i]);
					TextureManager.bomb_sprite.draw(batch);
				}
				else if (manager.pos[i][j] == C.THUNDER)
				{

					TextureManager.thunder_sprite.setPosition(manager.x[j],
							manager.y[i]);
					TextureManager.thunder_sprite.draw(batch);
				}
				else if (manager.pos[i][j] == C.HCONNECTOR)
				{

					TextureManager.HConnector_sprite.setPosition(manager.x[j],
							manager.y[i]);
					TextureManager.HConnector_sprite.draw(batch);
				}
				else if (manager.pos[i][j] == C.VCONNECTOR)
				{

					TextureManager.VConnector_sprite.setPosition(manager.x[j],
							manager.y[i]);
					TextureManager.VConnector_sprite.draw(batch);
				}
				else if (manager.pos[i][j] == C.BLAST9_ANIMATION)
				{
					drawBombAnimation(i, j);
				}
				else if (manager.pos[i][j] == C.DISCHARGE_RAW_ANIMATION)
				{
					drawRawDischargeAnimation(i, j);
				}
				else if (manager.pos[i][j] == C.DISCHARGE_COLUMN_ANIMATION)
				{
					drawColumnDischargeAnimation(i, j);
				}
				else if (manager.pos[i][j] >= C.ANI1
						&& manager.pos[i][j] <= C.ANI5)
				{
					drawAnimation(i, j);
				}

			}
		}

	}

	private void drawColorBomb(int i, int j)
	{

		TextureManager.color_bomb_sprite[manager.color_counter[i][j]]
				.setPosition(manager.x[j], manager.y[i]);
		TextureManager.color_bomb_sprite[manager.color_counter[i][j]]
				.draw(batch);
		// color_reminder steps by 2 each frame, so with a speed of 40 the colour frame changes
		// every 20 frames and cycles through frames 0 to 4.
		manager.color_reminder[i][j]++;

		manager.color_reminder[i][j]++;
		if (manager.color_reminder[i][j] == COLOR_BOMB_SPEED)
		{
			manager.color_counter[i][j]++;
			manager.color_reminder[i][j] = 0;
		}
		if (manager.color_counter[i][j] == 5)
			manager.color_counter[i][j] = 0;
	}

	private void drawAnimation(int i, int j)
	{


		manager.Animation_delay_Counter[i][j]++;
		if (manager.Animation_Counter[i][j] <= 11) {
			// Animation codes are offsets from C.NIL, and color_value is passed as the sprite's
			// alpha, so the fruit fades.
			TextureManager.fruit_animation_sprite[manager.pos[i][j]
					- C.NIL].setPosition(manager.x[j], manager.y[i]);
			TextureManager.fruit_animation_sprite[manager.pos[i][j] - C.NIL]
					.draw(batch, manager.color_value[i][j]);
		}

		// Every third frame the fade step advances and alpha drops by 0.08, so after 11 steps it
		// falls from 1 to 0.12.
		if (manager.Animation_delay_Counter[i][j] > 2) {
			manager.Animation_Counter[i][j]++;
			manager.Animation_delay_Counter[i][j] = 0;
			manager.color_value[i][j] -= 0.08;
		}

		if (manager.Animation_Counter[i][j] >= 11) {
			manager.color_value[i][j] = 1;
			// shift the column down and refill the top cell
			while (i < C.RAWS - 1)
			{
				if (manager.pos[i + 1][j] != C.NIL
						&& manager.pos[i + 1][j] != C.BLAST9_ANIMATION)
				{
					manager.pos[i][j] = manager.pos[i + 1][j];
				}
				else
				{
					if (i <= C.RAWS - 3)
					{
						manager.pos[i][j] = manager.pos[i + 2][j];
						manager.pos[i + 2][j] = C.NIL;
						manager.Animation_Counter[i + 2][j] = 11;
					}
				}
				i++;
			}
			manager.newCube(C.RAWS - 1, j);

		}
	}

	public void drawBombAnimation(int i, int j)
	{
		// Centres the frame on the cell: with texWidth 100 and a 300-wide frame, x is cell x minus
		// 150 plus 50.
		TextureManager.bomb_animation_sprite[manager.Ba_Counter1[i][j]]
				.setPosition(
						(manager.x[j] - TextureManager.bomb_animation_sprite[manager.Ba_Counter1[i][j]]
								.getWidth() / 2) + (TextureManager.texWidth / 2),
						(manager.y[i] - TextureManager.bomb_animation_sprite[manager.Ba_Counter1[i][j]]
								.getHeight() / 2)
								+ (TextureManager.texHeight / 2));
		TextureManager.bomb_animation_sprite[manager.Ba_Counter1[i][j]]
				.draw(batch);
		manager.Animation_delay_Counter[i][j]++;
		// The explosion frame advances every second frame; after 8 frames the cell is emptied and
		// its Animation_Counter set to 10.
		if (manager.Animation_delay_Counter[i][j] > 1)
		{
			manager.Ba_Counter1[i][j]++;
			manager.Animation_delay_Counter[i][j] = 0;

		}

		if (manager.Ba_Counter1[i][j] >= 8)
		{
			manager.Ba_Counter1[i][j] = 0;
			manager.pos[i][j] = C.NIL;
			manager.Animation_Counter[i][j] = 10;
		}
	}

	private void drawColumnDischargeAnimation(int i, int j)
	{
		manager.Animation_delay_Counter[i][j]++;
		if (manager.Animation_Counter[i][j] <= 11)
		{
			// The vertical bolt is drawn at the column's x from the board's bottom margin.
			TextureManager.VThunder_animation_sprite[manager.Animation_Counter[i][j]]
					.setPosition(manager.x[j],
							TextureManager.bottomMargin);
			TextureManager.VThunder_animation_sprite[manager.Animation_Counter[i][j]]
					.draw(batch);
		}

		if (manager.Animation_delay_Counter[i][j] > 1)
		{

			manager.Animation_Counter[i][j]++;
			manager.Animation_delay_Counter[i][j] = 0;
		}
		if (manager.Animation_Counter[i][j] >= 11)
		{
			// Same column collapse as drawAnimation once 11 steps have passed, without a fade.
			while (i < C.RAWS - 1)
			{
				if (manager.pos[i + 1][j] != C.NIL
						&& manager.pos[i + 1][j] != C.BLAST9_ANIMATION)
				{
					manager.pos[i][j] = manager.pos[i + 1][j];
				}
				else
				{
					if (i <= C.RAWS - 3)
					{
						manager.pos[i][j] = manager.pos[i + 2][j];
						manager.pos[i + 2][j] = C.NIL;
						manager.Animation_Counter[i + 2][j] = 11;
					}
				}
				i++;
			}
			manager.newCube(C.RAWS - 1, j);
		}
	}

	private void drawRawDischargeAnimation(int i, int j)
	{
		manager.Animation_delay_Counter[i][j]++;
		if (manager.Animation_Counter[i][j] <= 11)
		{
			// The horizontal bolt starts at the left screen edge along this row.
			TextureManager.HThunder_animation_sprite[manager.Animation_Counter[i][j]]
					.setPosition(0.0f, manager.y[i]);
			TextureManager.HThunder_animation_sprite[manager.Animation_Counter[i][j]]
					.draw(batch);
		}

		if (manager.Animation_delay_Counter[i][j] > 1)
		{

			manager.Animation_Counter[i][j]++;

			manager.Animation_delay_Counter[i][j] = 0;
		}
		if (manager.Animation_Counter[i][j] >= 11)
		{
			while (i < C.RAWS - 1)
			{
				if (manager.pos[i + 1][j] != C.NIL
						&& manager.pos[i + 1][j] != C.BLAST9_ANIMATION)
				{
					manager.pos[i][j] = manager.pos[i + 1][j];
				}
				else
				{
					if (i <= C.RAWS - 3)
					{
						manager.pos[i][j] = manager.pos[i + 2][j];
						manager.pos[i + 2][j] = C.NIL;
						manager.Animation_Counter[i + 2][j] = 11;
					}
				}
				i++;
			}
			manager.newCube(C.RAWS - 1, j);
		}
	}

	/**
	 * Only touchUp acts; every other input event is left unconsumed by returning false.
	 */
	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{

		if (!touch_lock)
		{
			// Reads the current pointer from Gdx.input, and unproject turns the y-down screen
			// point into the y-up world space of the camera set in create.
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0f);
			camera.unproject(touchPos);
			manager.handleTouch(touchPos.x, touchPos.y);
		}

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void pause()
	{

	}

	/**
	 * Before create sets h, this returns 0; h=1080 turns 65 into 97.
	 */
	public static int getHeight(float height)
	{
		return (int) ((height * h) / 720);
	}

	public static int getWidth(float width)
	{
		return (int) ((width * w) / 1196);
	}

	@Override
	public void resume()
	{
		// Redraws only the backdrop and empty grid.
		batch.begin();
		tm.sprite.draw(batch);
		drawBasic();
		batch.end();

	}

}
