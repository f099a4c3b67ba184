/*
 * Runs one libGDX level screen for a grid game: create sizes the screen, builds the sprites and
 * calls reload, which reads the saved level and score, sets the timer, fruit count and target, and
 * lays out the grid through ClassicArrayManager. Each render frame draws the background, the cell
 * backgrounds and every grid cell by its code in manager.pos, advancing per-cell animation
 * counters and shifting a column down when a clear finishes. The timer and the manager's coin
 * flags decide when the level ends, and state goes to Act_Easy.gameHandler as Message codes
 * carrying the time text, score or bonus. Static flags mid_screen and touch_lock gate timing and
 * touch input.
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
import com.talsavo.vegcrush.Act_Easy;

import java.util.Random;

public class ClassicGameView extends AndroidApplication implements InputProcessor, ApplicationListener 
{
	private SpriteBatch batch;
	private OrthographicCamera camera;
	/**
	 * drawColorBomb adds 2 to a cell's reminder each frame, so a value of 40 moves the bomb to its
	 * next frame every 20 frames.
	 */
	int COLOR_BOMB_SPEED = 40;	
	int HintCounter = 0,X_plus = 0,Y_plus = 0,counter = 0,endCounter =0,level= 1;
	public long score = 0L;
	Random rand;
	int leftMargin;
	int speed_to_move = 40;	
	/**
	 * Precomputed flight paths, one row of speed_to_move points per coin index 0..4, filled by
	 * AnimationHandler and walked by step[].
	 */
	float speedX[][] = new float[5][speed_to_move] , speedY[][] = new float[5][speed_to_move];
	static float screenWidth,screenHeight,topY;
	public ClassicArrayManager manager;
	/**
	 * mid_screen is true while the timer is paused or the level has ended; render then skips the
	 * timer and the end-of-level reporting.
	 */
	public static boolean direction,mid_screen,start_animation;
	public static boolean once = true;
	String time_text;
	int step[] = new int [5],time_bonus = 0;
	
	static public TimeManager tManager;
	Vector3 touchPos = new Vector3();
	public static boolean touch_lock; // set once every coin has passed; blocks touch input
	
	/**
	 * Left x of each of the five columns; create sets column 0 and reload lays out the rest from
	 * it.
	 */
	float columnX[] = new float[5];
	TextureManager tm;
	
	/**
	 * Does nothing before reload has made a TimeManager; mid_screen is set after pausing so render
	 * stops calling calculate.
	 */
	public void pause_time(){
		if(tManager !=null){
			tManager.pause();
			mid_screen = true;
		}
	}
	
	public void resume_time(){
		if(tManager !=null){
			mid_screen = false;
			tManager.resume();
		}
	}
	
	public void reload(){
		endCounter=0;
		// The saved level is the last one finished, so play starts at the next; with a saved level
		// of 29 this gives level 30.
		level = PreferenceManager.getLevel()+1;
		score = PreferenceManager.getScore();
		mid_screen = false;
		tManager = new TimeManager();
		manager = new ClassicArrayManager();
		touch_lock = false;
		// Each level adds 5 to the timer total, e.g. 150 at level 30.
		tManager.total = tManager.total + level*5;
		
		// Fruit kinds grow with level: 3 up to level 25, 4 up to 50, 5 above. The target rises by
		// level*15 in every branch, e.g. 450 at level 30.
		if(level <= 25){
			C.FRUITS = 3;
			manager.TargetFruits += level*15;
		}
		else if(level <= 50){
			C.FRUITS = 4;
			manager.TargetFruits += level*15;
		}
		else if(level > 50){
			C.FRUITS = 5;
			manager.TargetFruits += level*15;
		}
		manager.totalScore = score;
		manager.no_of_fruits = C.FRUITS;		
		// Runs after no_of_fruits is set so the grid is laid out for the chosen fruit count.
		manager.Calculate((int)screenWidth,(int)screenHeight);
		
		Message msg = new Message();
        msg.what=9;
        Act_Easy.gameHandler.sendMessage(msg);
		
		// Needs TextureManager.create_sprite to have run, which create does before calling reload.
		float f = TextureManager.fruit_sprite[0].getWidth();
		
		for(int m=0;m< 5;m++)
		{
			if(m > 0){			
				// Each column sits one fruit width plus a scaled 10-unit gap to the right of the
				// previous one, starting from columnX[0] set in create.
				columnX[m] = columnX[m-1]+f+getWidth(10);	
			}
			step[m] = 0;
		}
		
	}
	
	@Override
	public void create() 
	{
		System.out.println("OnCreate Called");
		rand = new Random();
		// Screen size must be read first, since getWidth and getHeight scale by it.
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		
		// Places the first column 470 design units from the right edge; on a 2392-wide screen that
		// is 940 pixels.
		columnX[0] = screenWidth - getWidth(470);	
		
		columnX[1] = columnX[0];
		columnX[2] = columnX[0];
		columnX[3] = columnX[0];
		columnX[4] = columnX[0];
						
		topY = screenHeight - getHeight(55);
		
		System.out.println("Width="+screenWidth +"Height="+screenHeight);
		camera = new OrthographicCamera(screenWidth, screenHeight);
		// A y-up camera covering the whole screen in pixels, used later to unproject touches.
		camera.setToOrtho(false,screenWidth, screenHeight);
		
		tm = new TextureManager(screenWidth, screenHeight);
		TextureManager.create_sprite();
		// Cell backgrounds are shifted left by 5% of the texture width.
		X_plus = (int)(0.05*TextureManager.texWidth);
		Y_plus = (int)(0.05*TextureManager.texHeight);
		// reload must follow create_sprite because it reads fruit sprite widths.
		reload();
		batch = new SpriteBatch();
        Message msg = new Message();
        msg.what=7;
        Act_Easy.gameHandler.sendMessage(msg);
		Gdx.input.setInputProcessor(this);
	}
	
	@Override
	public void dispose() 
	{
		// Frees the batch and the texture shared by the sprites.
		batch.dispose();
		TextureManager.texture.dispose();
	}
	
	@Override
	public void pause(){}
	@Override
	public void resize(int width, int height) {}
	@Override
	public void resume() {
		// Redraws only the background and cell backgrounds, without clearing the screen first.
		batch.begin();
		TextureManager.sprite.draw(batch);
		drawBasic();
		
		batch.end();
	}
	
	@Override
	public void render() 
	{
		// Clears to white each frame before drawing the background, cell backgrounds and grid in
		// that order.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		TextureManager.sprite.draw(batch);
		drawBasic();
		drawScreen();
		for(int m=0;m < manager.no_of_fruits;m++){
			if(checktouchlock()){
				touch_lock = true;
			}
			
			// Checked only on the last loop pass, so endCounter rises once per frame while every
			// coin has been reached.
			if((m == manager.no_of_fruits - 1)&& gameup()){
				endCounter++;
				// The level-end report fires on the 31st such frame; setting mid_screen stops it
				// from firing again.
				if(!mid_screen  && endCounter > 30)
				{
					mid_screen = true;
					tManager.pause();
					// Remaining time is worth 25 points per unit; 12 left gives a bonus of 300.
					time_bonus = tManager.rem*25;
					
					System.out.println("Minutes="+tManager.mins +"   Seconds="+tManager.rem+ "   Time Bonus="+time_bonus);
					
					Message msg = new Message();
					msg.what=1;
					msg.obj = time_text;
					Act_Easy.gameHandler.sendMessage(msg);
					msg = new Message();
					msg.what=2;
					msg.obj = manager.totalScore;
					Act_Easy.gameHandler.sendMessage(msg);
					
					msg = new Message();
					msg.obj = time_bonus;
					msg.what = 3;
					Act_Easy.gameHandler.sendMessage(msg);
				}
			}
		}	
				
		if(!mid_screen)
		{
			tManager.calculate();
			
			// When time runs out, mid_screen is set before pause_time so the timer is no longer
			// advanced, and code 6 is sent once.
			if(tManager.over == true)
			{
				mid_screen = true;
				
				if(tManager.over)
				{
					Message msg = new Message();
			        msg.what=6;
			        Act_Easy.gameHandler.sendMessage(msg);
					pause_time();
				}
			}
		}	
		
		// Builds the mm:ss text from the four timer digits.
		time_text = String.valueOf(tManager.m1)+ tManager.m2 + ":"+ tManager.s1 + tManager.s2;
		// Time text and total score go to the handler every 20th frame rather than every frame.
		if(++counter == 20){
			counter = 0;
			Message	msg = new Message();
			msg.what=1;
			msg.obj = time_text;
			Act_Easy.gameHandler.sendMessage(msg);
			
			msg = new Message();
			msg.what=2;
			msg.obj = manager.totalScore;
			Act_Easy.gameHandler.sendMessage(msg);
		}
			
		
		batch.end();	
	}
	
	@Override
	public boolean keyDown(int keycode) {return false;}
	@Override
	public boolean keyTyped(char character) {return false;}
	@Override
	public boolean keyUp(int keycode) {return false;}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {return false;}
	@Override
	public boolean scrolled(float amountX, float amountY) {return false;}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Touches are ignored once touch_lock is set; otherwise the hint counter restarts and the
		// tap is unprojected from y-down screen coordinates into the camera's y-up space before
		// the manager handles it.
		if(!touch_lock){
			HintCounter = 0;
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);
			manager.handleTouch(touchPos.x, touchPos.y);
		}	
	    return false;	
	}
	
	private void drawBasic(){
		// Draws a background tile under every cell, offset left by X_plus.
		for(int row = C.RAWS-1; row >= 0; row--)
		{
			for (int col = C.COLUMNS-1; col >= 0; col--)
			{
				TextureManager.fruit_bg.setPosition(manager.x[col] - X_plus,manager.y[row]);
				TextureManager.fruit_bg.draw(batch);
			}
		}		
	}
	
	/**
	 * True only when coin_reached is set for each of the first no_of_fruits coins; with zero
	 * fruits it is true.
	 */
	private boolean gameup(){
		boolean b = true;
		
		for(int m=0;m < manager.no_of_fruits;m++){
			if(!manager.coin_reached[m]){
				b = false;
			}
		}
		return b;
	}
	
	/**
	 * Same check as gameup but on coin_passed; render sets touch_lock from it.
	 */
	private boolean checktouchlock(){
		boolean b = true;
		
		for(int m=0;m < manager.no_of_fruits;m++){
			if(!manager.coin_passed[m]){
				b = false;
			}
		}
		
		return b;
	}
	
	private void drawScreen()
	{
		for(int row = C.RAWS-1; row >= 0; row--)
		{
			for (int col = C.COLUMNS-1; col >= 0; col--)
			{
				// Cells are drawn only while the level is running; after all coins are reached or
				// time is over, just the background shows.
				if(!gameup() && !tManager.over){
					// Plain fruit codes index fruit_sprite directly, so the range
					// STRAWBERRY..ORANGE must match that array.
					if(manager.pos[row][col] >= C.STRAWBERRY && manager.pos[row][col] <= C.ORANGE)
					{
						TextureManager.fruit_sprite[manager.pos[row][col]].setPosition(manager.x[col],manager.y[row]);
						TextureManager.fruit_sprite[manager.pos[row][col]].draw(batch);
					}
					else if (manager.pos[row][col] >= C.COIN1 && manager.pos[row][col] <= C.COIN3){
						 drawCoin(row,col);
					}					
					else if(manager.pos[row][col] == C.COLORBOMB)
					{
						manager.Animation_delay_Counter[row][col] = 0;
						drawColorBomb(row,col);
					 }
					 else if(manager.pos[row][col] == C.BLAST9)
					 {
						 manager.Animation_delay_Counter[row][col] = 0;
						 TextureManager.bomb_sprite.setPosition(manager.x[col],manager.y[row]);
						 TextureManager.bomb_sprite.draw(batch);
					 }
					 else if(manager.pos[row][col] == C.THUNDER)
					 {
						 TextureManager.thunder_sprite.setPosition(manager.x[col],manager.y[row]);
						 TextureManager.thunder_sprite.draw(batch);
					 }
					 else if(manager.pos[row][col] == C.HCONNECTOR)
					 {
						 TextureManager.HConnector_sprite.setPosition(manager.x[col],manager.y[row]);
						 TextureManager.HConnector_sprite.draw(batch);
					 }
					 else if(manager.pos[row][col] == C.VCONNECTOR)
					 {
						 TextureManager.VConnector_sprite.setPosition(manager.x[col],manager.y[row]);
						 TextureManager.VConnector_sprite.draw(batch);
					 }
					 
					 else if(manager.pos[row][col] == C.BLAST9_ANIMATION)
					 {
						 drawBombAnimation(row,col);
					 }
					 else if(manager.pos[row][col] == C.DISCHARGE_RAW_ANIMATION)
					 {
						 drawRawDischargeAnimation(row,col);
					 }
					 else if(manager.pos[row][col] == C.DISCHARGE_COLUMN_ANIMATION)
					 {
						 drawColumnDischargeAnimation(row,col);
					 }
					 
					 else if(manager.pos[row][col] >= C.ANI1 && manager.pos[row][col] <= C.ANI5){
						 drawAnimation(row,col);	 
					 }
				
				}
			}
		}	
	}
	private void drawCoin(int row,int col){
		if(row == 0)
		{			
			Message msg = new Message();
	        msg.what=8;
	        // arg1 carries the coin index to the UI.
	        msg.arg1 = manager.pos[row][col] - C.COIN;
	        Act_Easy.gameHandler.sendMessage(msg);
			
			// The coin index is pos minus C.COIN and must fall in 0..4 to index coin_reached and
			// coin_sprite. Reaching row 0 tells the UI, marks the coin and clears the cell in the
			// same frame.
			manager.coin_reached[manager.pos[row][col] - C.COIN] = true;	
			manager.pos[row][col] = C.NIL;
		}
		else
		{
			// Coins above row 0 are just drawn, picking the sprite by the same coin index.
			TextureManager.coin_sprite[manager.pos[row][col] - C.COIN].setPosition(manager.x[col],manager.y[row]);	
			TextureManager.coin_sprite[manager.pos[row][col] - C.COIN].draw(batch);
		}
	}
	private void drawColorBomb(int row,int col){
		TextureManager.color_bomb_sprite[manager.color_counter[row][col]].setPosition(manager.x[col],manager.y[row]);
		TextureManager.color_bomb_sprite[manager.color_counter[row][col]].draw(batch);
		// Two steps per frame: from 0 the reminder hits exactly 40 after 20 frames, then resets.
		manager.color_reminder[row][col]++;		
		manager.color_reminder[row][col]++;		
		if(manager.color_reminder[row][col] == COLOR_BOMB_SPEED)
		{
			manager.color_counter[row][col]++;
			manager.color_reminder[row][col] = 0;
		}
		// The frame index cycles 0..4; it reaches 5 only briefly before wrapping, so index 5 is
		// never drawn.
		if(manager.color_counter[row][col] == 5)
		{
			manager.color_counter[row][col] = 0;
		}
	}

	private void draw_flyCoin(int m){
		// Draws coin m at point step[m] of its precomputed path; after speed_to_move frames the
		// path restarts and the coin is marked reached.
		TextureManager.coin_sprite[m].setPosition(speedX[m][step[m]], speedY[m][step[m]]);
		TextureManager.coin_sprite[m].draw(batch);
		
		step[m]++;		
		if(step[m] >= speed_to_move){
			step[m] = 0;
			manager.coin_reached[m] = true;
		}
	}
	
	private void drawAnimation(int row,int col)
	{   
		manager.Animation_delay_Counter[row][col]++;
				
		// Fades the clearing animation: the sprite is picked by pos minus C.NIL and drawn with
		// alpha color_value.
		if(manager.Animation_Counter[row][col] <= 11)
		{
			TextureManager.fruit_animation_sprite[manager.pos[row][col] - C.NIL].setPosition(manager.x[col],manager.y[row]);
			TextureManager.fruit_animation_sprite[manager.pos[row][col] - C.NIL].draw(batch, manager.color_value[row][col]);
		}
		
		// A frame advances every third call; each advance lowers alpha by 0.08, so eleven advances
		// take 0.88 off.
		if(manager.Animation_delay_Counter[row][col] > 2)
		{
			manager.Animation_Counter[row][col]++;
			manager.Animation_delay_Counter[row][col] = 0;
			manager.color_value[row][col] -= 0.08;
		}
		
		if(manager.Animation_Counter[row][col] >= 11)
		{
			// Alpha goes back to 1 so the next piece in this cell draws opaque.
			manager.color_value[row][col] = 1;
			// shift the column down and fill the top cell with a new cube
			for(int m= row; m < C.RAWS-1; m++)
			{
				if(manager.pos[m+1][col] != C.NIL && manager.pos[m+1][col] != C.BLAST9_ANIMATION)
				{
					manager.pos[m][col] = manager.pos[m+1][col];
				}
				else if( m <=(C.RAWS-3))
				{
					manager.pos[m][col] = manager.pos[m+2][col];
					manager.pos[m+2][col] = C.NIL;
					manager.Animation_Counter[m+2][col] = 11; 
				}
			}
			manager.newCube(C.RAWS-1,col);
		}
	}
			
	/**
	 * Splits the straight path into speed_to_move equal steps; moving from x 0 to 400 gives steps
	 * of 10, so points 0, 10, ..., 390 with the last one a step short of the destination.
	 */
	public void AnimationHandler(float currentX,float currentY,float DestX,float DestY,int coin){
			
			float difX = (DestX - currentX)/speed_to_move;
			float difY = (DestY - currentY)/speed_to_move;
			speedX[coin][0] = currentX;
			speedY[coin][0] = currentY;
			
			for (int n=1; n< speed_to_move; n++)
			{
				speedX[coin][n] = speedX[coin][n-1] + difX;
				speedY[coin][n] = speedY[coin][n-1] + difY;
			}
		}
	
	public void drawBombAnimation(int row,int col)
	{
		// The explosion sprite is centred on the cell by subtracting half its size and adding half
		// the cell texture size.
		TextureManager.bomb_animation_sprite[manager.Ba_Counter1[row][col]].setPosition(manager.x[col]- TextureManager.bomb_animation_sprite[manager.Ba_Counter1[row][col]].getWidth()/2+TextureManager.texWidth/2,manager.y[row]- TextureManager.bomb_animation_sprite[manager.Ba_Counter1[row][col]].getHeight()/2+TextureManager.texHeight/2);
		TextureManager.bomb_animation_sprite[manager.Ba_Counter1[row][col]].draw(batch);
		
		manager.Animation_delay_Counter[row][col]++;
		// A new explosion frame every second call.
		if(manager.Animation_delay_Counter[row][col] > 1)
		{
			manager.Ba_Counter1[row][col]++;
			manager.Animation_delay_Counter[row][col] = 0;
		}
		
		// After 8 frames the cell is emptied and its Animation_Counter is set to 10.
		if(manager.Ba_Counter1[row][col] >= 8)
		{
			manager.Ba_Counter1[row][col] = 0;
			manager.pos[row][col] = C.NIL;
			manager.Animation_Counter[row][col] = 10;
		}
	}

