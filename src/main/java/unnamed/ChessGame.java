package unnamed;

/**
 * The board view (1002) of a chess game, holding a ChessBoard: the players of the two sides and
 * the images of the pieces. A piece code's high nibble is its side (1 white, 2 black), its low
 * nibble its kind.
 */
public class ChessGame extends BoardView2 {
	public Preferences options;

	public ChessGame() {
		options = ((GameData) app.services.store.get(1190)).preferences;
	}

	/**
	 * 	The images of a piece: white kinds from 821, black from 831, reflections 20 further on
	 */
	public static void getPieceDef(final byte piece, final BoardPieceDef def) {
		// Any high nibble but 2 counts as white. For example, a black king is 40: 820 + 10 + 8 =
		// 838, and its reflection is 858.
		def.blobId = (piece == 0) ? 0 : 820 + ((piece >> 4) == 2 ? 10 : 0) + (piece & 15);
		def.reflectionBlobId = (piece == 0) ? 0 : def.blobId + 20;
	}

	public String getPlayerName(final int side) {
		// Both sides come from the first players entry, with side indexing its names and kinds.
		return ((GameData) app.services.store.get(1190)).players[0].names[side];
	}

	public int getPlayerType(final int side) {
		return ((GameData) app.services.store.get(1190)).players[0].kinds[side];
	}

	/**
	 * 	Clear the highlights before the movable pieces are marked
	 */
	public void prepareHighlight() {
		((ChessBoard) boardContext).clearHighlights();
	}

	/**
	 * 	The side to move, as the high nibble of its pieces
	 */
	public int getActiveColor() {
		return ((ChessBoard) boardContext).getActivePlayer();
	}
}
