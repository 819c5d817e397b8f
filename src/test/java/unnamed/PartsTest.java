/*
 * Tests ChessBoard's move finding, its state and save round trips and square repainting, and a
 * checkers BoardPiece's fade and state round trip. chess builds an 8x8 BoardState from row,
 * column, piece triples, while assertMove takes the squares findMoveSquares reports as column,
 * row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.astraware.boardgames.BoardGameApp;

/** The chess board and checkers square parts */
class PartsTest {
	static BoardState chess(final int... rowColPiece) {
		final BoardState s = new BoardState(8, 8);
		for (int i = 0; i < rowColPiece.length; i += 3) {
			s.cells[rowColPiece[i]][rowColPiece[i + 1]] = (byte) rowColPiece[i + 2];
		}
		return s;
	}

	static void assertMove(final BoardState before, final BoardState after, final int[] from, final int[] to) {
		final int[] f = new int[2];
		final int[] t = new int[2];
		assertTrue(ChessBoard.findMoveSquares(before, after, f, t));
		assertArrayEquals(from, f);
		assertArrayEquals(to, t);
	}

	/** a chess board in its view, as the program opens them */
	static ChessBoard chessBoard() {
		new BoardGameApp();
		final ChessGame view = new ChessGame();
		final ChessBoard board = new ChessBoard(view);
		view.boardContext = board;
		return board;
	}

	@Test
	void findMoveSquaresTellsOrdinaryMovesCastlingAndEnPassant() {
		// Piece 17 going from row 1 to row 3 in column 4 is an ordinary move.
		assertMove(chess(1, 4, 17), chess(3, 4, 17), new int[] {4, 1}, new int[] {4, 3});
		// Two pieces change on row 0, 24 from column 4 to 6 and 20 from 7 to 5, and only the move
		// of 24 is reported.
		assertMove(chess(0, 4, 24, 0, 7, 20), chess(0, 6, 24, 0, 5, 20), new int[] {4, 0}, new int[] {6, 0});
		// 17 steps diagonally to (5,5) while 33 on (4,5) vanishes; the move is still 17's own.
		assertMove(chess(4, 4, 17, 4, 5, 33), chess(5, 5, 17), new int[] {4, 4}, new int[] {5, 5});
		// Identical boards hold no move, so the result is false.
		assertFalse(ChessBoard.findMoveSquares(chess(1, 4, 17), chess(1, 4, 17), new int[2], new int[2]));
	}

	@Test
	void aChessPositionSurvivesWriteStateAndSerialize() {
		final ChessBoard board = chessBoard();
		board.squares[0][4].place((byte) 24, (byte) 1, 156, 27);
		board.squares[6][2].place((byte) 33, (byte) 2, 110, 165);
		board.setActivePlayer(2);
		final byte[][] pieces = new byte[8][8];
		board.copyPieces(pieces);
		// Sized as 17 bytes for each of the 64 squares plus one.
		final byte[] state = new byte[64 * 17 + 1];
		board.writeState(state);
		final Properties saved = new Properties();
		// Mode 1 writes the position into saved; the board is then changed and restored twice,
		// once from the byte state and once from saved in mode 0.
		board.load(new SaveReader(1, saved));
		board.squares[0][4].place((byte) 0, (byte) 1, 156, 27);
		board.setActivePlayer(1);
		board.readState(state);
		final byte[][] read = new byte[8][8];
		board.copyPieces(read);
		assertArrayEquals(pieces, read);
		assertEquals(2, board.getActivePlayer());
		board.squares[6][2].place((byte) 0, (byte) 1, 110, 165);
		board.load(new SaveReader(0, saved));
		assertEquals(33, board.squares[6][2].getPiece());
	}

	@Test
	void aSquareRepaintsTheWholeOfItsNewPiece() {
		final ChessBoard board = chessBoard();
		board.squares[0][4].place((byte) 0, (byte) 1, 156, 27);
		final GameDisplay d = board.getCanvas();
		d.beginPaint();
		d.endPaint();
		// A paint ran between place and setPiece, so the dirty check below sees only setPiece's
		// area.
		board.squares[0][4].setPiece((byte) 24);
		d.beginPaint();
		// the piece stands 12 above its square and is 21 wide
		assertTrue(d.isDirty(170, 17, 1, 1));
		d.endPaint();
	}

	@Test
	void aClearedCheckersPieceFadesOutAndItsStateRoundTrips() throws InterruptedException {
		new BoardGameApp();
		final BoardRenderer view = new BoardRenderer();
		final BoardPiece piece = new BoardPiece(view);
		piece.place((byte) 5, (byte) 2, 87, 27);
		piece.setShowHighlight(true);
		final byte[] state = new byte[21];
		// A piece's state takes 21 bytes, as writeState returns.
		assertEquals(21, piece.writeState(state, 0));
		// Clearing with fading hides the piece at once (visible piece 0) while the fade runs.
		piece.setPiece((byte) 0, true);
		assertTrue(piece.isPieceFading());
		assertEquals(0, piece.getVisiblePiece());
		// Up to 100 steps 15 ms apart give the fade time to end.
		for (int i = 0; i < 100 && piece.isPieceFading(); i++) {
			Thread.sleep(15);
			piece.animate();
		}
		assertFalse(piece.isPieceFading());
		assertEquals(0, piece.getBlobId());
		piece.readState(state, 0);
		assertEquals(5, piece.getVisiblePiece());
		// The state read back restores piece 5, blob 810 and the highlight flag.
		assertEquals(810, piece.getBlobId());
		assertTrue(piece.isShowHighlight());
	}
}
