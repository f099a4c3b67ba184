/*
 * Runs one timed challenge level of a falling-fruit grid game on Android through libGDX. Each
 * render frame draws the board that ChallengeArrayManager holds in pos, plays the clear, blast and
 * thunder animations, and when a clear animation finishes shifts that column down and adds a new
 * top cell. Touch release points are unprojected and handed to the manager. The static TimeManager
 * is advanced every frame until it runs out or the target count reaches zero, and status is sent
 * to Act_Normal.gameHandler as Messages. create must set w and h before anything scales by them,
 * and reload must run before the first render.
 */
package com.talsavo.libgdxstuffs;

import android.os.Message;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.talsavo.vegcrush.Act_Normal;

import java.util.Random;

/**
 * One object is the Android activity, the libGDX listener and the input processor; create
 * registers it as the processor for its own input.
 */
public class ChallengeGameView extends AndroidApplication implements InputProcessor, ApplicationListener
{
	/**
	 * Static and shared, but replaced with a new timer on each reload; pause_time and resume_time
	 * do nothing while it is null.
	 */
	public static TimeManager	tManager;
	public ChallengeArrayManager	manager;
	private SpriteBatch		batch;

	int							eggWidth, eggHeight, objWidth, objHeight, texWidth, texHeight, rightMargin, leftMargin, topMargin,
								             bottomMargin;
	private OrthographicCamera	camera;
	public static boolean		once			= true;
	Random						rand;
	/**
	 * Static so that the static getWidth and getHeight can read them; until create sets them both
	 * helpers return 0.
	 */
	static float				w, h;
	float						scale;
	/**
	 * drawColorBomb adds 2 to a cell's reminder each frame, so a COLOR_BOMB_SPEED of 40 moves the
	 * bomb to its next frame every 20 frames.
	 */
	int							COIN_ANIMATION_SPEED	= 30,COLOR_BOMB_SPEED=40;
	TextWrapper					target_text;
	public static boolean		direction;
											
	Stack						stack;
	int							HintCounter				= 0;
	float						TouchX					= 0, TouchY = 0;
	int							X_plus					= 0, Y_plus = 0;
	int							spare					= 0;
	
	int							counter					= 0, endCounter = 0, down_speed = 0;
	float						old_time, new_time, diffx, diffy, theta, y;
	boolean[]					draw_nest				= new boolean[5];
	boolean[]					first					= { true, true, true, true, true };
	boolean						first_touch				= true;
	int							level					= 1;
	
	float						no_of_second			= 1;
	public long					score					= 0, tmp;
	BitmapFont					font;
	
	boolean						show_help				= true;
	float						speed					= 12f;
	int							speed_to_move			= 40;
	/**
	 * Five precomputed paths of speed_to_move points each, filled by AnimationHandler; Index
	 * selects the row.
	 */
	float[][]					speedX					= new float[5][speed_to_move];
	float[][]					speedY					= new float[5][speed_to_move];
	/**
	 * While true, touchUp ignores all touches; reload clears it.
	 */
	static public boolean		touch_lock				= false, start_animation;
	
	int[]						step					= new int[5];
	/**
	 * True while the level is paused or finished; render then skips tManager.calculate and sends
	 * the end-of-level messages at most once.
	 */
	public static boolean		mid_screen				= false;
	int							time_bonus				= 0;
	String						time_text;
	TextureManager textureManager;
	
	public long tmp_flybird=0;
	Vector3 touchPos = new Vector3();

	
	public ChallengeGameView()
	{
	
	}
	
	
	@Override
	public void create ()
	{
		
		System.out.println("OnCreate Called");
		rand = new Random();
		
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		// x is filled by its field initializer before create runs, so it is not null here; with w
		// = 1196 each entry is 1196 - 470 = 726.
		x[0] = x[1] = x[2] = x[3] = x[4] = w - getWidth(470);
		y = h - getHeight(55);
		
		System.out.println("Width=" + w + "Height=" + h);
		
		camera = new OrthographicCamera(w, h);
		camera.setToOrtho(false, w, h);
		
		textureManager = new TextureManager(w,h);
		textureManager.create_sprite();
		// The cell background is shifted left by 5% of the texture width, for example 5 pixels for
		// a 100-pixel texture.
		X_plus=(int) (TextureManager.texWidth * .05);
		Y_plus=(int) (TextureManager.texHeight * .05);
			
		// reload comes after w and h are set because manager.Calculate is given the screen size.
		reload();
		batch = new SpriteBatch();

		// Without this registration touchUp would never receive touches.
		Gdx.input.setInputProcessor(this);
		
	}
	
	
	public void pause_time ()
	{
		if (tManager != null)
		{
			tManager.pause();
			// Setting mid_screen stops render from advancing the timer while paused.
			mid_screen = true;
		}
	}
	
	
	public void resume_time ()
	{
		if (tManager != null)
		{
			mid_screen = false;
			tManager.resume();
		}
	}
	

