/*
 * Keeps the state of a fruit-matching board and turns touches into cleared cells, score and coins.
 * Calculate must run first: it seeds the random source, resets the counters, computes the pixel
 * edges of each cell and fills pos with random fruits and rare powers. handleTouch maps a touch to
 * a cell; a fruit starts a group match in destroy, while any other cell goes to handle_power.
 * handle_power dispatches to the blast, thunder, colour bomb and connector routines, and these
 * call handle_power again, so powers can chain. A cleared fruit is not removed: C.NIL is added to
 * its code and its animation counters are reset. Each cleared fruit adds 25 to totalScore and
 * lowers its kind's counter.
 */
package com.talsavo.libgdxstuffs;

import java.util.Random;

public class ClassicArrayManager {
    int eggSize;
    /**
     * Reset to 0 on every cell that is cleared or fired, so the animation for that cell restarts.
     */
    int [][] Animation_Counter = new int [30][30];
    int [][] Animation_delay_Counter = new int [30][30];
    int [][] Ba_Counter = new int [30][30];
    int [][] Ba_Counter1 = new int [30][30];
    int [][] Ele_Counter = new int [30][30];
    int height;
    int rowIndex;
    int columnIndex;
    /**
     * Starting value of every fruitCounter entry; this many fruits of a kind must be cleared
     * before its coin appears.
     */
    int TargetFruits = 45;
    int X_plus=0;
    int Y_plus=0;
    int [] coin_animationCounter = new int[5];
    boolean [] coin_introduced = new boolean[5];
    boolean [] coin_passed = new boolean[5];
    boolean [] coin_reached = new boolean[5];
    int [][] color_counter = new int [30][30];
    int [][] color_reminder = new int [30][30];
    float [][] color_value = new float [30][30];
    /**
     * Fruits of each kind still to clear, indexed by fruit code; it is lowered on each clear and
     * checked in handleTouch.
     */
    int [] fruitCounter = new int[5];
    boolean minus_two_flag=false;
    int no_of_fruits = C.FRUITS;
    /**
     * Cell codes indexed [row][column]: fruits from C.STRAWBERRY to C.ORANGE, powers, animation
     * marks, coins (kind + C.COIN), and cleared fruits (fruit + C.NIL).
     */
    int [][] pos = new int [30][30];
    Random rand;
    int  pre_color = C.NIL;
    int [][] speed = new int [30][30];
    long totalScore = 0;
    int width;
    /**
     * Pixel edges of the columns (x) and rows (y); cell j spans x[j] to x[j+1], so the board uses
     * C.COLUMNS+1 and C.RAWS+1 entries.
     */
    int [] x = new int [30];
    int [] y = new int [30];
    private void Discharge_COLUMN(int a, int b) {

        // Marked before the column scan, so when the scan reaches this cell
        // handle_power ignores it and does not fire this power again.
        pos[a][b] = C.DISCHARGE_COLUMN_ANIMATION;

        EleColumn_Generate(a, b);
    }

    private void Discharge_RAW(int a, int b) {

        // Marked before the row scan, so the scan does not fire this power a second
        // time.
        pos[a][b] = C.DISCHARGE_RAW_ANIMATION;

        EleRaw_Generate(a, b);
    }
    /**
     * The order matters: rand must exist before setRaws fills the board, and TextureManager's
     * margins and sizes must already be set, because setRaws reads them.
     */
    public void Calculate(int w,int h)
    {
        this.width = w;
        this.height = h;
        rand = new Random();

        intializeArrays();
        setRaws();
        // Five percent of a tile's size, so a 80-pixel tile gives 4.
        X_plus=(int) (TextureManager.texWidth*0.05);
        Y_plus=(int) (TextureManager.texHeight*0.05);
    }
    /**
     * Clears every fruit in column b from row 0 upward. Each fruit is scored and marked as
     * cleared, and any other cell is handed to handle_power.
     */
    public void EleColumn_Generate(int a, int b) {

        int i;

        for (i = 0; i < C.RAWS; i++) {
            if (pos[i][b] >= C.STRAWBERRY && pos[i][b] <= C.ORANGE) {
                totalScore += 25;
                fruitCounter[pos[i][b]]--;
                pos[i][b] = pos[i][b] + C.NIL;
                Animation_Counter[i][b] = 0;
            } else {
                // A power met on the line fires too, which lets one thunder set off another; the
                // calling thunder's own cell is already marked, so it matches no case here.
                handle_power(i, b);
            }
        }

    }

    /**
     * Same scan as EleColumn_Generate, but across row a.
     */
    public void EleRaw_Generate(int a, int b) {

        int i;

        for (i = 0; i < C.COLUMNS; i++) {
            if (pos[a][i] >= C.STRAWBERRY && pos[a][i] <= C.ORANGE) {
                totalScore += 25;
                fruitCounter[pos[a][i]]--;
                pos[a][i] = pos[a][i] + C.NIL;
                Animation_Counter[a][i] = 0;
            } else {
                handle_power(a, i);
            }
        }
    }

