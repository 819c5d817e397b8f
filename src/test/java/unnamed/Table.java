package unnamed;

import java.util.Properties;

import com.astraware.boardgames.BoardGame;

/**
 * Test helper: opens the board screen with a position, put on the board through the program's
 * own restore path. Counts are given per point 0-23, then the side's tray and bar.
 */
final class Table {
	final BoardGame game;
	final BoardScreen view;

	Table(final boolean white, final int die1, final int die2, final int[] whites, final int[] blacks, final String... board) {
		Records.clear();
		game = new BoardGame();
		view = new BoardScreen();
		game.openBoard(view);
		final Properties p = new Properties();
		final String b = "frmbg.BackgammonBoard.";
		// End 0 plays white and end 1 black.
		p.setProperty("frmbg.m_currentEnd", white ? "0" : "1");
		// TurnInfo1 is restored as a human (kind 1).
		p.setProperty("frmbg.TurnInfo1.m_playerType", "1");
		p.setProperty(b + "m_whitePlaying", String.valueOf(white));
		p.setProperty(b + (white ? "m_whiteDice1" : "m_redDice1"), String.valueOf(die1));
		p.setProperty(b + (white ? "m_whiteDice2" : "m_redDice2"), String.valueOf(die2));
		// Black moves toward point 0, so its distances are negative: a die of 3 gives -3.
		p.setProperty(b + "m_dice1Distance", String.valueOf(white ? die1 : -die1));
		p.setProperty(b + "m_dice2Distance", String.valueOf(white ? die2 : -die2));
		// A double is played twice over, so four moves.
		p.setProperty(b + "m_numberOfTimesDiceShouldBePlayed", (die1 == die2) ? "2" : "1");
		p.setProperty(b + "m_checkersMovedToStart", "true");
		p.setProperty(b + "m_choseStartingPlayer", "true");
		final String[][] places = new String[26][];
		for (int i = 0; i < 24; i++) {
			places[i] = new String[] {"BgPoint" + i};
		}
		// Trays and bars keep one record per colour; a point keeps one record for both.
		places[24] = new String[] {"bghomeWhite", "bghomeRed"};
		places[25] = new String[] {"bgbarWhite", "bgbarRed"};
		int whiteId = 0;
		// Checker ids 0-14 are white and 15-29 black, handed out in place order.
		int blackId = 15;
		for (int i = 0; i < 26; i++) {
			for (int side = 0; side < places[i].length; side++) {
				final String key = b + places[i][side] + ".";
				// On a point, the count is the sum of both colours.
				final int count = (places[i].length == 1) ? whites[i] + blacks[i] : (side == 0 ? whites[i] : blacks[i]);
				p.setProperty(key + "numberOfCheckers", String.valueOf(count));
				for (int c = 0; c < count; c++) {
					final boolean isWhite = (places[i].length == 1) ? whites[i] > 0 : side == 0;
					p.setProperty(key + "chk" + c, String.valueOf(isWhite ? whiteId++ : blackId++));
				}
			}
		}
		// Extra key, value pairs are set after the position, so they overwrite it, for example the
		// cube.
		for (int i = 0; i < board.length; i += 2) {
			p.setProperty(b + board[i], board[i + 1]);
		}
		view.load(new SaveReader(0, p));
		// Set after load, so the next tick keeps the restored dice instead of starting a new turn.
		view.turnStarted = true;
	}

	BackgammonBoard board() {
		return view.getBoard();
	}

	/** counts per place from a list of place, count pairs; the rest of the 15 go to the tray */
	static int[] side(final int... pairs) {
		final int[] counts = new int[26];
		// Whatever the pairs leave of 15 goes to the tray: side(0, 1) puts 14 there.
		int left = 15;
		for (int i = 0; i < pairs.length; i += 2) {
			counts[pairs[i]] = pairs[i + 1];
			left -= pairs[i + 1];
		}
		counts[24] += left;
		return counts;
	}

	/** press, drag and release in board units */
	void drag(final int fromX, final int fromY, final int toX, final int toY) {
		game.touch(0, fromX, fromY);
		game.touch(1, toX, toY);
		game.touch(2, toX, toY);
	}

	/** the middle of the top checker of a point */
	int[] top(final int point) {
		final int pos = point % 12;
		final int n = Math.max(1, cells()[point][0]);
		// Checkers stack 16 apart until 81 / n is smaller: 6 checkers give 13.
		final int step = Math.min(16, 81 / n);
		if (point < 12) {
			// Points 0-11 run right to left along the top, with a 19-wide gap after the sixth; +8
			// reaches the checker's middle.
			return new int[] {276 - pos * 22 - (pos > 5 ? 19 : 0) + 8, 20 + (n - 1) * step + 8};
		}
		// Points 12-23 run left to right along the bottom, stacking upward.
		return new int[] {15 + pos * 22 + (pos > 5 ? 19 : 0) + 8, 160 - (n - 1) * step + 8};
	}

	/** a place inside a point, away from its checkers */
	static int[] inside(final int point) {
		final int pos = point % 12;
		return (point < 12) ? new int[] {276 - pos * 22 - (pos > 5 ? 19 : 0) + 11, 95} : new int[] {15 + pos * 22 + (pos > 5 ? 19 : 0) + 11, 85};
	}

	void move(final int from, final int to) {
		final int[] a = top(from);
		final int[] b = inside(to);
		drag(a[0], a[1], b[0], b[1]);
	}

	/** run frames until the checkers stand still */
	void settle() throws InterruptedException {
		game.tick();
		// At most 200 frames of 20 ms, then one more tick once the checkers stand still.
		for (int i = 0; i < 200 && !board().isSettled(); i++) {
			Thread.sleep(20);
			game.tick();
		}
		game.tick();
	}

	byte[][] cells() {
		return StartTest.cells(board());
	}
}
