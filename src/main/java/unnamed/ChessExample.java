package unnamed;

import java.awt.EventQueue;

import com.astraware.boardgames.BoardGameApp;

/**
 * Example host of the chess board part: a window with a ChessGame holding a ChessBoard set up
 * in the starting position. A click selects a square, any key marks the movable pieces.
 * Run: java -cp target/backgammon.jar unnamed.ChessExample
 */
public final class ChessExample {
	private ChessExample() {
	}

	public static void main(final String[] args) {
		EventQueue.invokeLater(() -> {
			final BoardGameApp app = new BoardGameApp();
			final ChessGame view = new ChessGame() {
				protected ActionResult onTouch(final TouchEvent event) {
					// 23 is the square size used when placing pieces below.
					final int col = (event.x - BoardOffsets.squareX0) / 23;
					final int row = (event.y - BoardOffsets.squareY0) / 23;
					if (event.kind == 0 && col >= 0 && col < 8 && row >= 0 && row < 8) {
						((ChessBoard) boardContext).setSelection(new int[] {col, row});
					}
					return ActionResult.HANDLED;
				}

				protected ActionResult onKey(final KeyEvent event) {
					((ChessBoard) boardContext).highlightMovable();
					return ActionResult.HANDLED;
				}
			};
			app.services.store.open(1002, view, null);
			final ChessBoard board = new ChessBoard(view);
			view.boardContext = board;
			// rook, knight, bishop, queen, king (8), bishop, knight, rook; pawns are 1
			final byte[] back = {4, 2, 3, 5, 8, 3, 2, 4};
			for (int row = 0; row < 8; row++) {
				for (int col = 0; col < 8; col++) {
					final int kind = (row == 0 || row == 7) ? back[col] : (row == 1 || row == 6) ? 1 : 0;
					// Rows 0-1 get side bits 16 and rows 6-7 get 32. For example, the king on row
					// 0 is 8 | 16 = 24, high nibble 1.
					final int piece = (kind == 0) ? 0 : kind | ((row < 2) ? 16 : 32);
					// The square byte is 1 when row + col is even and 2 when it is odd.
					board.squares[row][col].place((byte) piece, (byte) (((row + col) % 2) + 1), BoardOffsets.squareX0 + col * 23, BoardOffsets.squareY0 + row * 23);
				}
			}
			Device.open(app, new int[0], () -> { });
		});
	}
}