    /**
     * Collects the touched cell and its orthogonally connected neighbours of the same code on the
     * Stack, then clears them only if there are three or more.
     */
    private void destroy(int a, int b) {


        Stack stk=new Stack();

        stk.push(a, b);
        // Seeds the stack with direct neighbours; the loop below then grows from each stacked
        // entry, including these.
        if (a > 0 && pos[a][b] == pos[a - 1][b]) stk.push(a - 1, b);
        if (a < C.RAWS - 1 && pos[a][b] == pos[a + 1][b]) stk.push(a + 1, b);
        if (b > 0 && pos[a][b] == pos[a][b - 1]) stk.push(a, b - 1);
        if (b < C.COLUMNS - 1 && pos[a][b] == pos[a][b + 1]) stk.push(a, b + 1);
        // Grow the group by pushing equal neighbours of every cell already on the stack
        for(int i=0;i<=stk.top;i++)
        {
            a=stk.x[i];
            b=stk.y[i];
            if(a==0){}
            else if(pos[a][b] == pos[a-1][b]){
                stk.push(a-1,b);
            }if(a==C.RAWS-1){}
            else if(pos[a][b] == pos[a+1][b]){
                stk.push(a+1,b);
            }if(b==C.COLUMNS-1){}
            else if(pos[a][b] == pos[a][b+1]){
                stk.push(a,b+1);
            }
            if(b==0){}
            else if(pos[a][b] == pos[a][b-1]){
                stk.push(a,b-1);
            }}


        // At least three cells are needed for a match
        if (stk.top >= 2) {
            // stk.top is the last index, so 10 means 11 entries, which gets the longer-chain
            // sound.
            if (stk.top >= 10) {
                Music_Manager.play_longest_chain();
            } else
                Music_Manager.play_crash();

            minus_two_flag=false;
            // The whole group shares the first cell's code, so that kind's counter drops by the
            // group size, e.g. 4 for stk.top 3.
            fruitCounter[pos[stk.x[0]][stk.y[0]]] -= stk.top + 1;
            for (int i = 0; i <= stk.top; i++) {
                Animation_Counter[stk.x[i]][stk.y[i]] = 0;
                color_value[stk.x[i]][stk.y[i]] = 1;
                Animation_delay_Counter[stk.x[i]][stk.y[i]]=0;
                if (pos[stk.x[i]][stk.y[i]] >= C.STRAWBERRY && pos[stk.x[i]][stk.y[i]] <= C.ORANGE) {
                    totalScore += 25;
                    // Only entries that are still a plain fruit are scored and marked here.
                    pos[stk.x[i]][stk.y[i]] += C.NIL;

                }
            }

            return;
        }

        // Fewer than three entries clears nothing and only plays the no-match sound.
        Music_Manager.play_un_match();

    }

    /**
     * Clears the bomb cell, then marks every cell on the board holding one randomly chosen fruit
     * kind, adding 25 for each.
     */
    private void destroyAllOfSameColor(int a, int b) {
        pos[a][b] = C.NIL;
        int i, j,
                colorByRandom = rand.nextInt(no_of_fruits);
        // The counter is raised once here and then lowered once per cleared cell, so with 6
        // matches it drops by 5 in total.
        fruitCounter[colorByRandom]++;
        for (i = 0; i < C.RAWS; i++) {
            for (j = 0; j < C.COLUMNS; j++) {
                // Every cell's animation counter is reset, not just the matched ones.
                Animation_Counter[i][j] = 0;
                if (pos[i][j] == colorByRandom) {
                    fruitCounter[colorByRandom]--;
                    pos[i][j] += C.NIL;
                    totalScore += 25;
                }
            }
        }
        color_counter[a][b] = 0;
    }

    /**
     * Returns the column whose edges strictly enclose f, or -1. With x = 10, 60, 110, a touch at
     * 75 gives 1, while 60 itself gives -1 because it lies on an edge.
     */
    public int findTouchedColumn(float f) {
        int j;
        for (j = 0; j <= C.COLUMNS; j++) {
            if (f > x[j] && f < x[j + 1]) return j;
        }

        return -1;
    }

    /**
     * Same search over the row edges in y, trying only the C.RAWS board rows.
     */
    public int findTouchedRaw(float y1) {
        int i;
        for (i = 0; i < C.RAWS; i++) {
            if (y1 > y[i] && y1 < y[i + 1]) return i;
        }

        return -1;
    }

