/*
 * Tests MoveFinder.computeMove on positions built straight into a BoardState, and a computer end
 * playing its turn on a full Table, plus the hint command. state lays out 28 cells of count and
 * colour: points 0-23, white's and black's trays at 24 and 25, and their bars at 26 and 27. play
 * packs the dice into one int, checks the result and returns the board written to out.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ComputerTest {
	static BoardState state(final int[] whites, final int[] blacks) {
		final BoardState s = new BoardState(28, 2);
		for (int i = 0; i < 24; i++) {
			s.cells[i][0] = (byte) (whites[i] + blacks[i]);
			// The count adds both lists; the colour is 1 when white has checkers there, else 2
			// when black has, else 0.
			s.cells[i][1] = (byte) (whites[i] > 0 ? 1 : blacks[i] > 0 ? 2 : 0);
		}
		s.cells[24] = new byte[] {(byte) whites[24], 1};
		s.cells[25] = new byte[] {(byte) blacks[24], 2};
		s.cells[26] = new byte[] {(byte) whites[25], 1};
		s.cells[27] = new byte[] {(byte) blacks[25], 2};
		return s;
	}

	static BoardState play(final int[] whites, final int[] blacks, final int die1, final int die2, final ActionResult expected) {
		final BoardState out = new BoardState(28, 2);
		// The roll sets bit 0, puts die1 from bit 1 and die2 from bit 4: for 3 and 5 that is 1 | 6
		// | 80 = 87.
		assertEquals(expected, new MoveFinder().computeMove(0, state(whites, blacks), out, 1 | die1 << 1 | die2 << 4));
		return out;
	}

	@Test
	void findsPlainDoubleBarAndBearOffPlays() {
		// White's lone checker on 0 with 3 and 5 ends on 8; the double 2-2 also reaches 8, four
		// steps of two.
		assertArrayEquals(new byte[] {1, 1}, play(Table.side(0, 1), Table.side(23, 2), 3, 5, ActionResult.OK).cells[8]);
		assertArrayEquals(new byte[] {1, 1}, play(Table.side(0, 1), Table.side(23, 2), 2, 2, ActionResult.OK).cells[8]);
		// White starts on its bar (26); the play empties the bar and ends on point 7.
		final BoardState entered = play(Table.side(25, 1), Table.side(2, 2, 23, 2), 3, 5, ActionResult.OK);
		assertEquals(0, entered.cells[26][0]);
		assertArrayEquals(new byte[] {1, 1}, entered.cells[7]);
		// Checkers on 22 and 23 with 1 and 2 both bear off, so the tray goes from 13 to all 15.
		assertEquals(15, play(Table.side(22, 1, 23, 1), Table.side(0, 2), 1, 2, ActionResult.OK).cells[24][0]);
	}

	@Test
	void aBlockedSideHasNoPlayAndOneDieMustBeTheLarger() {
		// With black on each of points 0-5, white's bar checker has no play and computeMove
		// returns ERROR.
		play(Table.side(25, 1), Table.side(0, 2, 1, 2, 2, 2, 3, 2, 4, 2, 5, 2), 3, 5, ActionResult.ERROR);
		// With 2 and 6 and black on 8, the sum is blocked, so one die is played and it must be the
		// 6, ending on 6.
		assertArrayEquals(new byte[] {1, 1}, play(Table.side(0, 1), Table.side(8, 2), 2, 6, ActionResult.OK).cells[6]);
	}

	@Test
	void theComputerEndRollsPlaysAndPassesTheTurn() throws InterruptedException {
		final Table t = new Table(false, 0, 0, Table.side(0, 2), Table.side(23, 2, 12, 5, 7, 3, 5, 5));
		t.view.currentEnd.setPlayerType(2);
		((GameData) t.game.services.store.get(1190)).preferences.fastPlay = true;
		int pips = 0;
		for (int i = 0; i < 24; i++) {
			// Black's total: count times (point index + 1), summed over black points.
			pips += (t.cells()[i][1] == 2) ? t.cells()[i][0] * (i + 1) : 0;
		}
		t.view.turnStarted = false;
		t.game.tick();
		final int die1 = t.board().getDice1Count();
		final int die2 = t.board().getDice2Count();
		assertTrue(die1 >= 1 && die2 >= 1);
		t.settle();
		t.settle();
		int after = 0;
		for (int i = 0; i < 24; i++) {
			after += (t.cells()[i][1] == 2) ? t.cells()[i][0] * (i + 1) : 0;
		}
		// A double is played four times, twice the sum: 4-4 lowers the total by 16, 3-5 by 8.
		assertEquals(pips - (die1 + die2) * ((die1 == die2) ? 2 : 1), after);
		// The turn passes from the computer end to the first end.
		assertSame(t.view.endViews.firstElement(), t.view.currentEnd);
	}

	@Test
	void aHintFlashesTheTargetPointAndThenShowsTheCube() {
		final Table t = new Table(true, 3, 5, Table.side(0, 1), Table.side(23, 2));
		// two frames, so the frame time that the hint's flash counts is this test's own
		t.game.tick();
		t.game.tick();
		// The pixel is read before the hint, so the flash must change it.
		final int before = t.game.getCanvas().image.getRGB(85, 24);
		t.game.menu(3004);
		t.game.tick();
		assertTrue(t.board().isHintShown());
		assertNotEquals(before, t.game.getCanvas().image.getRGB(85, 24));
		// A second hint command moves on to the highlight.
		t.game.menu(3004);
		assertTrue(t.board().isHighlighted());
		// black's hint for a bear-off from a low point looks at no target below point 0
		final Table off = new Table(false, 6, 5, Table.side(23, 1), Table.side(2, 1));
		off.game.menu(3004);
		assertTrue(off.board().isHintShown());
	}
}
