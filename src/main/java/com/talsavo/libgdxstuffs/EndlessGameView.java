/*
 * Runs a libGDX board of fruit tiles inside an Android activity. create measures the screen,
 * builds the camera and textures, and starts a round through reload. render then redraws the
 * background, the cell backgrounds and each cell's piece every frame, and touchUp passes released
 * touches, in world coordinates, to the EndlessArrayManager. Board state lives in that manager's
 * pos grid and per-cell counters, which the draw helpers both read and advance, so animation
 * progress and column collapse happen as a side effect of drawing. touch_lock, mid_screen and
 * tManager are static and so shared with other classes.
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
import com.talsavo.vegcrush.Act_Champ;

import java.util.Random;

public class EndlessGameView extends AndroidApplication implements ApplicationListener, InputProcessor {

    private SpriteBatch batch;
    public EndlessArrayManager manager;
    /**
     * Screen size is captured in create. getWidth and getHeight scale against it, so they give 0
     * until create has run.
     */
    static float w,h;
    private OrthographicCamera camera;
    TextureManager tm;
    float y;
    public static TimeManager tManager;
    Random rand;

    /**
     * Threshold for color_reminder, which rises by 2 per drawn frame, so 40 means the bomb's
     * colour frame changes every 20 frames.
     */
    int COLOR_BOMB_SPEED = 40;
    int HintCounter = 0;
    /**
     * X_plus and Y_plus are 5% of the tile texture size. X_plus shifts each cell background left
     * of its piece in drawBasic.
     */
    int X_plus=0,Y_plus=0,counter=0,d=0,level=1,leftMargin;
    public long score = 0;
    public static boolean touch_lock;
    int speed_to_move = 40;
    /**
     * One precomputed path of speed_to_move points for each of 5 slots, filled by
     * AnimationHandler.
     */
    float[][] speedX = new float[5][speed_to_move], speedY = new float[5][speed_to_move];
    int[] step = new int[5];
    Vector3 touchPos = new Vector3();
    public static boolean mid_screen;
    float x[] = new float[5];

    public EndlessGameView() {
    }

    @Override
    public void create() {
        System.out.println("OnCreate Called");
        rand = new Random();
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        // All five slots start at the same x, and reload then spaces slots 1 to 4 to the right. On
        // a 1196-wide screen this is 1196 - 470 = 726.
        x[0] = x [1] = x[2] = x[3] = x[4] = w-getWidth(470);
        y = h-getHeight(55);

        System.out.println("Width="+w+"Height="+h);
        camera = new OrthographicCamera(w, h);
        camera.setToOrtho(false, w, h);
        tm = new TextureManager(w, h);
        tm.create_sprite();
        X_plus = (int)(tm.texWidth*0.05);
        Y_plus = (int)(tm.texHeight*0.05);
        // reload reads tm.fruit_sprite, so the TextureManager must be created first.
        reload();
        batch = new SpriteBatch();
        Message msg = new Message();
        msg.what = 7;
        Act_Champ.gameHandler.sendMessage(msg);
        // Input is registered last, so touchUp cannot reach the manager before reload has built
        // it.
        Gdx.input.setInputProcessor(this);
    }


    public void pause_time(){
        // Before any reload, tManager is null and pausing does nothing, leaving mid_screen
        // unchanged.
        if(tManager!=null){
            tManager.pause();
            mid_screen = true;
        }
    }

    public void resume_time(){
        if(tManager!=null){
            mid_screen = false;
            tManager.resume();
        }
    }

    /**
     * Starts a round from the saved state with a new TimeManager and board. Play is one level
     * above the stored level and gets 5 extra time units per level, so a stored 2 gives level 3
     * and adds 15 to total.
     */
    public void reload() {
        d=0;
        level = PreferenceManager.getLevel()+1;
        score = PreferenceManager.getScore();
        mid_screen = false;
        tManager = new TimeManager();
        this.manager = new EndlessArrayManager();
        touch_lock = false;
        tManager.total += (5*level);
        manager.totalScore = score;
        // C.FRUITS is set before it is copied to the manager and used as the loop bound below.
        C.FRUITS=5;
        manager.no_of_fruits  = C.FRUITS;
        // Board layout is computed from the screen size truncated to whole pixels.
        manager.Calculate((int)w, (int)h);
        Message msg = new Message();
        msg.what = 9;
        Act_Champ.gameHandler.sendMessage(msg);
        float fruit_width = tm.fruit_sprite[0].getWidth();
        for(int i=0;i<C.FRUITS;i++){
            // Each slot sits one fruit width plus 10 reference pixels after the previous one. With
            // w = 1196 and a fruit 80 wide, x[1] = x[0] + 90.
            if(i>0)x[i] = x[i-1] + fruit_width + getWidth(10);
            step[i] = 0;
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        tm.texture.dispose();
    }

    @Override
    public void render() {
        // The white clear is followed by the background sprite, cell backgrounds, then pieces, so
        // later layers draw on top.
        Gdx.gl.glClearColor(1f, 1f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        tm.sprite.draw(batch);
        drawBasic();
        drawScreen();
        // counter counts frames and wraps at 20, so the total score is posted once every 20
        // frames.
        counter++;
        if(counter==20){
            counter = 0;
            Message msg = new Message();
            msg.what = 2;
            msg.obj = manager.totalScore;
            Act_Champ.gameHandler.sendMessage(msg);
        }
        batch.end();
    }

    private void drawBasic(){
        for(int rows=C.RAWS-1;rows>=0;rows--){
            for(int cols=C.COLUMNS-1;cols>=0;cols--){
                tm.fruit_bg.setPosition(manager.x[cols]-X_plus,manager.y[rows]);
                tm.fruit_bg.draw(batch);
            }
        }
    }

    private void drawScreen(){
        for(int rows=C.RAWS-1;rows>=0;rows--){
            for(int cols=C.COLUMNS-1;cols>=0;cols--){
                // Codes from STRAWBERRY to ORANGE index fruit_sprite directly. The other codes
                // below pick special sprites or animations, and any code matching none of them
                // draws nothing.
                if(manager.pos[rows][cols]>=C.STRAWBERRY && manager.pos[rows][cols]<=C.ORANGE){
                    tm.fruit_sprite[manager.pos[rows][cols]].setPosition(manager.x[cols],manager.y[rows]);
                    tm.fruit_sprite[manager.pos[rows][cols]].draw(batch);
                }else if(manager.pos[rows][cols]==C.COLORBOMB){
                    // A cell showing a static bomb keeps its delay counter at zero.
                    manager.Animation_delay_Counter[rows][cols]=0;
                    drawColorBomb(rows, cols);
                }else if(manager.pos[rows][cols]==C.BLAST9){
                    manager.Animation_delay_Counter[rows][cols]=0;
                    tm.bomb_sprite.setPosition(manager.x[cols],manager.y[rows]);
                    tm.bomb_sprite.draw(batch);
                }else if(manager.pos[rows][cols]==C.THUNDER){
                    tm.thunder_sprite .setPosition(manager.x[cols],manager.y[rows]);
                    tm.thunder_sprite .draw(batch);
                }else if(manager.pos[rows][cols]==C.HCONNECTOR){
                    tm.HConnector_sprite .setPosition(manager.x[cols],manager.y[rows]);
                    tm.HConnector_sprite .draw(batch);
                }else if(manager.pos[rows][cols]==C.VCONNECTOR){
                    tm.VConnector_sprite .setPosition(manager.x[cols],manager.y[rows]);
                    tm.VConnector_sprite .draw(batch);
                }else if(manager.pos[rows][cols]==C.BLAST9_ANIMATION){
                    drawBombAnimation(rows,cols);
                }
                else if(manager.pos[rows][cols]==C.DISCHARGE_RAW_ANIMATION){
                    drawRawDischargeAnimation(rows,cols);
                }else if(manager.pos[rows][cols]==C.DISCHARGE_COLUMN_ANIMATION){
                    drawColumnDischargeAnimation(rows,cols);
                }else if(manager.pos[rows][cols]>=C.ANI1 && manager.pos[rows][cols]<=C.ANI5){
                    drawAnimation(rows,cols);
                }
            }
        }
    }

    /**
     * Cycles a colour bomb through color_bomb_sprite frames 0 to 4. color_counter picks the frame
     * and color_reminder counts ticks.
     */
    private void drawColorBomb(int rows,int cols){
        tm.color_bomb_sprite[manager.color_counter[rows][cols]].setPosition(manager.x[cols], manager.y[rows]);
        tm.color_bomb_sprite[manager.color_counter[rows][cols]].draw(batch);
        manager.color_reminder[rows][cols]++;manager.color_reminder[rows][cols]++;
        // The equality test works because color_reminder starts at 0 and rises in steps of 2, so
        // it hits 40 exactly after 20 frames.
        if(manager.color_reminder[rows][cols]==COLOR_BOMB_SPEED){manager.color_counter[rows][cols]++;manager.color_reminder[rows][cols]=0;}
        // The frame index wraps from 5 back to 0, so only frames 0 to 4 are drawn.
        if (manager.color_counter[rows][cols] == 5) {
            manager.color_counter[rows][cols]=0;
        }
    }

    /**
     * Plays a fading clear animation. The sprite index is the cell's code minus C.NIL, and its
     * alpha comes from color_value.
     */
    private void drawAnimation(int rows,int cols){
        manager.Animation_delay_Counter[rows][cols]++;
        if(manager.Animation_Counter[rows][cols]<=11){
            tm.fruit_animation_sprite[manager.pos[rows][cols]-C.NIL].setPosition(manager.x[cols],manager.y[rows]);
            tm.fruit_animation_sprite[manager.pos[rows][cols]-C.NIL].draw(batch,manager.color_value[rows][cols]);
        }
        // The step advances every third call and alpha drops by 0.08 each step, so after 11 steps
        // alpha is about 1 - 0.88 = 0.12.
        if(manager.Animation_delay_Counter[rows][cols]>2){
            manager.Animation_Counter[rows][cols]++;
            manager.Animation_delay_Counter[rows][cols] = 0;
            manager.color_value[rows][cols] -= 0.08;
        }
        // After 11 steps, alpha is reset and the column from this row upward shifts down one cell,
        // then newCube refills the top row.
        if(manager.Animation_Counter[rows][cols]>=11){
            manager.color_value[rows][cols] = 1;
            for(int j=rows;j<C.RAWS-1;j++){
                // If the cell above is empty or still exploding, the cell two above is pulled down
                // instead, that source is emptied, and its counter is set to 11.
                if(manager.pos[j+1][cols]==C.NIL || manager.pos[j+1][cols]==C.BLAST9_ANIMATION){
                    // j <= RAWS-3 keeps j+2 inside the grid.
                    if(j<=C.RAWS-3){
                        manager.pos[j][cols] = manager.pos[j + 2][cols];
                        manager.pos[j + 2][cols] = C.NIL;
                        manager.Animation_Counter[j + 2][cols] = 11;
                    }
                }else{
                    manager.pos[j][cols] = manager.pos[j+1][cols];
                }
            }
            manager.newCube(C.RAWS-1,cols);
        }
    }

    /**
     * Plays the explosion frames centred on the cell. The sprite is moved back by half its own
     * size and forward by half a tile, so a larger frame stays centred. Frames advance every
     * second call, and after frames 0 to 7 the cell becomes NIL with Animation_Counter set to 10.
     */
    public void drawBombAnimation(int rows,int cols){
        tm.bomb_animation_sprite[manager.Ba_Counter1[rows][cols]].setPosition(manager.x[cols] - tm.bomb_animation_sprite[manager.Ba_Counter1[rows][cols]].getWidth()/2 + tm.texWidth/2, manager.y[rows] - tm.bomb_animation_sprite[manager.Ba_Counter1[rows][cols]].getHeight()/2 + tm.texHeight/2);
        tm.bomb_animation_sprite[manager.Ba_Counter1[rows][cols]].draw(batch);
        manager.Animation_delay_Counter[rows][cols]++;
        if(manager.Animation_delay_Counter[rows][cols] > 1){
            manager.Ba_Counter1[rows][cols]++;
            manager.Animation_delay_Counter[rows][cols] = 0;
        }
        if (manager.Ba_Counter1[rows][cols] >= 8) {
            manager.Ba_Counter1[rows][cols] = 0;
            manager.pos[rows][cols] = C.NIL;
            manager.Animation_Counter[rows][cols] = 10;
        }
    }

    /**
     * Draws a vertical discharge strip in this column, starting at tm.bottomMargin. The frame
     * advances every second call and the frame index reaches 11, so VThunder_animation_sprite
     * needs at least 12 entries. At 11 the column collapses exactly as in drawAnimation.
     */
    private void drawColumnDischargeAnimation(int rows,int cols){
        manager.Animation_delay_Counter[rows][cols]++;
        if(manager.Animation_Counter[rows][cols]<=11){
            tm.VThunder_animation_sprite[manager.Animation_Counter[rows][cols]].setPosition(manager.x[cols],tm.bottomMargin);
            tm.VThunder_animation_sprite[manager.Animation_Counter[rows][cols]].draw(batch);
        }
        if(manager.Animation_delay_Counter[rows][cols]>1){
            manager.Animation_Counter[rows][cols]++;
            manager.Animation_delay_Counter[rows][cols] = 0;
        }
        if(manager.Animation_Counter[rows][cols]>=11){
            for(int j=rows;j<C.RAWS-1;j++){
                if(manager.pos[j+1][cols]==C.NIL || manager.pos[j+1][cols]==C.BLAST9_ANIMATION){
                    if(j<=C.RAWS-3){
                        manager.pos[j][cols] = manager.pos[j + 2][cols];
                        manager.pos[j + 2][cols] = C.NIL;
                        manager.Animation_Counter[j + 2][cols] = 11;
                    }
                }else{
                    manager.pos[j][cols] = manager.pos[j+1][cols];
                }
            }
            manager.newCube(C.RAWS-1,cols);
        }
    }

    /**
     * Same steps as the column version, but draws a horizontal strip along this row starting at
     * tm.leftMargin, indexing HThunder_animation_sprite.
     */
    private void drawRawDischargeAnimation(int rows,int cols){
        manager.Animation_delay_Counter[rows][cols]++;
        if(manager.Animation_Counter[rows][cols]<=11){
            tm.HThunder_animation_sprite[manager.Animation_Counter[rows][cols]].setPosition(tm.leftMargin,manager.y[rows]);
            tm.HThunder_animation_sprite[manager.Animation_Counter[rows][cols]].draw(batch);
        }
        if(manager.Animation_delay_Counter[rows][cols]>1){
            manager.Animation_Counter[rows][cols]++;
            manager.Animation_delay_Counter[rows][cols] = 0;
        }
        if (manager.Animation_Counter[rows][cols] >= 11) {
            for (int j = rows; j < C.RAWS - 1; j++) {
                if (manager.pos[j + 1][cols] == C.NIL || manager.pos[j + 1][cols] == C.BLAST9_ANIMATION) {
                    if (j <= C.RAWS - 3) {
                        manager.pos[j][cols] = manager.pos[j + 2][cols];
                        manager.pos[j + 2][cols] = C.NIL;
                        manager.Animation_Counter[j + 2][cols] = 11;
                    }
                } else {
                    manager.pos[j][cols] = manager.pos[j + 1][cols];
                }
            }
            manager.newCube(C.RAWS - 1, cols);
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // On resume, only the background and cell backgrounds are drawn, with no pieces.
        batch.begin();
        tm.sprite.draw(batch);
        drawBasic();
        batch.end();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releases are ignored while touch_lock is set. A handled release resets HintCounter.
        if(!touch_lock){
            HintCounter = 0;
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            // unproject turns y-down screen pixels into the camera's y-up world coordinates, which
            // manager.x and manager.y use.
            camera.unproject(touchPos);
            manager.handleTouch(touchPos.x, touchPos.y);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * Scales a height given for a 720-high reference screen, truncating. With h = 1080,
     * getHeight(55) = 82.5, which becomes 82.
     */
    public static int getHeight(float num){
        return (int)((num*h)/720);
    }

    /**
     * Scales a width given for a 1196-wide reference screen. With w = 2392, getWidth(470) = 940.
     */
    public static int getWidth(float num){
        return (int)((num*w)/1196);
    }

    /**
     * Fills slot count (0 to 4) with a straight path from (x1,y1) in equal steps of
     * 1/speed_to_move of the distance. The last stored point is x1 + 39 steps, so with x1 = 0 and
     * x2 = 400 the entries run 0, 10, ..., 390.
     */
    public void AnimationHandler(float x1,float y1,float x2,float y2,int count){
        float x_add = (x2-x1)/speed_to_move, y_add = (y2-y1)/speed_to_move;
        speedX[count][0] = x1;
        speedY[count][0] = y1;
        for(int count2=1;count2<speed_to_move;count2++){
            speedX[count][count2] = speedX[count][count2-1] + x_add;
            speedY[count][count2] = speedY[count][count2-1] + y_add;
        }
    }
}