    /**
     * Fires the power stored at (a, b); any code that matches no case, such as a mark or a coin,
     * leaves the board unchanged.
     */
    private void handle_power(int a, int b) {
        switch (pos[a][b]) {
            case C.BLAST9:
                Music_Manager.play_bomb_blast();
                Animation_delay_Counter[a][b]=0;
                Ba_Counter1[a][b]=0;
                Blast9(a,b);
                break;
            case C.THUNDER:
                Music_Manager.play_row();
                Animation_Counter[a][b] = 0;
                Animation_delay_Counter[a][b]=0;
                int Randdom = rand.nextInt(2);
                if (Randdom == 0) Discharge_COLUMN(a, b);
                else Discharge_RAW(a, b);
                break;
            case C.COLORBOMB:
                Music_Manager.play_colorbomb();
                destroyAllOfSameColor(a, b);
                break;
            // HCONNECTOR clears the left and right neighbours through VerticalDestroyer, and
            // VCONNECTOR clears the cells above and below through HorizontalDestroyer.
            case C.HCONNECTOR:
                Music_Manager.play_connector();
                VerticalDestroyer(a,b);
                break;
            case C.VCONNECTOR:
                Music_Manager.play_connector();
                HorizontalDestroyer(a,b);
                break;
        }
    }

    /**
     * Resets all per-cell counters over the full 30 by 30 arrays, whatever the board size, and
     * gives each of the 5 fruit kinds a fresh target and no coin.
     */
    private void intializeArrays() {
        int i,j;
        for (i = 0; i < 30; i++) {
            for (j = 0; j < 30; j++) {
                x[i] = C.EMPTY;
                y[j] = C.EMPTY;
                Animation_Counter[i][j] = 0;
                Animation_delay_Counter[i][j] = 0;
                Ele_Counter[i][j] = 0;
                Ba_Counter[i][j] = 0;
                speed[i][j]=0;
                Ba_Counter1[i][j]=0;
                color_counter[i][j]=0;
                color_value[i][j]=1;
            }
        }
        for (i = 0; i < 5; i++) {
            coin_introduced[i] = false;
            coin_reached[i] = false;
            coin_passed[i] = false;
            fruitCounter[i] = TargetFruits;
            coin_animationCounter[i] = 0;
        }

    }

    public void introduce(int i) {
        // Any column may be chosen. Row C.RAWS-1 is the top
        // row because y grows with the row index. The draw repeats while that cell holds a power,
        // a mark or a coin.
        int j = rand.nextInt(C.COLUMNS);
        while (pos[C.RAWS - 1][j] > C.ORANGE) j = rand.nextInt(C.COLUMNS);
        // The coin code keeps the fruit kind i, so the cell shows which kind earned it.
        pos[C.RAWS - 1][j] = (i + C.COIN);

    }

    public void newCube(int a, int b) {

        pos[a][b] = rand.nextInt(no_of_fruits);
        // A fruit is drawn first and is replaced by power 5 to 9 only when the roll lands on that
        // value. With a ratio of 150 that gives 5 in 150 powers.
        switch (rand.nextInt(C.POWERRATIO)) {
            case C.BLAST9:
                // A fresh bomb starts with its counter at zero.
                Ba_Counter1[a][b] = 0;
                pos[a][b]=C.BLAST9;
                break;
            case C.THUNDER:
                pos[a][b]=C.THUNDER;
                break;
            case C.COLORBOMB:
                pos[a][b]=C.COLORBOMB;
                break;
            case C.HCONNECTOR:
                pos[a][b]=C.HCONNECTOR;
                break;
            case C.VCONNECTOR:
                pos[a][b]=C.VCONNECTOR;
                break;
        }


    }

    private void Blast9(int a, int b) {
        // Marking the centre first keeps handle_power from firing this bomb again inside the
        // scan below. At corner (0,0) the clamped area is rows 0 to 1 and columns 0 to 1.
        pos[a][b]=C.BLAST9_ANIMATION;
        // l to n and m to o bound the 3 by 3 area around the bomb, clamped to the board edges.
        int l=a-1,m=b-1,n=a+1,o=b+1,i,j;
        if(l<0)l=0;
        if(m<0)m=0;
        if(n>C.RAWS-1)n=C.RAWS-1;
        if(o>C.COLUMNS-1)o=C.COLUMNS-1;
        for (i=l;i<=n;i++)
        {
            for (j=m;j<=o;j++)
            {
                // A power inside the area fires first; the fruit test that follows reads the cell
                // again, after that power may have changed it.
                if(pos[i][j]>C.ORANGE)
                    handle_power(i,j);
                if(pos[i][j] >= C.STRAWBERRY && pos[i][j] <= C.ORANGE){
                    totalScore += 25;
                    fruitCounter[pos[i][j]]--;

                    pos[i][j] = pos[i][j] + C.NIL;
                    Animation_Counter[i][j] = 0;
                }
            }
        }
    }

