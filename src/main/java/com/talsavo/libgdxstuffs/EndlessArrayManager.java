/*
 * Holds the state of a fruit-grid board and the rules that clear it. Calculate must run first: it
 * creates the random source, lays out the pixel edges of each row and column from TextureManager,
 * and fills pos with random fruit codes or, rarely, power codes. handleTouch maps a touch to a
 * cell, then either destroys a chain of matching fruit or fires the power there. Powers call
 * handle_power on the cells they hit, so one touch can cascade. Each cleared fruit is shifted by
 * C.NIL in pos, has its animation counter reset, and adds 25 to totalScore.
 */
package com.talsavo.libgdxstuffs;

import java.util.Random;

public class EndlessArrayManager {
	int i,j;
	/**
	 * Per-cell arrays are indexed [row][column]; 30 is the largest board dimension they can hold.
	 */
	int[][] Animation_Counter = new int[30][30];
	int[][] Animation_delay_Counter = new int[30][30];
	int[][] Ba_Counter = new int[30][30];
	int[][] Ba_Counter1 = new int[30][30];
	int h,w;
	int X_plus = 0;
	int Y_plus = 0;
	int[][] color_counter = new int[30][30];
	int[][] color_reminder = new int[30][30];
	float[][] color_value = new float[30][30];
	int no_of_fruits = C.FRUITS;
	/**
	 * pos holds each cell's code: fruit kinds STRAWBERRY..ORANGE, power codes above ORANGE, and
	 * cleared or animating states.
	 */
	int[][] pos = new int[30][30];
    int pre_color = C.NIL;
	long totalScore = 0;
    int[] x = new int[30];
    int[] y = new int[30];
	Random rand;
    
	public void Calculate(int w, int h) {
		this.w = w;
		this.h = h;
		rand = new Random();

		intializeArrays();
		setRaws();

		// These are 5 percent of a tile, truncated; a 64-pixel-wide tile gives X_plus 3.
		X_plus = (int)(TextureManager.texWidth*0.05);
		Y_plus = (int)(TextureManager.texHeight*0.05);
	}

	private void setRaws(){
		for (int i = 0; i <= C.COLUMNS; i++) {
			// x[i] is the left edge of column i and x[COLUMNS] is the right edge of the board;
			// with leftMargin 10 and texWidth 50, x[2] is 110.
			x[i] = TextureManager.leftMargin +  TextureManager.texWidth * i;
		}

		for (int i = 0; i <= C.RAWS; i++) {
			y[i] = TextureManager.bottomMargin +  TextureManager.texHeight * i;
		}

		// Clear the grid before setPositions overwrites it.
		for (i = 0; i < C.RAWS; i++) {
			for (j = 0; j < C.COLUMNS; j++) {
				pos[i][j] = C.EMPTY;
			}
		}
		setPositions();
	}

	private void setPositions() {
		int m;
		for (int i = 0; i <= C.RAWS; i++) {
			for (j = 0; j <= C.COLUMNS; j++) {
				// Each cell first gets a random fruit code from 0 up to no_of_fruits minus one.
				pos[i][j] = rand.nextInt(no_of_fruits);

				// Values 5..9 replace the fruit with that power code. With C.POWERRATIO of 150,
				// each power has a 1 in 150 chance and a fruit 145 in 150.
				m = rand.nextInt(C.POWERRATIO);
				switch (m) {
				case C.BLAST9:
					Ba_Counter1[i][j] = 0;
					pos[i][j] = C.BLAST9;
					break;
				case C.THUNDER:
					pos[i][j] = C.THUNDER;
					break;
				case C.COLORBOMB:
					pos[i][j] = C.COLORBOMB;
					break;
				case C.HCONNECTOR:
					pos[i][j] = C.HCONNECTOR;
					break;
				case C.VCONNECTOR:
					pos[i][j] = C.VCONNECTOR;
					break;
				}
			}
		}
	}

