/*
 * Tests move rules through drags on a Table: both dice on one checker, doubles, refused drops,
 * hits with bar entry, and bearing off. Each case sets a side and a roll and checks the cells
 * after the drop.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules the moves rest on, through drops on the board */
class RulesTest {
	@Test
	void bothDiceMoveOneCheckerThroughAnOpenPoint() {
		final Table t = new Table(true, 3, 5, Table.side(0, 1), Table.side(23, 2, 3, 2));
		// 3 and 5 together carry the checker 8 points; black's two on 3 leave only the path
		// through 5 open.
		t.move(0, 8);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[8]);
		// Both dice are spent, so no checker may move.
		assertFalse(t.board().canMoveAnyFlag());
	}

	@Test
	void aDoubleMovesFourSteps() {
		final Table t = new Table(true, 2, 2, Table.side(0, 1), Table.side(23, 2));
		// 2-2 carries the checker 8 points, four steps of two.
		t.move(0, 8);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[8]);
		assertFalse(t.board().canMoveAnyFlag());
	}

	@Test
	void anIllegalDropGoesBack() {
		final Table t = new Table(true, 3, 5, Table.side(0, 1), Table.side(23, 2));
		// Point 4 matches neither die nor their sum, so the checker returns to 0.
		t.move(0, 4);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[0]);
		assertEquals(0, t.cells()[4][0]);
		assertFalse(t.board().isDragging());
	}

	@Test
	void aHitSendsTheBlotToTheBarAndItEntersFromThere() {
		final Table t = new Table(true, 3, 5, Table.side(0, 1), Table.side(3, 1, 23, 2));
		t.move(0, 3);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[3]);
		// The hit black blot goes to black's bar at 27.
		assertEquals(1, t.cells()[27][0]);

		final Table black = new Table(false, 2, 6, Table.side(18, 2), Table.side(25, 1, 12, 2));
		// The press at (156, 166) takes black's bar checker, and with 2 and 6 it enters on 22.
		black.drag(156, 166, Table.inside(22)[0], Table.inside(22)[1]);
		assertArrayEquals(new byte[] {1, 2}, black.cells()[22]);
		assertEquals(0, black.cells()[27][0]);
	}

	@Test
	void anOvershootBearsOffWithTheLargerDieFromTheFarthestPoint() {
		final Table t = new Table(true, 5, 6, Table.side(20, 1, 21, 1), Table.side(12, 15));
		// 20 is 4 points from off, so both 5 and 6 overshoot; bytes 3 and 4 read 0 and 1, so only
		// the 6 is spent.
		t.drag(t.top(20)[0], t.top(20)[1], 310, 150);
		assertEquals(14, t.cells()[24][0]);
		final byte[] move = new byte[5];
		t.board().writeState(move);
		assertEquals(0, move[3]);
		assertEquals(1, move[4]);
		// not from a nearer point while a farther one holds a checker
		final Table held = new Table(true, 5, 6, Table.side(19, 1, 21, 1), Table.side(12, 15));
		// 19 still holds a checker, so the drop from 21 is refused and the tray stays at 13.
		held.drag(held.top(21)[0], held.top(21)[1], 310, 150);
		assertEquals(13, held.cells()[24][0]);
		assertTrue(held.cells()[21][0] == 1);
		// both dice bear off together only while no checker stays behind the smaller die's point
		final Table behind = new Table(true, 3, 4, Table.side(18, 1, 19, 1), Table.side(12, 15));
		// 18 is 6 points from off; 3 and 4 together overshoot while 19 is held, so nothing moves.
		behind.drag(behind.top(18)[0], behind.top(18)[1], 310, 150);
		assertEquals(13, behind.cells()[24][0]);
		assertEquals(1, behind.cells()[18][0]);
	}
}