    /**
     * Clears its own cell to C.NIL first, so a chain reaching it does not fire it again. Then, for
     * the cells directly above and below, it starts a group match on a fruit or fires anything
     * else.
     */
    public void HorizontalDestroyer(int a, int b)
    {
        System.out.println("Hdestoyer called");
        Animation_Counter[a][b] = 0;
        pos[a][b] = C.NIL;
        if(a==0)
        {}
        else {
            if (pos[a-1][b] >= C.STRAWBERRY && pos[a-1][b] <= C.ORANGE) {
                destroy(a-1,b);
            }
            else {
                handle_power(a-1,b);
            }
        }
            if(a==C.RAWS-1)
            {}
            else if (pos[a+1][b] >= C.STRAWBERRY && pos[a+1][b] <= C.ORANGE) {
                destroy(a+1,b);
            }
            else {
                handle_power(a+1,b);
            }
    }
    /**
     * Same as HorizontalDestroyer, but for the left and right neighbours in row a.
     */
    public void VerticalDestroyer(int a, int b)
    {
        System.out.println("Vdestoyer called");
        Animation_Counter[a][b] = 0;
        pos[a][b] = C.NIL;
        if(b==0)
        {}
        else if (pos[a][b-1] >= C.STRAWBERRY && pos[a][b-1] <= C.ORANGE) {
            destroy(a,b-1);
        }
        else {
            handle_power(a,b-1);
        }
        if(b==C.COLUMNS-1)
        {}
        else if (pos[a][b+1] >= C.STRAWBERRY && pos[a][b+1] <= C.ORANGE) {
            destroy(a,b+1);
        }
        else {
            handle_power(a,b+1);
        }
    }


    /**
     * Fills cells with a random fruit and replaces it with a power on the rare matching roll. Both
     * bounds are inclusive, so one extra row and one extra column past the board also get values.
     */
    private void setPositions() {
        int i;
        for (i = 0; i <= C.RAWS; i++) {
            for (int j = 0; j <= C.COLUMNS; j++) {

                pos[i][j]=rand.nextInt(no_of_fruits);
                switch (rand.nextInt(C.POWERRATIO)) {
                    case C.BLAST9:
                        Ba_Counter1[i][j] = 0;
                        pos[i][j]=C.BLAST9;
                        break;
                    case C.THUNDER:
                        pos[i][j]=C.THUNDER;
                        break;
                    case C.COLORBOMB:
                        pos[i][j]=C.COLORBOMB;
                        break;
                    case C.HCONNECTOR:
                        pos[i][j]=C.HCONNECTOR;
                        break;
                    case C.VCONNECTOR:
                        pos[i][j]=C.VCONNECTOR;
                        break;
            }

                    }
        }
    }

    /**
     * Edge k is the margin plus k tile sizes, so a margin of 20 and a width of 64 give x[2] = 148.
     */
    private void setRaws() {
        int i;
        for (i = 0; i <= C.COLUMNS; i++) {

            x[i] = TextureManager.leftMargin + (TextureManager.texWidth * i);
        }
        for (i = 0; i <= C.RAWS; i++) {

            y[i] = TextureManager.bottomMargin + (TextureManager.texHeight * i);
        }
        // The board is first set to C.EMPTY and then overwritten by setPositions. The fields
        // rowIndex and columnIndex are left at C.RAWS and C.COLUMNS.
        for (rowIndex = 0; rowIndex < C.RAWS; rowIndex++) {

            for (columnIndex = 0; columnIndex < C.COLUMNS; columnIndex++) {
                pos[rowIndex][columnIndex] = C.EMPTY;
            }
        }
        setPositions();
    }
    public void handleTouch(float touchX, float touchY) {
        int i,j;
        i = -1 ;j=-1;
                // A touch outside the outer edges keeps i and j at -1. A touch exactly on an inner
                // edge also gives -1 from the finders, and the check below then ignores it.
                if (touchX >= x[0] && touchX <= x[C.COLUMNS] &&
                    touchY >= y[0] && touchY <= y[C.RAWS]) {
                i = findTouchedRaw(touchY);
                    j = findTouchedColumn(touchX);
            }
        if (j>=0 && j < C.COLUMNS && i>=0 && i < C.RAWS) {
            if (pos[i][j] >= C.STRAWBERRY && pos[i][j] <= C.ORANGE) {
                Music_Manager.play_crash();
                destroy(i, j);
            } else handle_power(i,j);}
        // A coin appears once all fruits of a kind have been collected
        for(i=0;i<no_of_fruits;i++)
        {
            // coin_introduced keeps each kind to one coin until the arrays are reset, even though
            // the counter can keep falling below zero.
            if(fruitCounter[i]<=0 && coin_introduced[i]==false)
            {
                coin_introduced[i]=true;
                introduce(i);
                Music_Manager.play_addcoin();
            }
        }
    }

}
