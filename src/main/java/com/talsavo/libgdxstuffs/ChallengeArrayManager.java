/*
 * Holds a challenge board's fruit grid and applies touches to it. Calculate must run first: it
 * creates the random source, zeroes the per-cell counters, builds the pixel edges x and y from
 * TextureManager and fills pos with random fruits and powers. handleTouch maps a screen point to a
 * cell, then either tries to crush the touched fruit's group through destroy or triggers a power
 * through handle_power, which can chain into further powers. Crushed fruit stay in pos with NIL
 * added, and totalScore and TargetFruits are updated as a side effect.
 */
package com.talsavo.libgdxstuffs;

import java.util.Random;

public class ChallengeArrayManager 
{
	
	
	int w,h, eggSize; 
	/**
	 * Sized 30x30, well above the 8x15 grid; crush paths reset a cell's entry to 0.
	 */
	int Animation_Counter[][] = new int [30][30];
	int Animation_delay_Counter[][] = new int [30][30];
	int Ba_Counter[][] = new int [30][30];
	int Ba_Counter1[][] = new int [30][30];
	int Ele_Counter[][] = new int [30][30];
	/**
	 * Lowered by one for each fruit crushed.
	 */
	int TargetFruits=650;
	int row, column, X_plus, Y_plus;
	
	//Coin variables
	int [] coin_animationCounter=new int [5];
	boolean coin_introduced[]=new boolean [5];
	boolean coin_passed[]=new boolean [5];
	boolean coin_reached[]=new boolean [5];
	
	int [][] color_counter=new int[30][30];
	int [][] color_reminder=new int[30][30];
	float [][] color_value = new float[30][30];
	boolean minus_two_flag=false;
	int no_of_fruits=C.FRUITS;
	/**
	 * Cell codes: 0 to 4 fruit, 5 to 9 powers, 21 to 23 power animations, 100 and up crushed or
	 * cleared, -2 empty.
	 */
	int [][] pos=new int[30][30];
	int pre_color=C.NIL;
	
	int [][] speed=new int [30][30];
	long totalScore=0;
	int total_crushed=0;
	/**
	 * Pixel edges: x[c] is the left edge of column c and y[r] the bottom edge of row r.
	 */
	int [] x=new int [30];
	int [] y=new int [30];
	
	Random rand ;
	
	
	
	public void Calculate(int w, int h) 
	{
		this.w=w;
		this.h=h;
		rand = new Random();
		// Must precede setRaws, which overwrites the EMPTY edges set here and needs rand to place
		// pieces.
		intializeArrays();
	    setRaws();
	    // Five percent of a tile; a 80-pixel texWidth gives 4.
	    X_plus= (int) (TextureManager.texWidth * 0.05);
	    Y_plus= (int) (TextureManager.texHeight * 0.05);
	}
	
    private void setRaws() 
    {
    
    // Runs to COLUMNS inclusive so the last column has a right edge; the row loop below does the
    // same with a top edge.
    for(int cl=0;cl<=C.COLUMNS;cl++ )
    {
    	x[cl]=TextureManager.leftMargin+ (TextureManager.texWidth*cl);
    	
    	System.out.println("X pos+" + x[cl]);
    }
    
    for(int cl=0;cl<=C.RAWS;cl++ )
    {
    	y[cl]=TextureManager.bottomMargin+ (TextureManager.texHeight*cl);
    	
    	System.out.println("Y pos+" + y[cl]);
    }
    
    for(row=0;row<C.RAWS;row++)
    {
    	// Cleared to EMPTY first; setPositions then overwrites each of these cells.
    	for(column=0;column<C.COLUMNS;column++) pos[row][column]=C.EMPTY;
    }
    
    setPositions();
	}

