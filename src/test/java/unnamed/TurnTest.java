/*
 * Drives a Table fixture through turns by keys, touches and drags, then checks the board cells,
 * the dragging state, the end-of-turn view and entries in the game's service store. Each Table is
 * built with fixed dice and fixed starting checkers for each side, so every case plays out the
 * same way. After a move, settle is called before the outcome is asserted.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TurnTest {
	@Test
	void enterRollsWithTheDiceAnimation() {
		// With both dice passed as zero, Enter (key 13) starts a roll. The animation sits in the
		// store at 1250 and is gone after forty ticks.
		final Table t = new Table(true, 0, 0, Table.side(0, 2), Table.side(23, 2));
		t.game.key(13);
		assertTrue(t.game.services.store.get(1250) instanceof DiceAnimation);
		assertTrue(t.board().getDice1Count() >= 1 && t.board().getDice2Count() <= 6);
		for (int i = 0; i < 40; i++) {
			t.game.tick();
		}
		assertNull(t.game.services.store.get(1250));
	}

	@Test
	void dragMovesACheckerByOneDie() {
		// The dice are 3 and 5, and each side starts with two checkers, on point 0 and point 23.
		// Moving from 0 to 3 uses the 3 and leaves one checker on each of those points.
		final Table t = new Table(true, 3, 5, Table.side(0, 2), Table.side(23, 2));
		t.move(0, 3);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[3]);
		assertArrayEquals(new byte[] {1, 1}, t.cells()[0]);
	}

	@Test
	void keysPickAndPlaceAtTheCursor() throws InterruptedException {
		final Table t = new Table(true, 3, 5, Table.side(0, 2), Table.side(23, 2));
		t.game.key(57348);
		t.game.key(13);
		assertTrue(t.board().isDragging());
		// a restored checker is placed, not moved: it places itself once it has travelled
		t.game.key(27);
		t.settle();
		t.game.key(13);
		t.game.key(13);
		assertFalse(t.board().isDragging());
		assertEquals(1, t.cells()[0][0]);
		assertEquals(1, t.cells()[5][0] + t.cells()[3][0]);
	}

	@Test
	void escapePutsAHeldCheckerBack() {
		final Table t = new Table(true, 3, 5, Table.side(0, 2), Table.side(23, 2));
		final int[] a = t.top(0);
		// top(0) gives the coordinates that the touch uses to pick up point 0's top checker.
		t.game.touch(0, a[0], a[1]);
		assertTrue(t.board().isDragging());
		t.game.key(27);
		assertFalse(t.board().isDragging());
		assertEquals(2, t.cells()[0][0]);
	}

	@Test
	void turnPassesWhenNoMoveIsLeft() {
		// With double six, the lone checker on point 0 could only land on 6, 12 or 18, and each of
		// these holds two opposing checkers. One tick therefore finds no move, shows the last end
		// view and clears the dice.
		final Table t = new Table(true, 6, 6, Table.side(0, 1), Table.side(6, 2, 12, 2, 18, 2));
		t.game.tick();
		assertSame(t.view.endViews.lastElement(), t.view.currentEnd);
		assertEquals(0, t.board().getDice1Count());
	}

	@Test
	void turnPassesWhenTheDiceAreUsed() throws InterruptedException {
		final Table t = new Table(true, 3, 5, Table.side(0, 1), Table.side(23, 2));
		// Moving 0 to 3 spends the 3 and moving 3 to 8 spends the 5, so no die is left and the
		// turn ends.
		t.move(0, 3);
		t.settle();
		t.move(3, 8);
		t.settle();
		assertSame(t.view.endViews.lastElement(), t.view.currentEnd);
	}

	@Test
	void bearingOffTheLastCheckerWinsAndLogsTheGame() throws InterruptedException {
		final Table t = new Table(true, 1, 2, Table.side(23, 1), Table.side(12, 15));
		// Dragging the single checker on point 23 to (310, 150) bears it off, which wins the game
		// for 2 points.
		t.drag(t.top(23)[0], t.top(23)[1], 310, 150);
		t.settle();
		final TurnInfo winner = (TurnInfo) t.view.endViews.firstElement();
		assertEquals(2, winner.getPoints());
		assertTrue(t.game.services.store.get(2000) instanceof MoveLogEntry);
		final GameData data = (GameData) t.game.services.store.get(1190);
		assertEquals(1, data.stats[0].counts[12]);
		assertEquals(1, data.stats[0].counts[13]);
		assertNotNull(SaveReader.open(GameData.FILE));
		// a new game begins with the start dialog
		t.game.tick();
		assertTrue(t.game.services.store.get(2003) instanceof Dialog);
	}

	@Test
	void reachingThePointsToWinEndsTheMatch() throws InterruptedException {
		final Table t = new Table(true, 1, 2, Table.side(23, 1), Table.side(12, 15));
		((GameData) t.game.services.store.get(1190)).preferences.scoring.pointsToWin = 2;
		t.drag(t.top(23)[0], t.top(23)[1], 310, 150);
		t.settle();
		assertTrue(t.game.services.store.get(2008) instanceof WinLogEntry);
		assertNull(t.game.services.store.get(2003));
	}
}
