package unnamed;

/**
 * A position as a table of bytes: for backgammon 28 rows of count and colour, for chess the 8x8
 * piece codes.
 */
public final class BoardState {
	public final byte[][] cells;

	public BoardState(final int rows, final int cols) {
		// All cells start at 0.
		cells = new byte[rows][cols];
	}
}
