package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Finds a play for the side to move on a backgammon position (a BoardState of 28 rows: points
 * 0-23, the white and black trays 24 and 25, the white and black bars 26 and 27; count and
 * colour, 1 white and 2 black). Flags: bit 0 set for white to move, bits 1-3 and 4-6 the dice
 * still to play (0 when played). Plays follow the board's rules: bar checkers first, the dice
 * used as fully as possible, the larger die when only one can be played, bearing off with all
 * checkers home and an overshoot only from the farthest point. Each play is scored by a plain
 * evaluation; level 0 takes the best, a higher level a weaker one more often.
 */
public final class MoveFinder {
	/** the computer player's level, from the options mode */
	public int level;

	/**
	 * 	A position from the mover's side: own and opponent checkers by distance from the mover's
	 * 	tray (1-24), the mover's bar at 25 and tray at 0, the opponent's bar apart.
	 */
	private static final class Position {
		final int[] own = new int[26];
		final int[] opp = new int[26];
		int oppBar;
		int diceUsed;
		boolean usedLarger;

		Position copy() {
			final Position p = new Position();
			System.arraycopy(own, 0, p.own, 0, 26);
			System.arraycopy(opp, 0, p.opp, 0, 26);
			p.oppBar = oppBar;
			p.diceUsed = diceUsed;
			p.usedLarger = usedLarger;
			return p;
		}

		String key() {
			return java.util.Arrays.toString(own) + java.util.Arrays.toString(opp) + oppBar;
		}

		/**
		 * 	The position after moving a checker from 'from' by the die, or null when illegal
		 */
		Position move(final int from, final int die) {
			// A checker on the bar (25) must enter before any other moves.
			if (own[from] == 0 || (own[25] > 0 && from != 25)) {
				return null;
			}
			// Distances count down to the tray: 8 with a 3 lands on 5; 0 or below bears off.
			final int to = from - die;
			if (to >= 1) {
				// Two or more opponent checkers block the point; a single one is hit.
				if (opp[to] > 1) {
					return null;
				}
			} else {
				// Bearing off needs every own checker within 6 and none on the bar.
				for (int p = 7; p <= 25; p++) {
					if (own[p] > 0) {
						return null;
					}
				}
				// An overshoot is allowed only from the farthest checker: a 6 from 4 fails while 5
				// or 6 hold checkers.
				for (int p = from + 1; to < 0 && p <= 6; p++) {
					if (own[p] > 0) {
						return null;
					}
				}
			}
			final Position next = copy();
			next.own[from]--;
			if (to >= 1) {
				if (next.opp[to] == 1) {
					next.opp[to] = 0;
					// The hit checker goes to the opponent's bar.
					next.oppBar++;
				}
				next.own[to]++;
			} else {
				next.own[0]++;
			}
			next.diceUsed++;
			return next;
		}

		int score() {
			int ownPips = 0;
			// Opponent checkers on the bar count 25 pips each.
			int oppPips = oppBar * 25;
			int made = 0;
			int blots = 0;
			// A blot counts only with an opponent checker below it that can still reach it; one on
			// the bar reaches all.
			int lowestOpp = (oppBar > 0) ? 0 : 25;
			for (int p = 1; p <= 24; p++) {
				if (opp[p] > 0 && p < lowestOpp) {
					lowestOpp = p;
				}
			}
			for (int p = 1; p <= 25; p++) {
				ownPips += own[p] * p;
				if (p <= 24) {
					oppPips += opp[p] * (25 - p);
					if (own[p] >= 2) {
						// Made points score 3 in the home board (1-6) and 2 elsewhere.
						made += (p <= 6) ? 3 : 2;
					} else if (own[p] == 1 && lowestOpp < p) {
						blots++;
					}
				}
			}
			// A 10-pip lead, two home points, one blot, one checker off and no hit gives 10 + 12 -
			// 4 + 3 = 21.
			return (oppPips - ownPips) + 2 * made - 4 * blots + 3 * own[0] + 4 * oppBar;
		}
	}

