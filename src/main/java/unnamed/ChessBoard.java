/*
 * Keeps an 8x8 grid of BoardSquare objects plus the selected square and the active player. tick()
 * animates every square, and draw() paints the square backgrounds and the board frame.
 * drawStatus() paints the turn banner, then the foreground of each square that isDirty() reports.
 * writeState and readState pack all 64 squares and the player into one buffer, and findMoveSquares
 * recovers a move's origin and destination by comparing two board grids.
 */
package unnamed;

public final class ChessBoard extends BoardBase {
	/**
	 * Squares are written at 17 bytes each, with y from 7 down to 0 and x from 0 to 7 within each.
	 * One player byte follows, 64 × 17 + 1 = 1089 bytes in all, and readState must walk the same
	 * order.
	 */
	final ActionResult writeState(byte[] p_buffer) {
		int idx = 0;

		for (int y = 7; y >= 0; --y)
			for (int x = 0; x < 8; ++x)
				idx = this.squares[x][y].writeState(p_buffer, idx);

		p_buffer[idx++] = (byte) this.activePlayer;
		return ActionResult.OK;

	}

	final ActionResult readState(byte[] p_buffer) {
		int idx = 0;

		for (int y = 7; y >= 0; --y)
			for (int x = 0; x < 8; ++x)
				idx = this.squares[x][y].readState(p_buffer, idx);

		this.activePlayer = p_buffer[idx++];
		// Once loading is done, every highlight and the selection are cleared, so loaded highlight
		// flags do not stay on screen.
		this.clearHighlights();
		this.clearSelection();

		return ActionResult.OK;

	}

	final void clearHighlights() {
		int x, y;

		for (y = 7; y >= 0; --y) {
			for (x = 0; x < 8; ++x) {
				if ((this.squares[y][x].isShowSelectHighlight()) || (this.squares[y][x].isShowHighlight()) || (this.squares[y][x].isShowHintHighlight())) {
					this.squares[y][x].setShowHighlight(false);
					this.squares[y][x].setShowHintHighlight(false);
					this.squares[y][x].setShowSelectHighlight(false);
				}

			}
		}

	}

	/**
	 * Compares the two grids, indexed [row][column], and writes the column and row of the move
	 * into fromSquare and toSquare. Returns false only when the grids are identical. With one
	 * changed cell it returns true and leaves the outputs untouched.
	 */
	static boolean findMoveSquares(BoardState board1, BoardState board2, int[] fromSquare, int[] toSquare) {
		final int MAX_MOVED_SQUARES = 4;
		int x, y;
		// There is room for four changed cells; a fifth differing cell throws
		// ArrayIndexOutOfBoundsException.
		int[][] movedSquares = new int[MAX_MOVED_SQUARES][2];
		int movedCount = 0, i;

		for (i = 0; i < MAX_MOVED_SQUARES; i++) {
			movedSquares[i][0] = -1;
			movedSquares[i][1] = -1;
		}

		for (y = 7; y >= 0; --y) {
			for (x = 0; x < 8; ++x) {
				if (board1.cells[y][x] != board2.cells[y][x]) {
					movedSquares[movedCount][0] = x;
					movedSquares[movedCount++][1] = y;
				}

			}

		}

		if (movedCount != 0) {
			// Castling: king and rook both moved
			if (movedCount == 4) {
				// The destination is the first changed cell whose new content is one of the four
				// listed codes, and the origin is the first whose old content is one of them;
				// cells are taken in the order the scan found them.
				for (i = 0; i < movedCount; i++) {
					if ((board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 25)
					|| (board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 41)
					|| (board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 24)
					|| (board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 40)) {
						toSquare[0] = movedSquares[i][0];
						toSquare[1] = movedSquares[i][1];
						break;
					}
				}

				for (i = 0; i < movedCount; i++) {
					if ((board1.cells[movedSquares[i][1]][movedSquares[i][0]] == 25)
					|| (board1.cells[movedSquares[i][1]][movedSquares[i][0]] == 41)
					|| (board1.cells[movedSquares[i][1]][movedSquares[i][0]] == 24)
					|| (board1.cells[movedSquares[i][1]][movedSquares[i][0]] == 40)) {
						fromSquare[0] = movedSquares[i][0];
						fromSquare[1] = movedSquares[i][1];
						return true;

					}

				}

				return true;

			}

			// En passant: a pawn moved and the captured pawn was removed
			if (movedCount == 3) {
				for (i = 0; i < movedCount; i++) {
					if ((board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 17)
					|| (board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 33)) {
						toSquare[0] = movedSquares[i][0];
						toSquare[1] = movedSquares[i][1];
						break;
					}
				}

				for (i = 0; i < movedCount; i++) {
					// Two cells were emptied, the mover's origin and a cell in the destination's
					// column. Example: a pawn moving from (4,4) to (3,5) empties (4,4) and (3,4);
					// (3,4) shares column 3 with the destination, so the origin is (4,4).
					if ((board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 0) && (movedSquares[i][0] != toSquare[0])) {
						fromSquare[0] = movedSquares[i][0];
						fromSquare[1] = movedSquares[i][1];
						return true;

					}

				}

				return true;

			}

			// Ordinary move
			if (movedCount == 2) {
				for (i = 0; i < movedCount; i++) {
					// The destination is the changed cell that is occupied afterwards, capture or
					// not, and the origin is the one left empty.
					if (board2.cells[movedSquares[i][1]][movedSquares[i][0]] != 0) {
						toSquare[0] = movedSquares[i][0];
						toSquare[1] = movedSquares[i][1];
						break;
					}
				}

				for (i = 0; i < movedCount; i++) {
					if (board2.cells[movedSquares[i][1]][movedSquares[i][0]] == 0) {
						fromSquare[0] = movedSquares[i][0];
						fromSquare[1] = movedSquares[i][1];
						return true;

					}

				}

				return true;

			}

			return true;

		}

		return false;

	}