	public void reload ()
	{
		endCounter = 0;
		// The level played is the stored level plus one. A stored 4 gives level 5, 3 fruit kinds,
		// a target of 650 + 5 * 150 = 1400 and a timer total of 5 * 10 + 40 = 90.
		level = PreferenceManager.getLevel() + 1;
		score = PreferenceManager.getScore();
		mid_screen = false;
		
		tManager = new TimeManager();
		manager = new ChallengeArrayManager();
		
		touch_lock = false;
		
		manager.TargetFruits = 650;
		
		// Every branch adds the same level * 150 to the target; only the number of fruit kinds
		// changes, 3 up to level 25, 4 up to 50, then 5.
		if (level <= 25)
		{
			// C.FRUITS must be set before no_of_fruits copies it below.
			C.FRUITS = 3;
			manager.TargetFruits += level * 150;
		}
		else if (level <= 50)
		{
			C.FRUITS = 4;
			manager.TargetFruits += level * 150;
		}
		else if (level > 50)
		{
			C.FRUITS = 5;
			manager.TargetFruits += level * 150;
			
		}
		
		tManager.total = (level * 10) + 40;
		manager.totalScore = score;
		manager.no_of_fruits = C.FRUITS;
		manager.Calculate((int) w, (int) h);
		
		// Send the target fruit count to the activity
		Message message = new Message();
		// Message code 7 carries the level's target count in arg1.
		message.what=7;
		message.arg1=manager.TargetFruits;
		Act_Normal.gameHandler.sendMessage(message);

	
	}
	
	@Override
	public void dispose ()
	{
		batch.dispose();
		TextureManager.texture.dispose();
	}
	
	@Override
	public void render ()
	{
		
		// Clears to white, then draws the background, the cell backgrounds and the fruits in that
		// order, so each layer paints over the one before.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		
		TextureManager.sprite.draw(batch);
		drawBasic();
		drawScreen();
		
		
		
		
		
		// Once the target reaches zero, endCounter counts frames. On the 31st frame the timer is
		// paused and messages 1, 2 and 3 are sent, and setting mid_screen keeps them from being
		// sent again.
		if (gameup())
		{
			endCounter++;
			
			if (!mid_screen)
			{
				if (endCounter > 30)
				{

					mid_screen = true;
					tManager.pause();
					
					System.out.println("Minutes=" + tManager.mins + "   Seconds=" + tManager.rem +"   Time Bonus="+time_bonus);
					Message message = new Message();
					message.what=1;
					message.obj=time_text;
					Act_Normal.gameHandler.sendMessage(message);
					
					Message message2 = new Message();
					message2.what=2;
					message2.obj=manager.totalScore;
					Act_Normal.gameHandler.sendMessage(message2);
					
					Message message3 = new Message();
					message3.what=3;
					Act_Normal.gameHandler.sendMessage(message3);
				}
			}
		}
		
		if (!mid_screen)
		{
			tManager.calculate();
			// When time runs out, message 6 is sent and pause_time sets mid_screen, so this branch
			// runs once.
			if (tManager.over)
			{
			
				mid_screen = true;
				Message message = new Message();
				message.what=6;
				Act_Normal.gameHandler.sendMessage(message);
				pause_time();

			}
		}
		
		// Builds text of the form m1m2:s1s2 from the timer's four digit fields.
		time_text = tManager.m1 + "" + tManager.m2 + ":" + tManager.s1 + "" + tManager.s2;
		

		// counter rises every frame, even while paused, so time, target and score are sent on
		// every 20th frame.
		if (++counter == 20)
		{
			counter = 0;
			Message message = new Message();
			message.what=1;
			message.obj=time_text;
			message.arg1=manager.TargetFruits;
			Act_Normal.gameHandler.sendMessage(message);
			
			Message message2 = new Message();
			message2.what=2;
			message2.obj=manager.totalScore;
			Act_Normal.gameHandler.sendMessage(message2);
			
		}
		
		batch.end();
		
	}
	
