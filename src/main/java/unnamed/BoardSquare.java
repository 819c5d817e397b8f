/*
 * One board square that holds a piece code looked up through ChessGame.getPieceDef, drawn 12
 * pixels above the square with a shadow beneath it. Setters call redraw() to invalidate the square
 * and, when a piece is present, a rectangle sized to the piece blob; drawBackground and
 * drawForeground paint only when isDirty() reports one of those areas. animate() pulses a single
 * alpha that drives both the hint highlight and dimmed pieces. State goes out either as a 17-byte
 * record through writeState and readState or through serialize.
 */
package unnamed;

public final class BoardSquare extends GameContext {
	final int getScreenX() {
		return this.game.toScreenX(this.screenX);

	}

	final int getScreenY() {
		return this.game.toScreenY(this.screenY);

	}

	final byte getPiece() {
		return this.piece;

	}

	/**
	 * Invalidates before and after the blob swap. The piece size is recomputed between them, so the
	 * first invalidation uses the old piece's size and the second the new one's.
	 */
	final void setPiece(byte p_piece) {
		this.redraw();
		this.piece = p_piece;

		BoardPieceDef def = new BoardPieceDef();

		ChessGame.getPieceDef(p_piece, def);
		this.blobId = def.blobId;
		this.reflectionBlobId = def.reflectionBlobId;
		// The piece rectangle starts 12 pixels above the square. A blob 20 high gives a
		// pieceHeight of 42, a rectangle from Y-12 to Y+30 that encloses both the raised blob and
		// the 23-pixel square.
		this.pieceWidth = (4 + Colors.blobWidth(this.blobId));
		this.pieceHeight = (22 + Colors.blobHeight(this.blobId));
		this.redraw();

	}

	final ActionResult place(byte p_piece, byte p_side, int p_screenX, int p_screenY) {

		// reset() invalidates at the previous position, and the new position and piece are stored
		// afterwards with no further redraw.
		this.reset();
		this.screenX = this.game.toBoardX(p_screenX);
		this.screenY = this.game.toBoardY(p_screenY);
		this.piece = p_piece;
		this.side = p_side;

		BoardPieceDef def = new BoardPieceDef();

		ChessGame.getPieceDef(p_piece, def);
		this.blobId = def.blobId;
		this.reflectionBlobId = def.reflectionBlobId;
		this.pieceWidth = (4 + Colors.blobWidth(this.blobId));
		this.pieceHeight = (22 + Colors.blobHeight(this.blobId));

		return ActionResult.OK;

	}

	final ActionResult moveTo(int p_screenX, int p_screenY) {
		this.screenX = this.game.toBoardX(p_screenX);

		this.screenY = this.game.toBoardY(p_screenY);

		return ActionResult.OK;

	}

	final ActionResult reset() {
		this.blobId = 0;

		this.reflectionBlobId = 0;

		this.piece = 0;
		this.showHighlight = false;

		this.showSelectHighlight = false;
		this.showHintHighlight = false;

		this.dimmed = false;
		this.alpha = 255;
		this.fadingOut = false;

		this.lastTime = 0;
		this.redraw();

		return ActionResult.OK;

	}

	public final void animate() {
		// Pulse the hint highlight and dimmed pieces
		if ((this.showHintHighlight) || (this.dimmed)) {
			int i = Clock.now();

			if (i > this.lastTime) {
				int j = i - this.lastTime;

				this.redraw();

				if (j > 10) {
					this.lastTime = i;

					if (!this.fadingOut) {
						this.alpha -= 40;

						if (this.alpha <= 55) {
							this.fadingOut = true;

						}

					} else {
						this.alpha += 40;

						if (this.alpha == 255) {
							this.fadingOut = false;

						}

					}

					this.redraw();

				}
			}
		}
	}

	public final ActionResult drawBackground() {
		if (this.isDirty()) {
			int i = this.game.toScreenX(this.screenX);

			int j = this.game.toScreenY(this.screenY);

			if (this.side == 1) {
				this.getCanvas().drawImage(800, i, j, 0, 255);

			} else {
				this.getCanvas().drawImage(801, i, j, 0, 255);

			}
		}
		return ActionResult.OK;

	}

	public final void drawForeground() {
		if (this.isDirty()) {
			int i = this.game.toScreenX(this.screenX);

			int j = this.game.toScreenY(this.screenY);
			if ((this.showHighlight) && (this.board.options.showHighlights)) {
				this.getCanvas().drawImage(804, i, j, 0, 255);

			}

			if (this.showSelectHighlight) {
				this.getCanvas().drawImage(805, i, j, 0, 255);

			}

			if (this.showHintHighlight) {
				this.getCanvas().drawImage(804, i, j, 0, this.alpha);

			}

			// Shadow first, then the piece itself
			if (this.piece != 0) {
				// A dimmed piece and its shadow follow the pulsing alpha, the shadow at a quarter
				// of it (255 gives 63, 55 gives 13). Otherwise the shadow is fixed at 64 and the
				// piece is opaque.
				if (this.dimmed) {
					this.getCanvas().drawImage(1212, i, j - 12, 0, this.alpha / 4);

					this.getCanvas().drawImage(this.blobId, i, j - 12, 0, this.alpha);

				} else {
					this.getCanvas().drawImage(1212, i, j - 12, 0, 64);

					this.getCanvas().drawImage(this.blobId, i, j - 12, 0, 255);

				}
			}
		}
	}

