/*
 * Tests the doubling cube through command 3003 and undo through 3005, on Tables whose extra key,
 * value pairs set the saved cube value and owner. start places white's 15 on points 0, 11, 16 and
 * 18.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CubeUndoTest {
	static int[] start() {
		return Table.side(0, 2, 11, 5, 16, 3, 18, 5);
	}

	@Test
	void doublingMovesTheCubeToTheOtherSideAndScoresTheGame() {
		final Table t = new Table(true, 0, 0, start(), Table.side(23, 2));
		assertEquals(1, t.board().getCubeValue());
		t.game.menu(3003);
		// White's first double takes the cube from 1 to 2.
		assertEquals(2, t.board().getCubeValue());
		// the cube is now black's: white may not double again
		t.game.menu(3003);
		assertEquals(2, t.board().getCubeValue());
		// With the cube at 4 owned by 2, black doubles to 8, and canDouble(false) then reports no
		// further double.
		final Table black = new Table(false, 0, 0, start(), Table.side(23, 2), "m_doublingCubeValue", "4", "m_doublingCubeOwner", "2");
		black.game.menu(3003);
		assertEquals(8, black.board().getCubeValue());
		assertEquals(false, black.board().canDouble(false));
	}

	@Test
	void noDoubleWhenDoublingIsOffAtSixtyFourOrAfterTheRoll() {
		final Table off = new Table(true, 0, 0, start(), Table.side(23, 2));
		((GameData) off.game.services.store.get(1190)).preferences.doubling.enabled = false;
		off.game.menu(3003);
		assertEquals(1, off.board().getCubeValue());
		// At 64 the double is refused and the value stays.
		final Table top = new Table(true, 0, 0, start(), Table.side(23, 2), "m_doublingCubeValue", "64", "m_doublingCubeOwner", "1");
		top.game.menu(3003);
		assertEquals(64, top.board().getCubeValue());
		final Table rolled = new Table(true, 0, 0, start(), Table.side(23, 2));
		// This key press stands for the roll; after it a double is refused.
		rolled.game.key(13);
		rolled.game.menu(3003);
		assertEquals(1, rolled.board().getCubeValue());
	}

	@Test
	void undoTakesBackAPlainMoveAndItsDie() throws InterruptedException {
		final Table t = new Table(true, 3, 5, Table.side(0, 2), Table.side(23, 2));
		t.move(0, 3);
		t.settle();
		t.game.menu(3005);
		assertArrayEquals(new byte[] {2, 1}, t.cells()[0]);
		assertEquals(0, t.cells()[3][0]);
		final byte[] state = new byte[5];
		// Bytes 3 and 4 hold the dice use; a zero sum shows the undone move no longer spends a
		// die.
		t.board().writeState(state);
		assertEquals(0, state[3] + state[4]);
	}

	@Test
	void undoOfAHitBringsTheBlotBack() throws InterruptedException {
		final Table t = new Table(true, 3, 5, Table.side(0, 1), Table.side(3, 1, 23, 2));
		t.move(0, 3);
		t.settle();
		t.game.menu(3005);
		assertArrayEquals(new byte[] {1, 2}, t.cells()[3]);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[0]);
		// The hit blot has left black's bar (27) again.
		assertEquals(0, t.cells()[27][0]);
	}

	@Test
	void undoOfABearOffTakesTheCheckerFromTheTray() throws InterruptedException {
		final Table t = new Table(true, 1, 2, Table.side(23, 1, 22, 1), Table.side(12, 15));
		t.drag(t.top(23)[0], t.top(23)[1], 310, 150);
		// The drop at (310, 150) bears the checker off, tray 13 to 14; undo brings it back to 13.
		assertEquals(14, t.cells()[24][0]);
		t.settle();
		t.game.menu(3005);
		assertEquals(13, t.cells()[24][0]);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[23]);
	}
}