	private void setPositions() 
    {
		for(int row=0;row<= C.RAWS;row++)			//rows
			for(column=0;column<=C.COLUMNS;column++)		//fill all columns for current row
			{
				pos[row][column]=rand.nextInt(no_of_fruits);
				// Values 5 to 9 replace the fruit with that power; any other value keeps the
				// fruit.
				switch(rand.nextInt(C.POWERRATIO))
				{
					  case C.BLAST9: pos[row][column]=C.BLAST9; Ba_Counter1[row][column]=0;  break;
					  case C.THUNDER: pos[row][column]=C.THUNDER; break;
					  case C.COLORBOMB: pos[row][column]=C.COLORBOMB; break;
					  case C.HCONNECTOR: pos[row][column]=C.HCONNECTOR; break;
					  case C.VCONNECTOR: pos[row][column]=C.VCONNECTOR; break;
					  default:  break;
					 
				}
			}
	}  
   
    
	private void intializeArrays() 
	{
		for(int row=0;row<30;row++)
		{
			for(int column=0;column<30;column++)
			{
				// Resets every edge slot, so entries past the ones setRaws writes stay EMPTY.
				x[row]=C.EMPTY;
				y[column]=C.EMPTY;
				Animation_Counter[row][column]=0;
				Animation_delay_Counter[row][column]=0;
				Ele_Counter[row][column]=0;
				Ba_Counter[row][column]=0;
				speed[row][column]=0;
				Ba_Counter1[row][column]=0;
				color_counter[row][column]=0;
				color_value[row][column]=1f;
			}
		}
		for(int i=0;i<5;i++)
		{
			coin_introduced[i]=false;
			coin_reached[i]=false;
			coin_passed[i]=false;
			coin_animationCounter[i]=0;
		}
		
		
	}
	
	
	
   /**
    * Uses strict comparisons, so a point exactly on an edge gives -1; with y[0]=40 and y[1]=100,
    * Y=70 gives row 0.
    */
   public int findTouchedRaw(float Y)
   {
	   int TouchedRaw = -1;
	   
	   for(int k = 0; k < C.RAWS; k++)
	   {
		  if( Y > y[k] && Y < y[k+1])
		  {
			  TouchedRaw = k;
			  break;
		  }
	   }
	   return TouchedRaw;
   }

   public int findTouchedColumn(float X)
   {
	   int TouchedColumn=-1;
	   
	   for(int k = 0; k <= C.COLUMNS; k++)
	   {
		  if( X > x[k] && X < x[k+1])
		  {
			  TouchedColumn = k;
			  break;
		  }
	   }
	   return TouchedColumn;
   }
	    
	public void handleTouch(float TouchedX, float TouchedY) {
	
			int Column = -1;
	    	int Raw = -1;
	    	// Outside the outer edges, Raw and Column stay -1 and the range check below ignores
	    	// the touch.
	    	if(TouchedX >= x[0] && TouchedX<= x[C.COLUMNS])
	    	{
	    		if(TouchedY >= y[0] && TouchedY <= y[C.RAWS])
	    		{
	    			Raw = findTouchedRaw(TouchedY);
	    			Column = findTouchedColumn(TouchedX);
	    		}
	    	}
	    	
	    	if(Column >= 0 && Column < C.COLUMNS && Raw >= 0 && Raw < C.RAWS)
	    	{
	    		if(pos[Raw][Column]>=C.STRAWBERRY && pos[Raw][Column]<=C.ORANGE) 
	    		{
	    			Music_Manager.play_crash();
	        		destroy(Raw,Column);
	        	}
	        	else
	        	{
	        		handle_power(Raw, Column);
	        	}
	    		
	    	}
	    
	}

	/**
	 * The cell becomes 22 before the sweep, so when the sweep reaches it handle_power falls to
	 * default and the thunder does not fire again.
	 */
	private void Discharge_COLUMN(int raw, int column) 
	{
		pos[raw][column] = C.DISCHARGE_COLUMN_ANIMATION;
		EleColumn_Generate(raw, column);
	}
	
	private void Discharge_RAW(int raw, int column) 
	{
		pos[raw][column] = C.DISCHARGE_RAW_ANIMATION;
		EleRaw_Generate(raw, column);
	}

	public void EleColumn_Generate(int raw, int column) 
	{
		int row=0;
		for(row=0; row<C.RAWS ; row++)
		{
			// Each fruit scores 25; any other cell, crushed ones included, goes to handle_power,
			// where only codes 5 to 9 act.
			if(pos[row][column]>=C.STRAWBERRY && pos[row][column]<=C.ORANGE )
			{
				totalScore+=25;
				TargetFruits--;
				pos[row][column]+=C.NIL;
				Animation_Counter[row][column]=0;
			}
			else handle_power(row, column);
		}
	}

	public void EleRaw_Generate(int raw, int column) 
	{
		int searchColumn;
		for(searchColumn=0; searchColumn<C.COLUMNS ; searchColumn++)
		{
			if(pos[raw][searchColumn]>=C.STRAWBERRY  &&   pos[raw][searchColumn]<=C.ORANGE)
			{
				totalScore+=25;
				TargetFruits--;
				pos[raw][searchColumn]+=C.NIL;
				Animation_Counter[raw][searchColumn]=0;
			}
			else handle_power(raw, searchColumn);
		}
	}
	