	final void setSelection(final int[] newSelection) {
		// The old highlight is cleared only if the stored coordinates lie on the board. A new row
		// of -1 leaves the stored selection unchanged, so that case only removes the highlight.
		if ((this.selectedSquare[1] >= 0) && (this.selectedSquare[1] < 8) && (this.selectedSquare[0] >= 0) && (this.selectedSquare[0] < 8)) {
			this.squares[this.selectedSquare[1]][this.selectedSquare[0]].setShowSelectHighlight(false);
		}
		if (newSelection[1] != -1) {
			this.selectedSquare[0] = newSelection[0];
			this.selectedSquare[1] = newSelection[1];

			if ((this.selectedSquare[1] >= 0) && (this.selectedSquare[1] < 8) && (this.selectedSquare[0] >= 0) && (this.selectedSquare[0] < 8)) {
				this.squares[this.selectedSquare[1]][this.selectedSquare[0]].setShowSelectHighlight(true);
			}

		}

	}

	final void clearSelection() {
		// Only the row is tested for -1, and both coordinates are then reset together.
		if (this.selectedSquare[1] != -1) {
			this.squares[this.selectedSquare[1]][this.selectedSquare[0]].setShowSelectHighlight(false);
			this.selectedSquare[0] = -1;
			this.selectedSquare[1] = -1;

		}

	}

