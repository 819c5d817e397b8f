package unnamed;

/**
 * The images of a chess piece: the piece itself and its reflection.
 */
public final class BoardPieceDef {
	public int blobId;
	/**
	 * 0 in either id means no image, as ChessGame.getPieceDef gives for an empty square.
	 */
	public int reflectionBlobId;
}