	private void intializeArrays() {
			for (int i = 0; i < 30; i++) {
				for (int j = 0; j < 30; j++) {
					// x and y are reset here too; setRaws later rewrites the entries it uses.
					x[i] = C.EMPTY;
					y[j] = C.EMPTY;
					Animation_Counter[i][j] = 0;
					Animation_delay_Counter[i][j] = 0;
					Ba_Counter[i][j] = 0;
					Ba_Counter1[i][j] = 0;
					color_value[i][j] = 1f;
					color_counter[i][j] = 0;
				}
			}
	}

	/**
	 * Row i covers the open span between y[i] and y[i+1], so a Y exactly on a boundary matches no
	 * row and gives -1.
	 */
	public int findTouchedRaw(float Y)
	{
		for(int i = 0; i<C.RAWS;i++)
			if(Y> y[i] &&Y < y[i+1])
				return i;
		
		return -1;
	}

	public int findTouchedColumn(float X)
	{
		for(int i = 0; i<=C.COLUMNS;i++)
			if(X>x[i] &&X<x[i+1])
				return i;

		return -1;
	}

	public void handleTouch(float X, float Y) {

		
		int raw = -1;
		int column = -1;

		
		// A cell is looked up only inside the board edges; a -1 from either lookup fails the next
		// check, and the touch is ignored.
		if (X >= x[0] && X <= x[C.COLUMNS] && Y >= y[0] && Y <= y[C.RAWS]) {
			raw = findTouchedRaw(Y);
			column = findTouchedColumn(X);
		}

		if (column >= 0 && column < C.COLUMNS && raw >= 0 && raw < C.RAWS) {
			// Fruit start a chain match; anything else goes to handle_power, which does nothing
			// for codes it has no case for.
			if(pos[raw][column]>=C.STRAWBERRY && pos[raw][column]<=C.ORANGE)
			{
				Music_Manager.play_crash();
				destroy(raw, column);
			}
			else
				handle_power(raw,column);
		}
	}

	public void introduce(int input) {
		// Only the top row is written, and the loop retries until it finds a column whose top cell
		// is not a power code.
		int column = rand.nextInt(C.COLUMNS);
		
		// pick another column while the top cell holds a power item
		while(pos[C.RAWS-1][column]>C.ORANGE)
			column = rand.nextInt(C.COLUMNS);
		// Adding C.COIN turns the kind into its coin code.
		pos[C.RAWS - 1][column] = input + C.COIN;
	}

	private void Discharge_COLUMN(int raw,int column)
	{
		// The cell is rewritten before the column scan, which passes over this same cell, so it is
		// not handled as THUNDER again.
		pos[raw][column]=C.DISCHARGE_COLUMN_ANIMATION;
		EleColumn_Generate(raw,column);
	}

	private void Discharge_RAW(int raw,int column)
	{
		pos[raw][column]=C.DISCHARGE_RAW_ANIMATION;
		EleRaw_Generate(raw,column);
	}

    public void EleColumn_Generate(int raw,int column) {

    	// Each fruit in the column scores 25 and is shifted by C.NIL; other cells go to
    	// handle_power, so any powers in the line fire in turn.
    	for(int i=0;i<C.RAWS;i++)
    	{
    		if(pos[i][column]>=C.STRAWBERRY && pos[i][column]<=C.ORANGE)
    		{
    			totalScore+=25;
    			pos[i][column]=pos[i][column]+C.NIL;
                Animation_Counter[i][column]=0;
    		}
    		else
    			handle_power(i,column);	
    	}
    	

	}

    public void EleRaw_Generate(int raw,int column) {

    	for(int i=0;i<C.COLUMNS;i++)
    	{
    		if(pos[raw][i]>=C.STRAWBERRY && pos[raw][i]<=C.ORANGE)
    		{
    			totalScore+=25;
    			pos[raw][i]=pos[raw][i]+C.NIL;
                Animation_Counter[raw][i]=0;
    		}
    		else
    			handle_power(raw,i);	
    	}
    	

	}