	/**
	 * Draws a background tile at every grid cell, offset left by X_plus, under where drawScreen
	 * puts the fruits.
	 */
	private void drawBasic ()
	{
		
		for (int i = C.RAWS - 1; i >= 0; i--)
		{
			for (int j = C.COLUMNS - 1; j >= 0; j--)
			{
				
				TextureManager.fruit_bg.setPosition(manager.x[j] - X_plus, manager.y[i]);
				TextureManager.fruit_bg.draw(batch);
				
			}

		}
		
	}
	
	private boolean gameup ()
	{
		
		if (manager.TargetFruits <= 0)
		{
			return true;
		}
		
		else
		{
			return false;
		}
		
	}
	
	/**
	 * Draws each cell according to its code in manager.pos. Once the level is won or the timer is
	 * over, no cell is drawn.
	 */
	private void drawScreen ()
	{
		
		
		for (int i = C.RAWS - 1; i >= 0; i--)
		{
			for (int j = C.COLUMNS - 1; j >= 0; j--)
			{
				
				if (!gameup() && !tManager.over)
				{
					if (manager.pos[i][j] >= C.STRAWBERRY && manager.pos[i][j] <= C.ORANGE)
					{
						// A plain fruit code is used directly as the index into fruit_sprite.
						TextureManager.fruit_sprite[manager.pos[i][j]].setPosition(manager.x[j], manager.y[i]);
						TextureManager.fruit_sprite[manager.pos[i][j]].draw(batch);
					}
					else if (manager.pos[i][j] == C.COLORBOMB)
					{
						// Resetting the delay counter here means a later animation on this cell
						// starts counting from zero.
						manager.Animation_delay_Counter[i][j] = 0;
						drawColorBomb(i, j);
						
					}
					else if (manager.pos[i][j] == C.BLAST9)
					{
						manager.Animation_delay_Counter[i][j] = 0;
						TextureManager.bomb_sprite.setPosition(manager.x[j], manager.y[i]);
						TextureManager.bomb_sprite.draw(batch);
					}
					else if (manager.pos[i][j] == C.THUNDER)
					{
						TextureManager.thunder_sprite.setPosition(manager.x[j], manager.y[i]);
						TextureManager.thunder_sprite.draw(batch);
					}
					else if (manager.pos[i][j] == C.HCONNECTOR)
					{
						TextureManager.HConnector_sprite.setPosition(manager.x[j], manager.y[i]);
						TextureManager.HConnector_sprite.draw(batch);
					}
					else if (manager.pos[i][j] == C.VCONNECTOR)
					{
						TextureManager.VConnector_sprite.setPosition(manager.x[j], manager.y[i]);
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
					else if (manager.pos[i][j] >= C.ANI1 && manager.pos[i][j] <= C.ANI5)
					{
						drawAnimation(i, j);
					}
					
					
					
					
				}
			}
		}
		
	}
	
	private void drawColorBomb (int i, int j)
	{
		
		// color_counter picks one of five bomb frames. The wrap at 5 below keeps it in the range 0
		// to 4.
		TextureManager.color_bomb_sprite[manager.color_counter[i][j]].setPosition(manager.x[j], manager.y[i]);
		TextureManager.color_bomb_sprite[manager.color_counter[i][j]].draw(batch);
		manager.color_reminder[i][j] = manager.color_reminder[i][j] + 1;
		// The reminder rises by 2 per frame, so the == check against 40 is met only when the
		// reminder starts at an even value.
		manager.color_reminder[i][j] = manager.color_reminder[i][j] + 1;
		
		if (manager.color_reminder[i][j] == COLOR_BOMB_SPEED)
		{
			manager.color_counter[i][j]++;
			manager.color_reminder[i][j] = 0;
			
		}
		
		if (manager.color_counter[i][j] == 5)
		{
			manager.color_counter[i][j] = 0;
		}
		
	}
	
	private void drawAnimation (int i, int j)
	{
		
		// Every third frame the animation frame advances and the alpha drops by 0.08. After 11
		// steps the alpha is about 1 - 0.88 = 0.12.
		manager.Animation_delay_Counter[i][j] = manager.Animation_delay_Counter[i][j] + 1;
		if (manager.Animation_Counter[i][j] <= 11)
		{
			// The animation sprite is chosen by the cell code minus C.NIL.
			TextureManager.fruit_animation_sprite[manager.pos[i][j] - C.NIL].setPosition(manager.x[j], manager.y[i]);
			TextureManager.fruit_animation_sprite[manager.pos[i][j] - C.NIL].draw(batch,
					manager.color_value[i][j]);
		}
		if (manager.Animation_delay_Counter[i][j] > 2)
		{
			manager.Animation_Counter[i][j] = manager.Animation_Counter[i][j] + 1;
			manager.Animation_delay_Counter[i][j] = 0;
			manager.color_value[i][j] = (float) (manager.color_value[i][j] - 0.08);
		}
		// On the 11th frame the alpha is restored, the cells above move down one row, and newCube
		// fills the top cell of the column.
		if (manager.Animation_Counter[i][j] >= 11) // Animation_Counter>10
		{
			manager.color_value[i][j] = 1f;
			// Shift the cells above down into the cleared cell
			for (int k = i; k < C.RAWS - 1; k++)
			{
				// A NIL or exploding cell above is skipped by pulling from two rows up and
				// clearing that source.
				if ((manager.pos[k + 1][j] != C.NIL && manager.pos[k + 1][j] != C.BLAST9_ANIMATION))
				{
					manager.pos[k][j] = manager.pos[k + 1][j];
				}
				else
				{
					if (k <= C.RAWS - 3)
					{
						manager.pos[k][j] = manager.pos[k + 2][j];
						manager.pos[k + 2][j] = C.NIL;
						
						// The cleared source cell gets a finished animation counter of 11.
						manager.Animation_Counter[k + 2][j] = 11;
						
					}
				}
			}
			manager.newCube(C.RAWS - 1, j);
		}
	}
	
	/**
	 * Here x is the row and y the column. The blast sprite is centred on the cell: for a 300-wide
	 * sprite over a 100-wide texture, it starts 50 - 150 = -100 pixels from the cell.
	 */
	public void drawBombAnimation (int x, int y)
	{
		
		TextureManager.bomb_animation_sprite[manager.Ba_Counter1[x][y]].setPosition(
				manager.x[y] - TextureManager.bomb_animation_sprite[manager.Ba_Counter1[x][y]].getWidth() / 2
						+ TextureManager.texWidth / 2, manager.y[x] - TextureManager.bomb_animation_sprite[manager.Ba_Counter1[x][y]].getHeight() / 2
						+ TextureManager.texHeight / 2);
		TextureManager.bomb_animation_sprite[manager.Ba_Counter1[x][y]].draw(batch);
		manager.Animation_delay_Counter[x][y]++;
		if (manager.Animation_delay_Counter[x][y] > 1)
		{
			manager.Ba_Counter1[x][y]++;// animation Counter
			manager.Animation_delay_Counter[x][y] = 0;
		}
		// After 8 frames, each shown for 2 render frames, the cell becomes NIL and its animation
		// counter is set to 10.
		if (manager.Ba_Counter1[x][y] >= 8)
		{
			manager.Ba_Counter1[x][y] = 0;
			manager.pos[x][y] = C.NIL;
			manager.Animation_Counter[x][y] = 10;
		}
	}
	
	private void drawColumnDischargeAnimation (int i, int j)
	{
		
		manager.Animation_delay_Counter[i][j] = manager.Animation_delay_Counter[i][j] + 1;
		if (manager.Animation_Counter[i][j] <= 11)
		{
			
			// The vertical thunder strip is drawn from the bottom margin at this column's x, so
			// VThunder_animation_sprite must have entries 0 to 11.
			TextureManager.VThunder_animation_sprite[manager.Animation_Counter[i][j]].setPosition(manager.x[j], TextureManager.bottomMargin);
			TextureManager.VThunder_animation_sprite[manager.Animation_Counter[i][j]].draw(batch);
		}
		if (manager.Animation_delay_Counter[i][j] > 1)
		{
			manager.Animation_Counter[i][j] = manager.Animation_Counter[i][j] + 1;
			manager.Animation_delay_Counter[i][j] = 0;
		}
		// When the strip ends, the column is shifted down the same way as in drawAnimation and a
		// new top cell is added.
		if (manager.Animation_Counter[i][j] >= 11) // Animation_Counter>10
		{
			
			for (int k = i; k < C.RAWS - 1; k++)
			{
				
				if (manager.pos[k + 1][j] != C.NIL && manager.pos[k + 1][j] != C.BLAST9_ANIMATION)
				{
					manager.pos[k][j] = manager.pos[k + 1][j];
				}
				else
				{
					if (k <= C.RAWS - 3)
					{
						manager.pos[k][j] = manager.pos[k + 2][j];
						manager.pos[k + 2][j] = C.NIL;
						
						manager.Animation_Counter[k + 2][j] = 11;
					}
				}
				
			}
			manager.newCube(C.RAWS - 1, j);
		}
	}
	
	private void drawRawDischargeAnimation (int i, int j)
	{
		
		manager.Animation_delay_Counter[i][j] = manager.Animation_delay_Counter[i][j] + 1;
		if (manager.Animation_Counter[i][j] <= 11)
		{
		
			// The horizontal strip starts at the left margin on this cell's row. Its frames
			// advance every 2 render frames up to index 11, and then the column shifts as in the
			// vertical version.
			TextureManager.HThunder_animation_sprite[manager.Animation_Counter[i][j]].setPosition(TextureManager.leftMargin, manager.y[i]);
			TextureManager.HThunder_animation_sprite[manager.Animation_Counter[i][j]].draw(batch);
			
		}
		if (manager.Animation_delay_Counter[i][j] > 1)
		{
			manager.Animation_Counter[i][j] = manager.Animation_Counter[i][j] + 1;
			manager.Animation_delay_Counter[i][j] = 0;
		}
		if (manager.Animation_Counter[i][j] >= 11) // Animation_Counter>10
		{
			
			for (int k = i; k < C.RAWS - 1; k++)
			{
				
				if (manager.pos[k + 1][j] != C.NIL && manager.pos[k + 1][j] != C.BLAST9_ANIMATION)
				{
					manager.pos[k][j] = manager.pos[k + 1][j];
				}
				else
				{
					if (k <= C.RAWS - 3)
					{
						manager.pos[k][j] = manager.pos[k + 2][j];
						manager.pos[k + 2][j] = C.NIL;
						
						manager.Animation_Counter[k + 2][j] = 11;
					}
				}
				
			}
			manager.newCube(C.RAWS - 1, j);
		}
	}
	
	@Override
	public void resume ()
	{

		// Draws only the background and cell backgrounds, in a batch pass of its own outside
		// render.
		batch.begin();
		
		TextureManager.sprite.draw(batch);
		drawBasic();
	
		batch.end();

	}
	
	@Override
	public void pause ()
	{

	
	}
	
	@Override
	public void resize (int width, int height)
	{
	
	}
	
	public static int getHeight (float f)
	{
		// Scales a value from a 720-pixel-high layout to the screen; for example h = 1080 and f =
		// 55 give (int) 82.5 = 82.
		return (int) (h * f / 720);
	}
	
	public static int getWidth (float f)
	{
		// Same scaling against a 1196-pixel-wide layout.
		return (int) (w * f / 1196);
	}
	
	float[] x = new float[5];
	
	@Override
	public boolean touchDown (int x, int y, int pointer, int button)
	{
		
		return false;
	}
	
	
	
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!touch_lock) {

			HintCounter = 0;
			// Reads the position from Gdx.input instead of the parameters. unproject turns screen
			// coordinates, where y points down, into camera coordinates, where y points up, to
			// match manager.x and manager.y.
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);

