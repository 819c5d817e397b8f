package unnamed;

/**
 * The board view (1002) of a checkers game, holding its BoardPieces: the piece images (codes
 * below 6 are the first side's, the rest the second's) and their size.
 */
public class BoardRenderer extends BoardView2 {
	public Preferences options;
	public int firstPieceBlob = 810;
	public int secondPieceBlob = 811;
	public int pieceWidth = Colors.blobWidth(810);
	public int pieceHeight = Colors.blobHeight(810);

	public BoardRenderer() {
		// Reads record 1190, so GameData must be stored before a renderer is made.
		options = ((GameData) app.services.store.get(1190)).preferences;
	}

	/**
	 * 	The image of the piece, 0 for an empty square
	 */
	public int getPieceBlob(final byte piece, final int reflectionBlobId) {
		if (piece == 0) {
			return 0;
		}
		// Any code below 6, negative ones too, gets the first side's image; the reflection id is
		// not used.
		return (piece < 6) ? firstPieceBlob : secondPieceBlob;
	}
}