	/**
	 * Dispatches on the cell's code; powers reached from other powers recurse through here, so one
	 * touch can clear large parts of the board.
	 */
	private void handle_power(int raw, int column) {
		
		
		switch(pos[raw][column])
		{
		case C.BLAST9:	
			Music_Manager.play_bomb_blast();
			Animation_delay_Counter[raw][column]=0;
			Ba_Counter1[raw][column]=0;
		
			Blast9(raw,column);
		
			break;
		case C.THUNDER:		
			Music_Manager.play_row();
			Animation_Counter[raw][column]=0;
			Animation_delay_Counter[raw][column]=0;
			// Thunder picks its column or its row with even odds.
			if(rand.nextInt(2)==0)
				Discharge_COLUMN(raw,column);
			else
				Discharge_RAW(raw,column);
			break;
		case C.COLORBOMB:
			Music_Manager.play_colorbomb();
			destroyAllOfSameColor(raw,column);
			break;
		// HCONNECTOR acts on left and right neighbours and VCONNECTOR on those above and below,
		// through the methods called here.
		case C.HCONNECTOR:
			Music_Manager.play_connector();
			VerticalDestroyer(raw,column);
			break;
		case C.VCONNECTOR:
			Music_Manager.play_connector();
			HorizontalDestroyer(raw,column);
			break;
		}
	}

	private void destroyAllOfSameColor(int raw, int column) {
		int r_color;
		
			pos[raw][column]=C.NIL;
			// The colour is random, not taken from the touched cell; every cell holding that fruit
			// code is cleared for 25 points each.
			r_color = rand.nextInt(no_of_fruits);
			for(int i = 0;i<C.RAWS;i++)
				for(j=0;j<C.COLUMNS;j++)
				{
					Animation_Counter[i][j]=0;
					if(pos[i][j]==r_color)
					{
						pos[i][j]=pos[i][j]+C.NIL;
						totalScore+=25;
					}
				}
		
		
		color_counter[raw][column]=0;
	}

	private void destroy(int raw, int column) {

		Stack stack = new Stack();
		stack.push(raw, column);


		// find pairs of raw
		if(raw>0)
			if (pos[raw][column] == pos[raw - 1][column]) {
				stack.push(raw - 1, column);
			}

		if(raw<C.RAWS-1)
			if (pos[raw][column] == pos[raw + 1][column]) {
				stack.push(raw + 1, column);

			}

		// find pairs of Column

		if(column>0)
			if (pos[raw][column] == pos[raw][column - 1]) {
				stack.push(raw, column - 1);

			}

		if(column<C.COLUMNS-1)
			if (pos[raw][column] == pos[raw][column + 1]) {
				stack.push(raw, column + 1);
			}

		// The bound stack.top is read again on each pass, so cells pushed inside the loop are
		// scanned too, extending the chain across the whole group of equal codes.
		for (int i = 0; i <= stack.top; i++) {

			// extend the chain with matching neighbours

			int c = stack.x[i];
			int d = stack.y[i];
			if (c != 0)
				if (pos[c][d] == pos[c - 1][d]) {
					stack.push(c - 1, d);
				}

			if (c != C.RAWS - 1)
				if (pos[c][d] == pos[c + 1][d]) {
					stack.push(c + 1, d);
				}

			if (d != C.COLUMNS - 1)
				if (pos[c][d] == pos[c][d + 1]) {
					stack.push(c, d + 1);
				}

			if (d != 0)
				if (pos[c][d] == pos[c][d - 1]) {
					stack.push(c, d - 1);
				}

		}

		// stack.top is the index of the last entry, so a match needs at least three entries; a top
		// of 10 or more (eleven or more entries) plays the long-chain sound.
		if(stack.top>=2)
		{
			
			if(stack.top>=10)
					Music_Manager.play_longest_chain();
			else
				Music_Manager.play_crash();
			
			for (int i = 0; i <= stack.top; i++) {
				Animation_Counter[stack.x[i]][stack.y[i]]=0;
				color_value[stack.x[i]][stack.y[i]]=1f;
				Animation_delay_Counter[stack.x[i]][stack.y[i]]=0;
				
				if(pos[stack.x[i]][stack.y[i]]>=C.STRAWBERRY && pos[stack.x[i]][stack.y[i]]<=C.ORANGE )
					{
					totalScore+=25;
					pos[stack.x[i]][stack.y[i]]=pos[stack.x[i]][stack.y[i]]+C.NIL;
					}
			}
		}
		else
			Music_Manager.play_un_match();
	}
	