			manager.handleTouch(touchPos.x, touchPos.y);



		}
		// Returns false, so the touch is not marked as handled.
		return false;
	}
	
	
	@Override
	public boolean touchDragged (int x, int y, int z)
	{
		return false;

	}
	
	@Override
	public boolean mouseMoved (int arg0, int arg1)
	{
		return false;
	}
	
	@Override
	public boolean scrolled (float amountX, float amountY)
	{
		return false;
	}
	
	@Override
	public boolean keyDown (int arg0)
	{
		return false;
	}
	
	@Override
	public boolean keyTyped (char arg0)
	{
		return false;
	}
	
	@Override
	public boolean keyUp (int arg0)
	{
		return false;
	}
	
	public void AnimationHandler (float X1, float Y1, float X2, float Y2, int Index)
	{
		
		// Fills row Index with a straight path of speed_to_move points. From X1 = 0 to X2 = 400,
		// the step is 10 and the points run from 0 to 390, one step short of X2. Index must be 0
		// to 4.
		float step_x = (X2 - X1) / speed_to_move;
		float step_y = (Y2 - Y1) / speed_to_move;
															
		speedX[Index][0] = X1;
		speedY[Index][0] = Y1;
		
		for (int i = 1; i < speed_to_move; i++)
		{
			speedX[Index][i] = speedX[Index][i - 1] + step_x;
			speedY[Index][i] = speedY[Index][i - 1] + step_y;
		}
	}
}