	private void handle_power(int raw, int column) {
    	switch(pos[raw][column])
    	{
    	case C.BLAST9:
    		Music_Manager.play_bomb_blast();
    		Animation_delay_Counter[raw][column]=0;
			Ba_Counter1[raw][column]=0;
    		Blast9(raw,column); 
    		break;
		  case C.COLORBOMB:
			  Music_Manager.play_colorbomb();
			  destroyAllOfSameColor(raw    , column);  break;
		  case C.THUNDER:
			  Music_Manager.play_row();
			  Animation_Counter[raw][column]=0;
			  Animation_delay_Counter[raw][column]=0;
			  // Column or row discharge, each with a one in two chance.
			  if(rand.nextInt(2)==0) 
				  {
				  
				  Discharge_COLUMN(raw, column);
				  }
				  else 
				  {
					  
					  Discharge_RAW(raw, column);
				  }
			  break;
		  // HCONNECTOR acts on the left and right neighbours through VerticalDestroyer; VCONNECTOR
		  // acts on those above and below.
		  case C.HCONNECTOR:
			  Music_Manager.play_connector();
			  
			  VerticalDestroyer(raw, column);
			  break;

		  case C.VCONNECTOR: 
			  Music_Manager.play_connector();
			  HorizontalDestroyer(raw, column);
			  break;

		  default: break;
		  
    	}
		
	}
	
	private void destroyAllOfSameColor(int row, int col) 
	{
		pos[row][col]=C.NIL;
		// The colour is random in 0..no_of_fruits-1 and is not taken from the touched cell.
		int temp_col=rand.nextInt(no_of_fruits); 
		
		for(int line=0;line<C.RAWS;line++)
		{
			// The loop counter is the field column, which is left at C.COLUMNS afterwards.
			for(column=0;column<C.COLUMNS;column++)
			{
				Animation_Counter[line][column]=0;
				if(pos[line][column]==temp_col) 
				{ 							
					
					TargetFruits--;
			
					pos[line][column]+=C.NIL;
					totalScore+=25;
				}//end temp_col color's check
			}//end column's for loop
		}//end row's for loop
				color_counter[row][col]=0;
	
	}

	private void destroy(int row, int col) 
    {
    	
		// Breadth search: every stacked cell pushes each neighbour that holds the same code,
		// building the touched fruit's connected group.
		Stack stk = new Stack();
		stk.push(row, col);
		
		
		int k;
		
		if(row>0)			{ if(pos[row][col]==pos[row-1][col]) stk.push( row-1 , col);  }
		if(row<C.RAWS-1)	{ if(pos[row][col]==pos[row+1][col]) stk.push( row+1 , col);  }
		if(col>0)			{ if(pos[row][col]==pos[row][col-1]) stk.push(row , col-1);  }
		if(col<C.COLUMNS-1)	{ if(pos[row][col]==pos[row][col+1]) stk.push(row , col+1);  }
		
		for(k=0; k<=stk.top ; k++)
		{
			int r=stk.x[k], c=stk.y[k];  //check for all stack pairs
			if(r!= 0 )          { if(pos[r][c]==pos[r-1][c]) stk.push( r-1 , c);  }//if the squares are equal then check its horizontal and vertical stack
			if(r!=(C.RAWS-1))   { if(pos[r][c]==pos[r+1][c]) stk.push( r+1 , c);  }
			if(c!=(C.COLUMNS-1)){ if(pos[r][c]==pos[r][c+1]) stk.push(r ,c+1);  }
			if(c!= 0)           { if(pos[r][c]==pos[r][c-1]) stk.push(r , c-1);  }
			
		        
	}//end loop for all stack pairs 
		
		// stk.top is the index of the last entry, so three entries give top 2, lower TargetFruits
		// by 3 and add 75 to the score.
		if(stk.top>=2)					//if match found => stack top must be >= 2
		{
			// Eleven or more entries pick the longest-chain sound.
			if(stk.top>=10)
			{
				Music_Manager.play_longest_chain();
			}
			else Music_Manager.play_crash();
			minus_two_flag=false;
			TargetFruits-=(stk.top+1);
			for(k=0; k<=stk.top;k++)
			{
				Animation_Counter[stk.x[k]][stk.y[k]]=0;
				color_value[stk.x[k]][stk.y[k]]=1f;
				Animation_delay_Counter[stk.x[k]][stk.y[k]]=0;
				
				if(pos[stk.x[k]][stk.y[k]]>=C.STRAWBERRY && pos[stk.x[k]][stk.y[k]]<=C.ORANGE)
				{
				totalScore+=25;
				pos[stk.x[k]][stk.y[k]]+=C.NIL;
				}///end marking
			}//end total stack for loop
	
		}//end if counter>=2
		else 
		{
			Music_Manager.play_un_match();
		}
    }