	public void newCube(int raw,int column)
	{
		// This is the same draw as setPositions, for one cell, used to refill it.
		pos[raw][column] = rand.nextInt(no_of_fruits);
		int m = rand.nextInt(C.POWERRATIO);
		switch (m) {
		case C.BLAST9:
			Ba_Counter1[raw][column] = 0;
			pos[raw][column] = C.BLAST9;
			break;
		case C.THUNDER:
			pos[raw][column] = C.THUNDER;
			break;
		case C.COLORBOMB:
			pos[raw][column] = C.COLORBOMB;
			break;
		case C.HCONNECTOR:
			pos[raw][column] = C.HCONNECTOR;
			break;
		case C.VCONNECTOR:
			pos[raw][column] = C.VCONNECTOR;
			break;
		}
	}

	private void Blast9(int raw, int column) {
		// The centre is rewritten first because the 3x3 scan below covers it too.
		pos[raw][column]=C.BLAST9_ANIMATION;
		int top,left,right,bottom;
		
		top=raw-1;
		left=column-1;
		bottom=raw+1;
		right=column+1;

		// These lines clamp the area to the board; a blast at row 0, column 0 covers rows 0..1 and
		// columns 0..1, four cells.
		if(top<0) top=0;
		if(left<0) left=0;
		if(bottom>C.RAWS-1) bottom=C.RAWS-1;
		if(right>C.COLUMNS-1) right = C.COLUMNS-1;

		for(int i=top;i<=bottom;i++)
			for(int j = left;j<=right;j++)
			{
				// Powers fire before the fruit check, so a cell they change is scored only if it
				// is still a fruit afterwards.
				if(pos[i][j]>C.ORANGE)
					handle_power(i,j);
				if(pos[i][j]>=C.STRAWBERRY && pos[i][j]<=C.ORANGE )
				{
				totalScore+=25;
				pos[i][j]=pos[i][j]+C.NIL;
                Animation_Counter[i][j]=0;
				}

			}


	}

	public void HorizontalDestroyer(int raw,int column) {
		System.out.println("Hdestoyer called");
		Animation_Counter[raw][column]=0;
		// Clearing to NIL first stops a neighbouring power from firing this connector again
		// through handle_power.
		pos[raw][column]=C.NIL;
		// Acts on neighbours in the same column. Fruit neighbours start a chain through destroy,
		// which scores it.
		if(raw!=0){
			if(pos[raw-1][column]>=C.STRAWBERRY && pos[raw-1][column]<=C.ORANGE){
				destroy(raw-1,column);
			}
			else
			handle_power(raw-1,column);
		}
			if(raw!=C.RAWS-1){
				if(pos[raw+1][column]>=C.STRAWBERRY && pos[raw+1][column]<=C.ORANGE){
					destroy(raw+1,column);
				}
				else
				handle_power(raw+1,column);
			}
	}

	public void VerticalDestroyer(int raw,int column) {
		System.out.println("Vdestoyer called");
		Animation_Counter[raw][column] = 0;
		// This works like HorizontalDestroyer but on the left and right neighbours in the same
		// row.
		pos[raw][column]=C.NIL;
		if(column!=0){
			if(pos[raw][column-1]>=C.STRAWBERRY && pos[raw][column-1]<=C.ORANGE){
				destroy(raw,column-1);
			}
			else
			handle_power(raw,column-1);
		}

		if(column!=C.COLUMNS-1){
			if(pos[raw][column+1]>=C.STRAWBERRY && pos[raw][column+1]<=C.ORANGE){
				destroy(raw,column+1);
			}
			else
			handle_power(raw,column+1);
		}
	}

}
