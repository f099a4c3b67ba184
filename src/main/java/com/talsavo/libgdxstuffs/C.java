/*
 * Shared constants and screen-scaling helpers: four numbered constants 1 to 4, fruit codes 0 to 4,
 * power codes 5 to 9, animation and coin codes, and a grid of 8 rows by 15 columns.
 */
package com.talsavo.libgdxstuffs;

////For best view put your tab size to 4

public class C {
	public static final int CLASSIC = 1;
	public static final int CLEARALL = 2;
	public static final int ENDLESS = 3;
	public static final int TIMED = 4;
	/**
	 * A power is placed when rand.nextInt(POWERRATIO) lands on one of 5 to 9, so each power has a
	 * 1 in 150 chance per generated cell.
	 */
	public static int POWERRATIO=150;
	public static int WATERMELON=1;
	public static int STRAWBERRY=0;
	public static int GRAPES=2;
	public static int BANANA=3;
	public static int ORANGE=4;
	/**
	 * Added to a fruit code to mark it crushed, so a crushed grape (2) becomes 102, the same
	 * number as ANI3.
	 */
	public static int NIL=100;
	public static int FRUITS = ORANGE + 1;
	public static int RAWS=8;
	public static int COLUMNS=15;
	public static int w,h;
	static final int BLAST9=5;
	static final int THUNDER=6;
	static final int COLORBOMB=7;
	static final int HCONNECTOR=8;
	static final int VCONNECTOR=9;
	static final int BLAST9_ANIMATION = 21;
	static final int DISCHARGE_COLUMN_ANIMATION = 22;
	static final int DISCHARGE_RAW_ANIMATION = 23;
	
	static final int COIN= 25;
	
	public static int ANI1=100;
	public static int ANI2=101;
	public static int ANI3=102;
	public static int ANI4=103;
	public static int ANI5=104;
	public static int COIN1=25;
	public static int COIN2=26;
	public static int COIN3=27;
	
	public static int top =19;
	public static int bottom=15;
	static int EMPTY=-2;
	public static void dis(String s){System.out.println(s);}
	public static int getWidth(float n)
	{
		// Scales n from a 1196-wide layout to the screen width w, truncating; with w=598 and n=100
		// this gives 50, and it gives 0 until w is set.
		return (int) (C.w*n/1196);
	}

	public static int getHeight(float n)
	{
		return (int) (C.h*n/720);
	}
	
}