	public final ActionResult tick() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (this.squares[i][j] != null) {
					this.squares[i][j].animate();
				}
			}
		}

		return ActionResult.CONTINUE;

	}

	public final ActionResult draw() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++)
				squares[i][j].drawBackground();

		}

		int k = Colors.blobHeight(803);

		// k is the border blob height, used to inset the frame around the first row and column.
		this.getCanvas().drawImage(803, BoardOffsets.squareX0 - k, BoardOffsets.squareY0 - k, 0, 255);
		// 211 is squareY7 + 23 and 248 is squareX7 + 23, the edges just past the last row and
		// column.
		this.getCanvas().drawImage(803, BoardOffsets.squareX0 - k, 211, 0, 255);
		this.getCanvas().drawImage(802, BoardOffsets.squareX0 - k, BoardOffsets.squareY0 - k, 0, 255);
		this.getCanvas().drawImage(802, 248, BoardOffsets.squareY0 - k, 0, 255);

		return ActionResult.OK;

	}

	final void setActivePlayer(int p_activePlayer) {
		this.activePlayer = p_activePlayer;
		// Invalidates the area at (80, 6) where drawStatus() draws the turn image, sized by blob
		// 1205.
		this.getCanvas().invalidate(80, 6, Colors.blobWidth(1205), Colors.blobHeight(1205));

	}

	public final ActionResult drawStatus() {
		String s;

		// Player 1 maps to index 0 for name and type, and any other value maps to index 1. The
		// type icon is 634 when the type is 2 and 635 otherwise.
		if (this.activePlayer == 1) {
			this.getCanvas().drawImage(1213, 80, 6, 0, 255);
			s = GameContext.strings.get(2273) + " - " + this.view.getPlayerName(0);
			this.getCanvas().drawImage(634 + (this.view.getPlayerType(0) == 2 ? 0 : 1), 230, 6, 0, 255);

		} else {
			this.getCanvas().drawImage(1214, 80, 6, 0, 255);
			s = GameContext.strings.get(2273) + " - " + this.view.getPlayerName(1);
			this.getCanvas().drawImage(634 + (this.view.getPlayerType(1) == 2 ? 0 : 1), 230, 6, 0, 255);

		}

		this.getCanvas().drawText(s, 160, 4, 1, 0, 255);

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (this.squares[i][j].isDirty())
					this.squares[i][j].drawForeground();

			}

		}

		return ActionResult.OK;

	}

	public final boolean needsRedraw() {
		return true;

	}

	final ActionResult copyPieces(byte[][] pieces) {
		for (int i = 7; i >= 0; --i) {
			for (int j = 0; j < 8; ++j) {
				pieces[i][j] = this.squares[i][j].getPiece();

			}

		}

		return ActionResult.OK;

	}

	// Marks every piece of the active colour
	final void highlightMovable() {
		ChessGame game = (ChessGame) this.getObject(1002);
		game.prepareHighlight();
		int activeColor = game.getActiveColor();

		for (int i1 = 7; i1 >= 0; --i1) {
			for (int j = 0; j < 8; ++j) {
				if (this.squares[i1][j].getPiece() != 0) {
					// The piece code shifted right by 4 is compared with the active colour, for
					// example 33 >> 4 is 2. Matching pieces are marked dimmed, which makes them
					// pulse in BoardSquare.animate().
					boolean samecol = ((this.squares[i1][j].getPiece() >> 4) == activeColor);

					if (samecol)
						this.squares[i1][j].markDimmed(true);

				}

			}

		}

	}

	/**
	 * Creates no squares and leaves selectedSquare at {0, 0}; only the constructor that takes a
	 * parent fills the grid and marks the selection empty with -1.
	 */
	public ChessBoard() {
		this.app = (com.astraware.boardgames.BoardGameApp) GameContext.getApp();
		this.view = (ChessGame) this.getObject(1002);
		this.selectedSquare = new int[2];
		this.activePlayer = 1;
		this.squares = new BoardSquare[8][8];
		super.setName("boardchss");

		this.setLayer(2003);

	}

	public final int[] getSelection() {
		return this.selectedSquare;

	}

	public final int getActivePlayer() {
		return this.activePlayer;

	}

	public final void refresh() {
		this.getCanvas().repaint();

	}

	public ChessBoard(final GameContext p_gameContext)
	{
		super(p_gameContext);

		this.app = (com.astraware.boardgames.BoardGameApp) GameContext.getApp();
		this.view = (ChessGame) this.getObject(1002);
		this.selectedSquare = new int[2];
		this.activePlayer = 1;
		this.squares = new BoardSquare[8][8];
		super.setName("boardchss");
		this.setLayer(2003);

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				this.squares[i][j] = new BoardSquare(this);
			}
		}

		this.selectedSquare[0] = -1;
		this.selectedSquare[1] = -1;

	}

	protected final ActionResult serialize(SaveReader p_reader) {
		this.selectedSquare[0] = p_reader.syncInt("m_selectedSquare.X", this.selectedSquare[0], -1);
		this.selectedSquare[1] = p_reader.syncInt("m_selectedSquare.Y", this.selectedSquare[1], -1);
		this.activePlayer = p_reader.syncInt("m_activePlayer", this.activePlayer, 1);

		// Each square loads under the index i << 3 | j, so squares[2][5] uses 21.
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				this.squares[i][j].load(p_reader, i << 3 | j);

		return ActionResult.OK;

	}

	/**
	 * Index 0 is the column and 1 the row, and -1 in both means no selection.
	 */
	private int[] selectedSquare;
	private int activePlayer;
	BoardSquare[][] squares;
	private com.astraware.boardgames.BoardGameApp app;
	private ChessGame view;

}