	public ActionResult computeMove(final int level, final BoardState current, final BoardState suggested, final int flags) {
		final boolean white = (flags & 1) != 0;
		// Flags 53 is white to move with 2 and 3 to play.
		final int die1 = (flags >> 1) & 7;
		final int die2 = (flags >> 4) & 7;
		final Position start = new Position();
		for (int i = 0; i < 24; i++) {
			// For white, row 0 is distance 24 and row 23 is 1; for black, row i is i + 1.
			final int p = white ? 24 - i : i + 1;
			if (current.cells[i][1] == (white ? 1 : 2)) {
				start.own[p] = current.cells[i][0];
			} else if (current.cells[i][0] > 0) {
				start.opp[p] = current.cells[i][0];
			}
		}
		start.own[0] = current.cells[white ? 24 : 25][0];
		start.own[25] = current.cells[white ? 26 : 27][0];
		start.oppBar = current.cells[white ? 27 : 26][0];

		final Hashtable<String, Position> plays = new Hashtable<String, Position>();
		// Doubles play the die four times; two dice are tried in both orders.
		if (die1 > 0 && die1 == die2) {
			search(start, new int[] {die1, die1, die1, die1}, 0, plays);
		} else if (die1 > 0 && die2 > 0) {
			search(start, new int[] {die1, die2}, 0, plays);
			search(start, new int[] {die2, die1}, 0, plays);
		} else if (die1 + die2 > 0) {
			// With one die left, the other being 0, that die is played alone.
			search(start, new int[] {die1 + die2}, 0, plays);
		}
		// Only the plays that use the most dice are legal; with one die of two, the larger one
		int most = 0;
		// larger is true when any found play used the larger die.
		boolean larger = false;
		for (final Position p : plays.values()) {
			most = Math.max(most, p.diceUsed);
			larger |= p.usedLarger;
		}
		final Vector<Position> legal = new Vector<Position>();
		for (final Position p : plays.values()) {
			// When no die can move, only the start is found, most stays 0 and the result is ERROR.
			if (p.diceUsed == most && most > 0 && (most > 1 || die1 == die2 || !larger || p.usedLarger)) {
				int at = 0;
				// The list stays best first; an equal score goes behind those already in.
				while (at < legal.size() && legal.elementAt(at).score() >= p.score()) {
					at++;
				}
				legal.insertElementAt(p, at);
			}
		}
		if (legal.isEmpty()) {
			return ActionResult.ERROR;
		}
		// Level n draws among the best 2n + 1 plays, capped at the list size: the best 5 at level
		// 2.
		final Position best = legal.elementAt((level == 0) ? 0 : Clock.random(Math.min(legal.size(), level * 2 + 1)));

		// The full copy keeps the rows not rewritten below: the opponent's tray and the tray and
		// bar colours.
		for (int r = 0; r < 28; r++) {
			suggested.cells[r][0] = current.cells[r][0];
			suggested.cells[r][1] = current.cells[r][1];
		}
		for (int i = 0; i < 24; i++) {
			final int p = white ? 24 - i : i + 1;
			suggested.cells[i][0] = (byte) (best.own[p] + best.opp[p]);
			// A point takes the mover's colour if it has checkers there, else the opponent's, else
			// 0.
			suggested.cells[i][1] = (byte) ((best.own[p] > 0) ? (white ? 1 : 2) : (best.opp[p] > 0) ? (white ? 2 : 1) : 0);
		}
		suggested.cells[white ? 24 : 25][0] = (byte) best.own[0];
		suggested.cells[white ? 26 : 27][0] = (byte) best.own[25];
		suggested.cells[white ? 27 : 26][0] = (byte) best.oppBar;
		return ActionResult.OK;
	}

	/**
	 * 	Every play of the dice from dice[next] on; a position no die can move from is a play
	 */
	private void search(final Position position, final int[] dice, final int next, final Hashtable<String, Position> plays) {
		boolean moved = false;
		if (next < dice.length) {
			// From the bar (25) down, so every checker is tried with this die.
			for (int from = 25; from >= 1; from--) {
				final Position after = position.move(from, dice[next]);
				if (after != null) {
					moved = true;
					// Only two-dice rolls track the larger die; doubles have just one.
					after.usedLarger |= dice.length == 2 && dice[next] == Math.max(dice[0], dice[1]);
					search(after, dice, next + 1, plays);
				}
			}
		}
		if (!moved) {
			final Position known = plays.get(position.key());
			// A position reached in different orders is kept once, preferring more dice used or
			// the larger die.
			if (known == null || position.diceUsed > known.diceUsed || position.usedLarger) {
				plays.put(position.key(), position);
			}
		}
	}
}