	/**
	 * The piece rectangle is included only while piece is nonzero, so once reset() has cleared the
	 * piece, only the square itself is invalidated.
	 */
	private void redraw() {
		this.getCanvas().invalidate(this.getScreenX(), this.getScreenY(), 23, 23);
		if (this.piece != 0) {
			this.getCanvas().invalidate(this.getScreenX(), this.getScreenY() - 12, this.pieceWidth, this.pieceHeight);

		}
	}

	/**
	 * Tests the piece rectangle first, for occupied squares only, and falls back to the square
	 * itself.
	 */
	public final boolean isDirty() {
		boolean flag;

		if ((this.piece != 0) && (this.getCanvas().isDirty(this.getScreenX(), this.getScreenY() - 12, this.pieceWidth, this.pieceHeight))) {
			flag = true;
		} else {
			flag = (this.getCanvas().isDirty(this.getScreenX(), this.getScreenY(), 23, 23));
		}
		return flag;

	}

	public final void setShowSelectHighlight(boolean p_showSelectHighlight) {
		this.showSelectHighlight = p_showSelectHighlight;
		this.redraw();

	}

	public final boolean isShowSelectHighlight() {
		return this.showSelectHighlight;

	}

	public final void setShowHighlight(boolean p_showHighlight) {
		this.showHighlight = p_showHighlight;
		this.redraw();

	}

	public final boolean isShowHighlight() {
		return this.showHighlight;

	}

	public final void setShowHintHighlight(boolean p_showHintHighlight) {
		this.showHintHighlight = p_showHintHighlight;
		this.redraw();

	}

	/**
	 * Sets dimmed whatever the argument is; reset() is the only method here that clears it.
	 */
	public final void markDimmed(boolean p_dimmed) {
		this.dimmed = true;
		this.redraw();

	}

	public final boolean isShowHintHighlight() {
		return this.showHintHighlight;

	}

	public final int getBlobId() {
		return this.blobId;

	}

	/**
	 * The record is 17 bytes: two shorts for the blob ids, two ints for the position, the piece
	 * byte and four flag bytes. The method returns the offset just past it.
	 */
	public final int writeState(byte[] data, int offset) {
		int j = offset;
		ByteUtil.writeShort(data, j, (short) this.blobId);
		j += 2;
		ByteUtil.writeShort(data, j, (short) this.reflectionBlobId);
		j += 2;
		ByteUtil.writeInt(data, j, this.screenX);

		j += 4;

		ByteUtil.writeInt(data, j, this.screenY);

		j += 4;

		data[j] = this.piece;
		j++;
		data[j] = (byte) (this.showHighlight ? 1 : 0);
		j++;
		data[j] = (byte) (this.showSelectHighlight ? 1 : 0);
		j++;
		data[j] = (byte) (this.showHintHighlight ? 1 : 0);
		j++;
		data[j] = (byte) (this.showHintHighlight ? 1 : 0);
		j++;
		return j;

	}

	/**
	 * Consumes the writeState layout in the same order, and a flag counts as true only when its
	 * byte is 1. Nothing is invalidated here.
	 */
	public final int readState(byte[] data, int offset) {
		int j = offset;
		this.blobId = ByteUtil.readShort(data, j);
		j += 2;

		this.reflectionBlobId = ByteUtil.readShort(data, j);
		j += 2;

		this.screenX = ByteUtil.readInt(data, j);
		j += 4;
		this.screenY = ByteUtil.readInt(data, j);

		j += 4;

		this.piece = data[j];
		j++;
		this.showHighlight = data[j] == 1;
		j++;
		this.showSelectHighlight = data[j] == 1;
		j++;

		this.showHintHighlight = data[j] == 1;

		j++;

		this.showHintHighlight = data[j] == 1;

		j++;

		return j;

	}

	/**
	 * Does not call reset(), so alpha starts at 0 rather than 255.
	 */
	public BoardSquare() {
		this.game = (com.astraware.boardgames.BoardGameApp) GameContext.getApp();
		this.board = (ChessGame) this.getObject(1002);
		super.setName("boardchsssqr");

	}

	public BoardSquare(GameContext parent) {
		super(parent);
		this.game = (com.astraware.boardgames.BoardGameApp) GameContext.getApp();
		this.board = (ChessGame) this.getObject(1002);
		super.setName("boardchsssqr");

		this.reset();

	}

	/**
	 * Syncs the blob ids, the piece and the three highlight flags under their keys, storing back
	 * what the SaveReader returns.
	 */
	protected final ActionResult serialize(SaveReader saver) {
		this.blobId = saver.syncInt("m_blobID", this.blobId, 0);

		this.reflectionBlobId = saver.syncInt("m_reflectionBlobID", this.reflectionBlobId, 0);

		this.piece = saver.syncByte("m_piece", this.piece, (byte) 0);

		this.showHighlight = saver.syncBoolean("m_showHighlight", this.showHighlight, false);

		this.showSelectHighlight = saver.syncBoolean("m_showSelectHighlight", this.showSelectHighlight, false);

		this.showHintHighlight = saver.syncBoolean("m_showHintHighlight", this.showHintHighlight, false);

		return ActionResult.OK;

	}

	private com.astraware.boardgames.BoardGameApp game;
	private ChessGame board;
	private int blobId;
	private int reflectionBlobId;
	private int screenX;
	private int screenY;
	private byte piece;
	private byte side;
	private boolean showHighlight;
	private boolean showSelectHighlight;
	private boolean showHintHighlight;
	private boolean dimmed;
	/**
	 * Pulses between 55 and 255 in steps of 40 while the hint highlight or the dimmed state is on.
	 */
	private int alpha;
	private boolean fadingOut;
	private int lastTime;
	/**
	 * Size of the invalidated piece rectangle, recomputed whenever the blob changes.
	 */
	private int pieceWidth;
	private int pieceHeight;

}
