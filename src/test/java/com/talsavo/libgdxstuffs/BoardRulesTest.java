/*
 * Checks the board rules that the classic, challenge, timed and endless array managers share,
 * running each rule test over all four boards built by boards(). Board reaches each manager's
 * fields and methods by name through ReflectionHelpers. It lays the grid out for a 1196x720 screen
 * and fills it with a checker pattern of kinds 1 and 2, so a test plants exactly the cells it
 * needs. tap copies the grid before touching a cell's centre, and crushed compares against that
 * copy. The last three tests cover the timed manager's rows and columns, TimeManager's countdown
 * and pausing, and Stack.
 */
package com.talsavo.libgdxstuffs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The rules the four boards rest on, each tried on every board that has it, and TimeManager and Stack.
 * Runs in Robolectric for the sounds the boards play.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

	/** One of the four array managers, reached through the members they all have. */
	private static final class Board {
		final Object manager;
		/**
		 * pos is the manager's own grid, so writes through it change the live board; was holds the
		 * per-row copy that snapshot takes before each touch.
		 */
		final int[][] pos, was;

		/** A 1196x720 board of kinds 1 and 2 in a checker pattern, so that nothing matches. */
		Board(Object manager) {
			this.manager = manager;
			// Three kinds, matching the 0, 1 and 2 the tests place; it is set before the layout
			// call runs.
			ReflectionHelpers.setField(manager, "no_of_fruits", 3);
			// This is the same size boards() gives TextureManager, and tap builds its touch points
			// from texWidth and texHeight.
			ReflectionHelpers.callInstanceMethod(manager, "Calculate", ClassParameter.from(int.class, 1196),
					ClassParameter.from(int.class, 720));
			pos = ReflectionHelpers.getField(manager, "pos");
			for (int r = 0; r < C.RAWS; r++) {
				for (int c = 0; c < C.COLUMNS; c++) {
					// r + c even gives 1 and odd gives 2, so no two side-by-side cells match:
					// (0,0) is 1, (0,1) is 2 and (1,0) is 2.
					pos[r][c] = 1 + (r + c) % 2;
				}
			}
			// The rows stay null until the first tap or snapshot fills them.
			was = new int[C.RAWS][];
		}

		int[] x() {
			return ReflectionHelpers.getField(manager, "x");
		}

		int[] y() {
			return ReflectionHelpers.getField(manager, "y");
		}

		long score() {
			return ReflectionHelpers.<Long>getField(manager, "totalScore");
		}

		/** The count a crush lowers: the kind's in classic, the target in challenge and timed; endless has none. */
		int counter(int kind) {
			if (manager instanceof ClassicArrayManager) {
				return ((ClassicArrayManager) manager).fruitCounter[kind];
			}
			// Challenge and timed keep one TargetFruits whatever the kind, so the kind argument
			// matters only for classic.
			return manager instanceof EndlessArrayManager ? 0 : ReflectionHelpers.<Integer>getField(manager, "TargetFruits");
		}

		int lowers(int n) {
			// Endless keeps no count, so the expected drop is 0 to match the 0 that counter
			// returns.
			return manager instanceof EndlessArrayManager ? 0 : n;
		}

		void touch(float px, float py) {
			ReflectionHelpers.callInstanceMethod(manager, "handleTouch", ClassParameter.from(float.class, px),
					ClassParameter.from(float.class, py));
		}

		/** Notes the board as it is, then taps the centre of (row, column). */
		void tap(int row, int column) {
			snapshot();
			// Half a texture is added each way so the touch lands mid-cell, clear of the lines.
			touch(x()[column] + TextureManager.texWidth / 2f, y()[row] + TextureManager.texHeight / 2f);
		}

		void snapshot() {
			for (int r = 0; r < C.RAWS; r++) {
				// clone gives each row its own copy, so later writes to pos leave was as it was.
				was[r] = pos[r].clone();
			}
		}

		boolean crushed(int row, int column) {
			// A cell counts as crushed only when its value rose by exactly C.NIL since the
			// snapshot; a cell left alone or refilled with something else fails this check.
			return pos[row][column] == was[row][column] + C.NIL;
		}

		String name() {
			return manager.getClass().getSimpleName();
		}
	}

	private static Board[] boards() {
		// This comes first for its effect on TextureManager, whose texWidth and texHeight tap
		// reads.
		new TextureManager(1196, 720);
		return new Board[] { new Board(new ClassicArrayManager()), new Board(new ChallengeArrayManager()),
				new Board(new TimedArrayManager()), new Board(new EndlessArrayManager()) };
	}

	@Test
	public void aGroupOfThreeOrMoreIsCrushedScoredAndCountedAndTwoAreNot() {
		for (Board b : boards()) {
			// With only two 0s side by side, tapping one must score nothing and leave it a 0.
			b.pos[2][4] = b.pos[2][5] = 0;
			b.tap(2, 4);
			assertEquals(b.name(), 0, b.score());
			assertEquals(b.name(), 0, b.pos[2][4]);

			// Adding (2,3) and (3,3) makes a bent group of four 0s joined edge to edge.
			b.pos[2][3] = b.pos[3][3] = 0;
			// The group is dimmed to 0.5, so the crush can be seen to set each of its cells back
			// to 1.
			float[][] alpha = ReflectionHelpers.getField(b.manager, "color_value");
			int[][] group = { { 2, 3 }, { 2, 4 }, { 2, 5 }, { 3, 3 } };
			for (int[] cell : group) {
				alpha[cell[0]][cell[1]] = 0.5f;
			}
			int before = b.counter(0);
			b.tap(2, 5);
			for (int[] cell : group) {
				assertTrue(b.name(), b.crushed(cell[0], cell[1]));
				assertEquals(b.name(), 1f, alpha[cell[0]][cell[1]], 0);
			}
			// Four fruits at 25 each give 100; every test here counts 25 a fruit.
			assertEquals(b.name(), 100, b.score());
			assertEquals(b.name(), before - b.lowers(4), b.counter(0));
			// (3,4) is a 2 that touches two cells of the group, and it must stay, so a crush does
			// not spread to other kinds.
			assertEquals(b.name(), b.was[3][4], b.pos[3][4]);
		}
	}

	@Test
	public void bombClearsItsClampedSquareAndFiresTheBombInIt() {
		for (Board b : boards()) {
			// Two bombs: tapping (0,5) must also fire the one at (1,6), which lies inside the
			// first bomb's square.
			b.pos[0][5] = C.BLAST9;
			b.pos[1][6] = C.BLAST9;
			b.tap(0, 5);
			// From (0,5) the square is rows 0 to 1, columns 4 to 6; from (1,6) it is rows 0 to 2,
			// columns 5 to 7. Leaving out the two bomb cells, that gives these nine cells.
			int[][] hit = { { 0, 4 }, { 0, 6 }, { 1, 4 }, { 1, 5 }, { 0, 7 }, { 1, 7 }, { 2, 5 }, { 2, 6 }, { 2, 7 } };
			for (int[] cell : hit) {
				assertTrue(b.name() + Arrays.toString(cell), b.crushed(cell[0], cell[1]));
			}
			// (2,4) would fall inside a square shifted to rows 0 to 2, so its staying shows the
			// square is cut at row 0. (0,3), (0,8) and (3,6) sit just outside both squares.
			int[][] spared = { { 0, 3 }, { 2, 4 }, { 0, 8 }, { 3, 6 } };
			for (int[] cell : spared) {
				assertEquals(b.name(), b.was[cell[0]][cell[1]], b.pos[cell[0]][cell[1]]);
			}
			// Nine fruits at 25 each make 225; the bomb cells add nothing.
			assertEquals(b.name(), 9 * 25, b.score());
		}
	}

	@Test
	public void thunderClearsItsRowOrItsColumn() {
		for (Board b : boards()) {
			b.pos[5][9] = C.THUNDER;
			b.tap(5, 9);
			boolean row = true, column = true;
			for (int c = 0; c < C.COLUMNS; c++) {
				row &= c == 9 || b.crushed(5, c);
			}
			for (int r = 0; r < C.RAWS; r++) {
				column &= r == 5 || b.crushed(r, 9);
			}
			// Exactly one of the row and the column must be fully crushed; the test does not fix
			// which one.
			assertNotEquals(b.name(), row, column);
			// The thunder cell itself is not counted, so a row scores 25 for each of C.COLUMNS - 1
			// cells.
			assertEquals(b.name(), 25 * (row ? C.COLUMNS - 1 : C.RAWS - 1), b.score());
		}
	}

	@Test
	public void colourBombCrushesEveryFruitOfOneColour() {
		for (Board b : boards()) {
			if (b.manager instanceof ClassicArrayManager) {
				// Enough left of each kind that no coin comes onto the board.
				Arrays.fill(((ClassicArrayManager) b.manager).fruitCounter, 100);
			}
			// Two extra 0s put kind 0 on the board, in cells where the checker pattern would hold
			// a 1.
			b.pos[0][0] = b.pos[7][14] = 0;
			b.pos[5][9] = C.COLORBOMB;
			b.tap(5, 9);
			assertEquals(b.name(), C.NIL, b.pos[5][9]);
			// The colour is read back from the board, not fixed by the test. (0,0) holds the
			// planted 0 and (0,2) holds a 1, and a value at or over C.NIL means crushed; if
			// neither is crushed, the colour is 2.
			int kind = b.pos[0][0] >= C.NIL ? 0 : b.pos[0][2] >= C.NIL ? 1 : 2;
			int crushed = 0;
			for (int r = 0; r < C.RAWS; r++) {
				for (int c = 0; c < C.COLUMNS; c++) {
					if (r == 5 && c == 9) {
						continue;
					}
					// Each other cell must rise by C.NIL exactly when it held the chosen kind, and
					// stay as it was otherwise.
					assertEquals(b.name(), b.was[r][c] + (b.was[r][c] == kind ? C.NIL : 0), b.pos[r][c]);
					crushed += b.was[r][c] == kind ? 1 : 0;
				}
			}
			assertEquals(b.name(), 25 * crushed, b.score());
		}
	}

	@Test
	public void connectorsCrushTheGroupsOfTheirTwoNeighboursCountingEachFruitOnce() {
		for (Board b : boards()) {
			int before = b.counter(0);
			int[][] animation = ReflectionHelpers.getField(b.manager, "Animation_Counter");
			// H connector at (3,5): its left and right neighbours are each in a column of three 0s.
			b.pos[3][5] = C.HCONNECTOR;
			// A nonzero value before the tap, so the 0 asserted afterwards shows the tap reset it.
			animation[3][5] = 11;
			for (int r = 2; r <= 4; r++) {
				b.pos[r][4] = b.pos[r][6] = 0;
			}
			b.tap(3, 5);
			for (int r = 2; r <= 4; r++) {
				assertTrue(b.name(), b.crushed(r, 4) && b.crushed(r, 6));
			}
			assertEquals(b.name(), 0, animation[3][5]);
			// V connector at (3,10): the cells above and below are each in a row of three 0s.
			b.pos[3][10] = C.VCONNECTOR;
			for (int c = 9; c <= 11; c++) {
				b.pos[2][c] = b.pos[4][c] = 0;
			}
			b.tap(3, 10);
			for (int c = 9; c <= 11; c++) {
				assertTrue(b.name(), b.crushed(2, c) && b.crushed(4, c));
			}
			assertEquals(b.name(), C.NIL, b.pos[3][10]);
			// Two taps each crush two lines of three, 6 + 6 = 12 fruits and 300 points. Each
			// neighbour is also a member of its own group, so 12 rather than 14 shows that no
			// fruit is counted twice.
			assertEquals(b.name(), 12 * 25, b.score());
			assertEquals(b.name(), before - b.lowers(12), b.counter(0));
			// On the bottom row the V connector still reaches the row above.
			b.pos[0][12] = C.VCONNECTOR;
			for (int c = 11; c <= 13; c++) {
				b.pos[1][c] = 0;
			}
			b.tap(0, 12);
			for (int c = 11; c <= 13; c++) {
				assertTrue(b.name(), b.crushed(1, c));
			}
			// Neighbours in no group stay, and neither score nor count.
			int kind1 = b.counter(1), kind2 = b.counter(2);
			b.pos[6][1] = C.HCONNECTOR;
			// (6,0) and (6,2) are both 1s, and the checker pattern puts neither in a group.
			b.tap(6, 1);
			assertEquals(b.name(), b.was[6][0], b.pos[6][0]);
			assertEquals(b.name(), b.was[6][2], b.pos[6][2]);
			// The score stays at 15 × 25: the 12 earlier fruits plus 3 from the bottom-row tap,
			// and nothing from this tap.
			assertEquals(b.name(), 15 * 25, b.score());
			assertEquals(b.name(), kind1, b.counter(1));
			assertEquals(b.name(), kind2, b.counter(2));
		}
	}

	@Test
	public void touchesMapToTheirCellAndOnesOnAGridLineOrOffTheBoardDoNothing() {
		for (Board b : boards()) {
			b.pos[2][3] = b.pos[2][4] = b.pos[2][5] = 0;
			// Halfway up row 2, so only the x of each touch decides the cell.
			float mid = b.y()[2] + TextureManager.texHeight / 2f;
			b.snapshot();
			// Exactly on x()[4], the line between two group cells, the touch must crush nothing.
			b.touch(b.x()[4], mid);
			// This point and the next, 20 below y()[0], lie off the board and must do nothing.
			b.touch(b.x()[C.COLUMNS] + 20, mid);
			b.touch(b.x()[4] + 5, b.y()[0] - 20);
			// Just past x()[6] picks column 6, a 1 in no group, so nothing changes here either.
			b.touch(b.x()[6] + 1, mid);
			for (int r = 0; r < C.RAWS; r++) {
				assertArrayEquals(b.name(), b.was[r], b.pos[r]);
			}
			// Just short of x()[6] picks column 5, a 0 in the group, so the group is crushed.
			b.touch(b.x()[6] - 1, mid);
			assertTrue(b.name(), b.crushed(2, 5));
		}
	}

	@Test
	public void classicCoinEntersTheTopRowOnceItsKindIsCollectedAndOnlyOnce() {
		Board b = boards()[0];
		ClassicArrayManager classic = (ClassicArrayManager) b.manager;
		// With 4 of kind 0 left, round 0 crushes 3 and leaves 1 with no coin. Round 1 crushes more
		// than are left and a coin enters. Round 2 must not bring a second coin.
		classic.fruitCounter[0] = 4;
		for (int round = 0; round < 3; round++) {
			b.pos[2][3] = b.pos[2][4] = b.pos[2][5] = 0;
			b.tap(2, 4);
			int coins = 0;
			for (int c = 0; c < C.COLUMNS; c++) {
				coins += b.pos[C.RAWS - 1][c] == C.COIN1 ? 1 : 0;
			}
			assertEquals("round " + round, round == 0 ? 0 : 1, coins);
		}
	}

	@Test
	public void timedRowsComeUpFromTheBottomAndEmptyColumnsClose() {
		TimedArrayManager timed = (TimedArrayManager) boards()[2].manager;
		// The top row is emptied so the first new row fits; only the first C.COLUMNS entries of
		// each row are written or compared.
		Arrays.fill(timed.pos[C.RAWS - 1], 0, C.COLUMNS, C.EMPTY);
		int[][] was = new int[C.RAWS][];
		for (int r = 0; r < C.RAWS; r++) {
			was[r] = Arrays.copyOf(timed.pos[r], C.COLUMNS);
		}
		// Every row moves up one, so row r now holds what row r - 1 held, and row 0 gets new
		// values from 0 up to C.VCONNECTOR.
		timed.add_newraw();
		for (int r = 1; r < C.RAWS; r++) {
			assertArrayEquals(was[r - 1], Arrays.copyOf(timed.pos[r], C.COLUMNS));
		}
		for (int c = 0; c < C.COLUMNS; c++) {
			assertTrue(timed.pos[0][c] >= 0 && timed.pos[0][c] <= C.VCONNECTOR);
		}
		assertFalse(timed.gameOver);
		// The top row now holds the old row C.RAWS - 2, which is full, so this second row ends the
		// game.
		timed.add_newraw();
		assertTrue(timed.gameOver);

		for (int r = 0; r < C.RAWS; r++) {
			timed.pos[r][5] = C.EMPTY;
			was[r] = Arrays.copyOf(timed.pos[r], C.COLUMNS);
		}
		// With column 5 empty, columns 0 to 4 shift right into 1 to 5, column 0 becomes C.EMPTY,
		// and columns 6 onward stay where they are.
		timed.adjustscreen();
		for (int r = 0; r < C.RAWS; r++) {
			assertEquals(C.EMPTY, timed.pos[r][0]);
			assertArrayEquals(Arrays.copyOfRange(was[r], 0, 5), Arrays.copyOfRange(timed.pos[r], 1, 6));
			assertArrayEquals(Arrays.copyOfRange(was[r], 6, C.COLUMNS), Arrays.copyOfRange(timed.pos[r], 6, C.COLUMNS));
		}
	}

	@Test
	public void timeManagerShowsTheTimeLeftEndsAtZeroAndLeavesPausesOut() {
		TimeManager clock = new TimeManager();
		clock.total = 75;
		// A 75 s clock started 0.5 s ago has 74.5 s left, which shows as 01:14, so the part second
		// is dropped.
		clock.start_time = System.currentTimeMillis() - 500;
		clock.calculate();
		assertEquals("01:14", "" + clock.m1 + clock.m2 + ":" + clock.s1 + clock.s2);
		assertFalse(clock.over);

		// 10.5 s of running before the pause.
		clock.start_time = System.currentTimeMillis() - 10500;
		clock.pause();
		// 30 seconds go by while paused.
		clock.start_time -= 30000;
		// pauseTime moves back together with start_time, so the 30 s falls inside the pause.
		clock.pauseTime -= 30000;
		clock.resume();
		clock.calculate();
		// 40.5 s have passed since the start, less 30 s paused, which leaves 10.5 s; 75 − 10.5 =
		// 64.5, which reads as 64.
		assertEquals(64, clock.rem);

		// 75.5 s on a 75 s clock.
		clock.start_time = System.currentTimeMillis() - 75500;
		clock.calculate();
		assertTrue(clock.over);
	}

	@Test
	public void stackHoldsEachPairOnceAndAtMostAHundredAndPopsNothingWhenEmpty() {
		Stack stack = new Stack();
		// Popping an empty stack must leave top at -1 and must not throw.
		stack.pop();
		assertEquals(-1, stack.top);
		stack.push(3, 4);
		// The same pair pushed again is not stored, so top stays 0 with one entry.
		stack.push(3, 4);
		assertEquals(0, stack.top);
		// The first pair plus 150 new ones makes 151 offered; top stops at 99, so 100 are held.
		for (int i = 0; i < 150; i++) {
			stack.push(i, -i);
		}
		assertEquals(99, stack.top);
		stack.pop();
		assertEquals(98, stack.top);
		// The popped slot must read 0 afterwards.
		assertEquals(0, stack.x[99]);
	}
}
