package unnamed;

import java.awt.EventQueue;

import com.astraware.boardgames.BoardGameApp;

/**
 * Example host of the checkers square part: a window with a BoardRenderer and a board of
 * BoardPieces, men on both sides and a king of each. A click clears the piece under it with its
 * fade-out.
 * Run: java -cp target/backgammon.jar unnamed.CheckersExample
 */
public final class CheckersExample {
	private CheckersExample() {
	}

	public static void main(final String[] args) {
		EventQueue.invokeLater(() -> {
			final BoardGameApp app = new BoardGameApp();
			final BoardPiece[] pieces = new BoardPiece[64];
			final BoardRenderer view = new BoardRenderer() {
				protected ActionResult onTouch(final TouchEvent event) {
					for (final BoardPiece p : pieces) {
						// Only presses (kind 0) clear a piece. 23 is the square size used when
						// placing.
						if (event.kind == 0 && event.x >= p.getScreenX() && event.x < p.getScreenX() + 23 && event.y >= p.getScreenY() && event.y < p.getScreenY() + 23) {
							// true asks for the fade-out, which animate then runs in each tick.
							p.setPiece((byte) 0, true);
						}
					}
					return ActionResult.HANDLED;
				}
			};
			app.services.store.open(1002, view, null);
			// Until this assignment, the view's update and paint skip the board.
			view.boardContext = new BoardBase(view) {
				public ActionResult tick() {
					for (final BoardPiece p : pieces) {
						p.animate();
					}
					return ActionResult.CONTINUE;
				}

				public ActionResult draw() {
					for (final BoardPiece p : pieces) {
						p.drawBackground();
					}
					return ActionResult.OK;
				}

				public ActionResult drawStatus() {
					for (final BoardPiece p : pieces) {
						p.drawForeground();
					}
					return ActionResult.OK;
				}
			};
			// Square i sits in row i / 8 and column i % 8, with squares 23 apart from
			// BoardOffsets' origin.
			for (int i = 0; i < 64; i++) {
				final int row = i / 8;
				final int col = i % 8;
				final boolean dark = (row + col) % 2 == 1;
				// men are 1 and 6, kings 5 and 10
				final int piece = !dark ? 0 : (row < 3) ? ((i == 1) ? 5 : 1) : (row > 4) ? ((i == 62) ? 10 : 6) : 0;
				pieces[i] = new BoardPiece(view);
				// The square byte is 2 for dark squares and 1 for light ones.
				pieces[i].place((byte) piece, (byte) (dark ? 2 : 1), BoardOffsets.squareX0 + col * 23, BoardOffsets.squareY0 + row * 23);
			}
			// An empty command list gives an empty menu, and closing runs nothing before the exit.
			Device.open(app, new int[0], () -> { });
		});
	}
}