	/**
	 * Uses the same odds as setPositions to refill one cell.
	 */
	public void newCube(int row, int column) 
	{
		pos[row][column] = rand.nextInt(no_of_fruits);
		
		switch(rand.nextInt(C.POWERRATIO))
		{
		  case C.BLAST9: pos[row][column]=C.BLAST9;  Ba_Counter1[row][column]=0;  break;
		  case C.THUNDER: pos[row][column]=C.THUNDER;     break;
		  case C.COLORBOMB: pos[row][column]=C.COLORBOMB;      break;
		  case C.HCONNECTOR: pos[row][column]=C.HCONNECTOR;   break;
		  case C.VCONNECTOR: pos[row][column]=C.VCONNECTOR;     break;
		  default:  break;
		 
		}
		
		
	}

	private void Blast9(int raw, int col)
	{
		// Marking the centre first makes handle_power fall to default if the sweep reaches it
		// again.
		pos[raw][col]=C.BLAST9_ANIMATION;
		   int sr=raw-1,sc=col-1,er=raw+1,ec=col+1,k,l;
		   // Clamps the 3x3 box to the grid; at row 0, column 14 it covers rows 0 to 1 and columns
		   // 13 to 14.
		   if(sr<0) sr=0; if(sc<0) sc=0; if(er>C.RAWS-1) er=C.RAWS-1; if(ec>C.COLUMNS-1) ec=C.COLUMNS-1;
			for(k=sr;k<=er;k++)
			{
				for(l=sc;l<=ec;l++)
				{
					
					// A power in the box fires first; the fruit check then scores only cells still
					// holding a fruit.
					if(pos[k][l]>C.ORANGE) handle_power(k, l);
					
					if(pos[k][l]>=C.STRAWBERRY && pos[k][l]<=C.ORANGE)
					{
					totalScore+=25;
					TargetFruits--;
					pos[k][l]+=C.NIL;
					Animation_Counter[k][l]=0;
					}//end marking
				}//end for column
			}//end 9 box for loop
		
	}
	
	public void HorizontalDestroyer(int raw, int column) 
	{
		System.out.println("Hdestoyer called");
		
		// Clears this cell and acts on rows raw-1 and raw+1 of the same column; a neighbour fruit
		// is crushed with its group, and destroy scores it.
		Animation_Counter[raw][column]=0;
		pos[raw][column]=C.NIL;
	
			if(raw!=0) 
			{	
				
				
				if(pos[raw-1][column]>=C.STRAWBERRY && pos[raw-1][column]<=C.ORANGE)
				{
				destroy(raw-1,column);
				}
				else handle_power(raw-1, column);
			}
				if(raw!=C.RAWS-1)
				{

					if(pos[raw+1][column]>=C.STRAWBERRY && pos[raw+1][column]<=C.ORANGE)
					{
					destroy(raw+1, column);
					}
					
					else handle_power(raw+1, column);
				}
	

}
	
	
	/**
	 * Clears this cell and acts on columns column-1 and column+1 of the same row; a neighbour
	 * fruit is crushed with its group only if destroy finds a match, otherwise the unmatched sound
	 * plays.
	 */
	public void VerticalDestroyer(int raw, int column) 
	{
		System.out.println("Vdestoyer called");
		
		Animation_Counter[raw][column]=0;
		pos[raw][column]=C.NIL;
		
			if(column!=0) 
			{	
				
				
				if(pos[raw][column-1]>=C.STRAWBERRY && pos[raw][column-1]<=C.ORANGE)
				{
				destroy(raw, column-1);
				}
				else handle_power(raw, column-1);
			}
			if(column!=C.COLUMNS-1)
			{

				if(pos[raw][column+1]>=C.STRAWBERRY && pos[raw][column+1]<=C.ORANGE ){
				destroy(raw, column+1);
				}
				else handle_power(raw, column+1);
			}

 
	}

}
