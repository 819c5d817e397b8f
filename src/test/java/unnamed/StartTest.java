/*
 * Tests the first start with no records: the start dialog opens, then the checkers walk into the
 * standard start position. cells copies the board's 28 cells through saveBoard.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.astraware.boardgames.BoardGame;

class StartTest {
	/** the table of the start position: count and colour of points 0-23, trays, bars */
	static byte[][] cells(final BackgammonBoard board) {
		final byte[][] cells = new byte[28][2];
		board.saveBoard(cells);
		return cells;
	}

	@Test
	void startDialogLeadsToTheStartPosition() throws InterruptedException {
		Records.clear();
		final BoardGame game = new BoardGame();
		final BoardScreen view = new BoardScreen();
		game.openBoard(view);
		game.tick();
		assertTrue(game.services.store.get(2003) instanceof Dialog);
		// the second button names the last end, which starts
		game.touch(0, 100, 130);
		// Up to 200 ticks, 25 ms apart, until the checkers settle.
		for (int i = 0; i < 200 && !view.getBoard().isSettled(); i++) {
			game.tick();
			Thread.sleep(25);
		}
		assertSame(view.endViews.lastElement(), view.currentEnd);
		final byte[][] cells = cells(view.getBoard());
		// White (1) has 2, 5, 3, 5 on points 0, 11, 16, 18, and black (2) mirrors them at 23 - i:
		// 23, 12, 7, 5.
		assertArrayEquals(new byte[] {2, 1}, cells[0]);
		assertArrayEquals(new byte[] {3, 1}, cells[16]);
		assertArrayEquals(new byte[] {5, 1}, cells[11]);
		assertArrayEquals(new byte[] {5, 1}, cells[18]);
		assertArrayEquals(new byte[] {2, 2}, cells[23]);
		assertArrayEquals(new byte[] {3, 2}, cells[7]);
		assertArrayEquals(new byte[] {5, 2}, cells[5]);
		assertArrayEquals(new byte[] {5, 2}, cells[12]);
		// Nothing is borne off: both trays, cells 24 and 25, are empty.
		assertTrue(cells[24][0] == 0 && cells[25][0] == 0);
		assertTrue(view.getBoard().getTray(true).isEmpty() && view.getBoard().getTray(false).isEmpty());
	}
}