private void drawColumnDischargeAnimation(int row,int col)
	{
		manager.Animation_delay_Counter[row][col]++;
		
		// Same flow as drawAnimation but twice as fast, with no fade; the vertical bolt is drawn
		// from the bottom margin at this column, frame index up to 11.
		if(manager.Animation_Counter[row][col] <= 11)
		{
			TextureManager.VThunder_animation_sprite[manager.Animation_Counter[row][col]].setPosition(manager.x[col],TextureManager.bottomMargin);
			TextureManager.VThunder_animation_sprite[manager.Animation_Counter[row][col]].draw(batch);
		}
		
		if(manager.Animation_delay_Counter[row][col] > 1)
		{
			manager.Animation_Counter[row][col]++;
			manager.Animation_delay_Counter[row][col] = 0;
		}
		
		if(manager.Animation_Counter[row][col] >= 11)
		{
			// When the bolt finishes, this column shifts down with the same skip rule as
			// drawAnimation and gets a new top cell.
			for(int m= row; m < C.RAWS-1; m++)
			{
				if(manager.pos[m+1][col] != C.NIL && manager.pos[m+1][col] != C.BLAST9_ANIMATION)
				{
					manager.pos[m][col] = manager.pos[m+1][col];
				}
				else if(m<=(C.RAWS-3))
				{
					manager.pos[m][col] = manager.pos[m+2][col];
					manager.pos[m+2][col] = C.NIL;
					manager.Animation_Counter[m+2][col] = 11; 
				}
			}
			manager.newCube(C.RAWS-1,col);
		}
	}
	
	private void drawRawDischargeAnimation(int row,int col)
	{
		manager.Animation_delay_Counter[row][col]++;
		
		// Horizontal bolt drawn from the left margin along this row; timing and column refill
		// match the column discharge.
		if(manager.Animation_Counter[row][col] <= 11)
		{
			TextureManager.HThunder_animation_sprite[manager.Animation_Counter[row][col]].setPosition(TextureManager.leftMargin,manager.y[row]);
			TextureManager.HThunder_animation_sprite[manager.Animation_Counter[row][col]].draw(batch);
		}
		
		if(manager.Animation_delay_Counter[row][col] > 1)
		{
			manager.Animation_Counter[row][col]++;
			manager.Animation_delay_Counter[row][col] = 0;
		}
		
		if(manager.Animation_Counter[row][col] >= 11)
		{
			for(int m= row; m < C.RAWS-1; m++)
			{
				if(manager.pos[m+1][col] != C.NIL && manager.pos[m+1][col] != C.BLAST9_ANIMATION)
				{
					manager.pos[m][col] = manager.pos[m+1][col];
				}
				else if(m<=(C.RAWS-3))
				{
					manager.pos[m][col] = manager.pos[m+2][col];
					manager.pos[m+2][col] = C.NIL;
					manager.Animation_Counter[m+2][col] = 11; 
				}
			}
			manager.newCube(C.RAWS-1,col);
		}
	}
	
	/**
	 * Scales a height given for a 720-high design to this screen; at 1440 pixels high, 55 becomes
	 * 110.
	 */
	public static int getHeight(float d)
	{
		return (int) ((d * screenHeight) / 720.0f);
	}	
	
	/**
	 * Scales a width given for a 1196-wide design; the int cast truncates, so small inputs on
	 * narrow screens can become 0.
	 */
	public static int getWidth(float d)
	{
		return (int) ((d * screenWidth) / 1196.0f);
	}
}
