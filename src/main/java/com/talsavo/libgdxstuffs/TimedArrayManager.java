package com.talsavo.libgdxstuffs;

import java.util.Random;

/**
 * Holds the grid as pos[raw][column] with screen edges x[] and y[]. Raw 0 is the bottom line,
 * since y grows with the raw index from bottomMargin. New raws enter at raw 0 and push the rest
 * up.
 */
public class TimedArrayManager {

	/**
	 * Every grid array is fixed at 30, so C.RAWS and C.COLUMNS must stay at most 29, because
	 * x[C.COLUMNS] and y[C.RAWS] are written.
	 */
	int[][] Animation_Counter = new int[30][30], Animation_delay_Counter = new int[30][30], Ba_Counter = new int[30][30], Ba_Counter1 = new int[30][30],
			Ele_Counter = new int[30][30];
	int TargetFruits = 45, coin_animationCounter[] = new int[5], color_counter[][] = new int[30][30], color_reminder[][] = new int[30][30];
	float[][] color_value = new float[30][30];
	int[] fruitCounter = new int[5];
	boolean gameOver = false, goHome = false, minus_two_flag = false;
	/**
	 * The fields i and j double as loop counters in several methods, so a call made inside such a
	 * loop must not use them.
	 */
	int no_of_fruits = 3, no_of_rows, i, j, h, w, eggSize;
	Random rand;
	int[][] pos = new int[30][30], speed = new int[30][30];
	int pre_color = C.NIL;
	long totalScore = 0;
	int[] x = new int[30], y = new int[30];

	public void Calculate(int w, int h) {
		this.w = w;
		this.h = h;
		rand = new Random();
		// Gives 2 to 4, and setPositions fills raws 0..no_of_rows inclusive, so 3 to 5 raws start
		// filled.
		no_of_rows = rand.nextInt(3) + 2;
		intializeArrays();
		setRaws();

	}

	private void setRaws() {
		for (int i = 0; i <= C.COLUMNS; i++) {
			x[i] = TextureManager.leftMargin + TextureManager.texWidth * i;
		}

		for (int i = 0; i <= C.RAWS; i++) {
			y[i] = TextureManager.bottomMargin + TextureManager.texHeight * i - C.getHeight(6);
		}

		for (i = 0; i < C.RAWS; i++) {
			for (j = 0; j < C.COLUMNS; j++) {
				pos[i][j] = C.EMPTY;
			}
		}
		setPositions();
	}

	private void setPositions() {
		for (int i = 0; i <= no_of_rows; i++) {
			for (j = 0; j <= C.COLUMNS; j++) {
				pos[i][j] = rand.nextInt(no_of_fruits);
				// occasionally replace the fruit by one of the powers 5..9
				switch (rand.nextInt(C.POWERRATIO)) {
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
		for (int row = 0; row < 30; row++)
			for (int col = 0; col < 30; col++) {
				x[row] = 0;
				y[col] = 0;
				Animation_Counter[row][col] = 0;
				Animation_delay_Counter[row][col] = 0;
				Ele_Counter[row][col] = 0;
				Ba_Counter[row][col] = 0;
				speed[row][col] = 0;
				Ba_Counter1[row][col] = 0;
				color_counter[row][col] = 0;
			}

	}

	/**
	 * When User triggers Touch event, we get x,y on screen that represent raw
	 * and column , with that method we find that raw
	 * 
	 * @param touchY
	 *            Y of Touch on Screen
	 * @return return raw that it represents correctly
	 */
	public int findTouchedRaw(float touchY) {
		for (int i = 0; i < C.RAWS; i++) {
			if (touchY > y[i] && touchY < y[i + 1]) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * When User triggers Touch event, we get x,y on screen that represent raw
	 * and column , with that method we find that column
	 * 
	 * @param touchX
	 *            X of Touch on Screen
	 * @return return column that it represents correctly
	 */

	public int findTouchedColumn(float touchX) {

		for (int i = 0; i <= C.COLUMNS; i++) {
			if (touchX > x[i] && touchX < x[i + 1]) {
				return i;
			}

		}
		return -1;

	}

	/**
	 * @param touchX
	 *            X on screen
	 * @param touchY
	 *            Y on screen
	 */
	public void handleTouch(float touchX, float touchY) {

		int raw = -1;
		int column = -1;
		// The outer test is inclusive, but the finders use strict bounds, so a touch exactly on a
		// cell edge returns -1 and is ignored.
		if ((touchX >= x[0] && touchX <= x[C.COLUMNS]) && (touchY >= y[0] && touchY <= y[C.RAWS])) {
			raw = findTouchedRaw(touchY);
			column = findTouchedColumn(touchX);
		}

		if ((column >= 0 && column < C.COLUMNS) && (raw >= 0 && raw < C.RAWS)) {
			if (pos[raw][column] >= C.STRAWBERRY && pos[raw][column] <= C.ORANGE) {
				Music_Manager.play_crash();
				destroy(raw, column);
			} else
				handle_power(raw, column);
		}
	}

	/**
	 * Discharges a row bomb along its column
	 */
	private void Discharge_COLUMN(int raw, int column) {
		// The cell is overwritten before the sweep. The sweep passes this cell and calls
		// handle_power on it, and a THUNDER left in place would fire again without end.
		pos[raw][column] = C.DISCHARGE_COLUMN_ANIMATION;
		EleColumn_Generate(raw, column);
	}

	/**
	 * Discharges a row bomb along its raw
	 */
	private void Discharge_RAW(int raw, int column) {
		pos[raw][column] = C.DISCHARGE_RAW_ANIMATION;
		EleRaw_Generate(raw, column);

	}

	/**
	 * Destroy every block on column
	 */
	public void EleColumn_Generate(int raw, int column) {
		for (int i = 0; i < C.RAWS; i++) {
			if (pos[i][column] >= C.STRAWBERRY && pos[i][column] <= C.ORANGE) {
				totalScore += 25;
				TargetFruits--;
				// The value is offset by C.NIL rather than replaced, so the fruit kind is still
				// pos minus C.NIL.
				pos[i][column] += C.NIL;
				Animation_Counter[i][column] = 0;
			} else {
				handle_power(i, column);
			}
		}
	}

	/**
	 * Destroy every block on Raw
	 */
	public void EleRaw_Generate(int raw, int column) {
		for (int i = 0; i < C.COLUMNS; i++) {
			if (pos[raw][i] >= C.STRAWBERRY && pos[raw][i] <= C.ORANGE) {
				totalScore += 25;
				TargetFruits--;
				pos[raw][i] += C.NIL;
				Animation_Counter[raw][i] = 0;
			} else {
				handle_power(raw, i);
			}

		}

	}

	/**
	 * Triggers the power stored at the given cell, if any
	 */
	private void handle_power(int raw, int column) {
		switch (pos[raw][column]) {
		case C.BLAST9: // bomb
			Music_Manager.play_bomb_blast();
			Animation_delay_Counter[raw][column] = 0;
			Ba_Counter1[raw][column] = 0;
			Blast9(raw, column);
			break;
		case C.THUNDER: // row bomb
			Music_Manager.play_row();
			Animation_Counter[raw][column] = 0;
			Animation_delay_Counter[raw][column] = 0;
			// 1 sweeps the column, 0 sweeps the raw.
			int direction = rand.nextInt(2);
			if (direction == 1)
				Discharge_COLUMN(raw, column);
			else
				Discharge_RAW(raw, column);
			break;
		case C.COLORBOMB:
			Music_Manager.play_colorbomb();
			destroyAllOfSameColor(raw, column);
			break;
		case C.HCONNECTOR:
			Music_Manager.play_connector();
			VerticalDestroyer(raw, column);
			break;
		case C.VCONNECTOR:
			Music_Manager.play_connector();
			HorizontalDestroyer(raw, column);
			break;
		}

	}

	/**
	 * Destroy all blocks of one randomly chosen color, triggered by the 7th
	 * power
	 */
	private void destroyAllOfSameColor(int raw, int column) {
		// The power cell is cleared first, so it is not counted as a fruit of the chosen colour.
		pos[raw][column] = C.NIL;
		// The colour may match no cell, and then nothing is destroyed.
		int color = rand.nextInt(no_of_fruits);
		for (int i = 0; i < C.RAWS; i++) {
			for (j = 0; j < C.COLUMNS; j++) {
				Animation_Counter[i][j] = 0;
				if (pos[i][j] == color) {
					TargetFruits--;
					pos[i][j] += C.NIL;
					totalScore += 25;
				}
			}

		}
	}

	private void destroy(int raw, int column) {
		Stack s = new Stack();
		// push the touched cell and its matching direct neighbours
		s.push(raw, column);
		if (raw > 0) {

			if (pos[raw][column] == pos[raw - 1][column])
				s.push(raw - 1, column);
		}

		if (raw < C.RAWS - 1) {

			if (pos[raw][column] == pos[raw + 1][column])
				s.push(raw + 1, column);
		}

		if (column > 0) {

			if (pos[raw][column] == pos[raw][column - 1])
				s.push(raw, column - 1);
		}

		if (column < C.COLUMNS - 1) {

			if (pos[raw][column] == pos[raw][column + 1])
				s.push(raw, column + 1);
		}
		// grow the chain through the neighbours of every collected cell
		int i;
		// s.top is read again on every pass, so cells pushed during the loop are expanded too,
		// which grows the chain to its full size.
		for (i = 0; i <= s.top; i++) {

			raw = s.x[i];
			column = s.y[i];
			if (raw != 0) {

				if (pos[raw][column] == pos[raw - 1][column])
					s.push(raw - 1, column);
			}

			if (raw != C.RAWS - 1) {

				if (pos[raw][column] == pos[raw + 1][column])
					s.push(raw + 1, column);
			}

			if (column != C.COLUMNS - 1) {

				if (pos[raw][column] == pos[raw][column + 1])
					s.push(raw, column + 1);
			}

			if (column != 0) {

				if (pos[raw][column] == pos[raw][column - 1])
					s.push(raw, column - 1);
			}

		}

		// top is zero-based, so at least 3 cells are needed. For example, top 2 means 3 cells and
		// TargetFruits drops by 3. Top 10 or more, that is 11 or more cells, plays the long-chain
		// sound.
		if (s.top >= 2) {
			if (s.top >= 10)
				Music_Manager.play_longest_chain();
			else
				Music_Manager.play_crash();
			minus_two_flag = false;
			TargetFruits = TargetFruits - (s.top + 1);

			for (int counter = 0; counter <= s.top; counter++) {

				color_value[s.x[counter]][s.y[counter]] = 1;
				Animation_Counter[s.x[counter]][s.y[counter]] = 0;
				Animation_delay_Counter[s.x[counter]][s.y[counter]] = 0;
				if (pos[s.x[counter]][s.y[counter]] >= C.STRAWBERRY && pos[s.x[counter]][s.y[counter]] <= C.ORANGE) {
					totalScore += 25;

					pos[s.x[counter]][s.y[counter]] += C.NIL;

				} // if

			}

		} else {
			Music_Manager.play_un_match();

		}

	}

	public void newCube(int raw, int column) {
		pos[raw][column] = C.EMPTY;
	}// newCube

	private void Blast9(int raw, int column) {
		// Marking the centre first stops neighbouring powers from triggering this bomb again
		// through handle_power.
		pos[raw][column] = C.BLAST9_ANIMATION;
		// The area is clamped to the grid, so a corner bomb covers 2x2 and an edge bomb covers
		// 2x3.
		int startRaw = raw - 1, endRow = raw + 1, startCol = column - 1, endCol = column + 1, a, b;
		if (startRaw < 0)
			startRaw = 0;
		if (startCol < 0)
			startCol = 0;
		if (endRow > C.RAWS - 1)
			endRow = C.RAWS - 1;
		if (endCol > C.COLUMNS - 1)
			endCol = C.COLUMNS - 1;
		for (a = startRaw; a <= endRow; a++)
			for (b = startCol; b <= endCol; b++) {

				// Powers in the area fire first. A cell that is still a fruit afterwards is then
				// scored.
				if (pos[a][b] > C.ORANGE)
					handle_power(a, b);
				if (pos[a][b] >= C.STRAWBERRY && pos[a][b] <= C.ORANGE) {

					totalScore += 25;
					TargetFruits--;
					pos[a][b] += C.NIL;
					Animation_Counter[a][b] = 0;
				}
			}

	}// Blast9()

	public void add_newraw() {
		Music_Manager.play_addraw();
		// The check runs before the shift, because the shift overwrites the top raw.
		if (!isRawEmpty(C.RAWS - 1)) {
			gameOver = true;

		}
		// shift every raw one step up
		for (int i = C.RAWS - 1; i > 0; i--) {
			for (int j = 0; j < C.COLUMNS; j++) {
				pos[i][j] = pos[i - 1][j];
			}
		}// for i
		for (int j = 0; j < C.COLUMNS; j++) {
			newnotVoid(0, j);

		}
	}// add new row

	public void newnotVoid(int raw, int column) {
		pos[raw][column] = rand.nextInt(no_of_fruits);
		switch (rand.nextInt(C.POWERRATIO)) {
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

	/**
	 * get rid of Gaps between cubes in screen
	 */
	public void adjustscreen() {
		// Scanning right to left, an empty column pulls in its left neighbour. That neighbour is
		// then empty and pulls the next one, so in one pass everything left of a gap moves one
		// step right.
		for (int j = C.COLUMNS - 1; j > 0; j--) {
			if (iscolumnempty(j))
				for (int i = 0; i < C.RAWS; i++) {
					pos[i][j] = pos[i][j - 1];
					pos[i][j - 1] = C.EMPTY;

				}
			
		}

		
	}

	/**
	 * @param j
	 *            checks for Column in screen if Column is empty to destroy it
	 *            amd close it by other Column
	 */
	public boolean iscolumnempty(int j) {
		for (int i = 0; i < C.RAWS; i++)
			if (pos[i][j] != C.EMPTY)
				return false;
		return true;
	}

	/**
	 * @param j
	 *            checks for raw is Empty
	 */
	public boolean isRawEmpty(int j) {
		boolean isEmpty = true;
		for (int i = 0; i < C.COLUMNS; i++) {
			if (pos[j][i] != C.EMPTY) {
				isEmpty = false;
			}
		}
		return isEmpty;
	}

	public boolean isOnly1Raw() {
		boolean isEnd = true;
		// Returns true only when raw 1 holds no value in 0..16 or 100..110.
		for (i = 0; i < C.COLUMNS; i++)
			if ((pos[1][i] >= 0 && pos[1][i] <= 16) || (pos[1][i] >= 100 && pos[1][i] <= 110))
				isEnd = false;
		return isEnd;
	}// isOnly1Raw()

	/**
	 * Acts on the cells above and below, raw-1 and raw+1, in the same column.
	 */
	public void HorizontalDestroyer(int raw, int column) {
		Animation_Counter[raw][column] = 0;
		pos[raw][column] = C.NIL;
		if (raw != 0) {
			if (pos[raw - 1][column] >= C.STRAWBERRY && pos[raw - 1][column] <= C.ORANGE) {

				destroy(raw - 1, column);

			} else {
				handle_power(raw - 1, column);
			}
		}
		// On the top raw there is no raw+1 to reach.
		if (raw == C.RAWS - 1)
			return;
		if (pos[raw + 1][column] >= C.STRAWBERRY && pos[raw + 1][column] <= C.ORANGE) {

			destroy(raw + 1, column);

		} else
			handle_power(raw + 1, column);
	}

	/**
	 * Acts on the cells left and right, column-1 and column+1, in the same raw.
	 */
	public void VerticalDestroyer(int raw, int column) {
		Animation_Counter[raw][column] = 0;
		pos[raw][column] = C.NIL;
		if (column != 0) {
			if (pos[raw][column - 1] >= C.STRAWBERRY && pos[raw][column - 1] <= C.ORANGE) {

				destroy(raw, column - 1);

			} else {
				handle_power(raw, column - 1);
			}
		}
		if (column == C.COLUMNS - 1)
			return;
		if (pos[raw][column + 1] >= C.STRAWBERRY && pos[raw][column + 1] <= C.ORANGE) {

			destroy(raw, column + 1);

		} else
			handle_power(raw, column + 1);
	}

}
