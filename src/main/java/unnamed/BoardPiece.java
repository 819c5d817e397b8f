/*
 * One board square that holds a piece code, a background style and several highlight flags, kept
 * in board coordinates and converted through the app to screen pixels for drawing. Every state
 * change calls refresh() to invalidate the square's screen rectangles, and drawBackground and
 * drawForeground paint only when isDirty() finds one of those rectangles invalid. animate()
 * advances two timed effects, a pulsing alpha for hint highlights and the fade-out of a removed
 * piece, which ends in reset(). State is copied out either as a fixed 21-byte record through
 * writeState and readState or field by field through serialize.
 */
package unnamed;

public final class BoardPiece extends GameContext {
	final int getScreenX() {
		return this.game.toScreenX(this.screenX);

	}

	final int getScreenY() {
		return this.game.toScreenY(this.screenY);

	}

	
	/**
	 * Returns 0 while a fade is under way, so a fading piece counts as empty for redraw areas and
	 * isDirty.
	 */
	final byte getVisiblePiece() {
		byte b;
		if (this.pieceAlpha == 255) {
			b = this.piece;

		} else {
			b = 0;

		}

		return b;

	}

	/**
	 * With fade set, clearing an occupied square starts a fade: alpha drops to 254 and animate()
	 * finishes the job. A second clear while already fading removes the piece at once.
	 */
	final void setPiece(byte piece, boolean fade) {
		// This first refresh still sees the old piece and blob, so the area they covered is
		// invalidated before they change; the closing refresh covers the new piece.
		this.refresh();
		BoardRenderer view = (BoardRenderer) getObject(1002);
		// Clearing a piece with fade: start the fade, or clear at once if one is already running
		if ((this.piece != 0) && (piece == 0) && fade) {
			if (this.pieceAlpha == 255) {
				this.pieceAlpha = 254;

			} else {
				this.pieceAlpha = 255;
				this.piece = piece;
				this.blobId = view.getPieceBlob(piece, this.reflectionBlobId);

			}

		} else {
			this.pieceAlpha = 255;
			this.piece = piece;
			this.blobId = view.getPieceBlob(piece, this.reflectionBlobId);

		}

		this.refresh();

	}

	final ActionResult place(byte piece, byte style, int x, int y) {
		BoardRenderer view = (BoardRenderer) getObject(1002);
		// reset() runs before the new position is stored, so its refresh invalidates the previous
		// position; the closing refresh covers the new one.
		this.reset();
		this.screenX = this.game.toBoardX(x);
		this.screenY = this.game.toBoardY(y);
		this.piece = piece;
		this.style = style;
		this.blobId = view.getPieceBlob(piece, this.reflectionBlobId);
		this.refresh();
		return ActionResult.OK;

	}

	/**
	 * Unlike place(), this invalidates neither the old position nor the new one.
	 */
	final ActionResult moveTo(int x, int y) {
		this.screenX = this.game.toBoardX(x);

		this.screenY = this.game.toBoardY(y);

		return ActionResult.OK;

	}

	final ActionResult reset() {
		this.blobId = 0;

		this.reflectionBlobId = 0;

		this.piece = 0;
		this.showHighlight = false;
		this.useHintAlpha = false;

		this.showSelectHighlight = false;
		this.showHintHighlight = false;

		this.showHuffingHighlight = false;
		this.blinkAlpha = 255;
		this.blinkFading = false;

		// With both timers at zero, the next animate() steps as soon as Clock.now() exceeds 10.
		this.blinkTime = 0;

		this.pieceAlpha = 255;
		this.fadeTime = 0;
		this.refresh();

		return ActionResult.OK;

	}

	public final void animate() {
		// Pulse the hint highlight
		if ((this.showHintHighlight) || (this.useHintAlpha)) {
			int i = Clock.now();

			if (i > this.blinkTime) {
				int j = i - this.blinkTime;

				// The square is invalidated on every call where the clock has passed blinkTime,
				// even when 10 or fewer units have elapsed and no step is taken.
				this.refresh();

				// There is one step each time more than 10 clock units have passed. Alpha runs
				// 255, 215, 175, 135, 95, 55, and reaching 55 flips it to rising; it then climbs
				// back through 95 to 255, which flips it again, so the cycle lands exactly on both
				// ends.
				if (j > 10) {
					this.blinkTime = i;

					if (!this.blinkFading) {
						this.blinkAlpha -= 40;

						if (this.blinkAlpha <= 55) {
							this.blinkFading = true;

						}

					} else {
						this.blinkAlpha += 40;

						if (this.blinkAlpha == 255) {
							this.blinkFading = false;

						}

					}

					this.refresh();

				}
			}
		}
		// Fade out a removed piece, then clear the square
		if (this.pieceAlpha != 255) {
			int k = Clock.now();

			if (k > this.fadeTime) {
				int l = k - this.fadeTime;

				this.refresh();

				if (l > 10) {
					this.fadeTime = k;

					// Starting from 254, the fade runs 214, 174, 134, 94, 54, 14, then clamps to 0
					// on the seventh step, and reset() then clears the piece and restores alpha
					// 255.
					if (this.pieceAlpha >= 40) {
						this.pieceAlpha -= 40;

					} else {
						this.pieceAlpha = 0;

					}
					if (this.pieceAlpha == 0) {
						this.reset();
					}
					this.refresh();

				}
			}
		}
	}

	public final ActionResult drawBackground() {
		if (this.isDirty()) {
			int i = this.game.toScreenX(this.screenX);

			int j = this.game.toScreenY(this.screenY);

			if (this.style == 1) {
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

			// Ordinary and huffing highlights share image 804 and appear only when the renderer's
			// options enable highlights. The hint highlight uses the same image, ignores that
			// option and pulses with blinkAlpha.
			if ((this.showHighlight) || (this.showHuffingHighlight)) {
				if (this.renderer.options.showHighlights) {
					this.getCanvas().drawImage(804, i, j, 0, 255);

				}
			}
			if (this.showHintHighlight) {
				this.getCanvas().drawImage(804, i, j, 0, this.blinkAlpha);

			}

			if (this.showSelectHighlight) {
				this.getCanvas().drawImage(805, i, j, 0, 255);

			}

			if (this.piece != 0) {
				// A fading piece draws at pieceAlpha. While hint alpha is on, the blink alpha
				// replaces it, so the piece itself pulses.
				int k = this.pieceAlpha;

				if (this.useHintAlpha) {
					k = this.blinkAlpha;

				}
				// Codes below 6 use the renderer's first piece blob and all others the second.
				// Both are offset 2 pixels into the square, the same offset that refresh() and
				// isDirty() use.
				if (this.piece < 6) {
					this.blobId = 810;

					this.getCanvas().drawImage(this.renderer.firstPieceBlob, i + 2, j + 2, 0, k);

				} else {
					this.blobId = 811;

					this.getCanvas().drawImage(this.renderer.secondPieceBlob, i + 2, j + 2, 0, k);

				}

				// Kings are drawn as a second disc stacked on top
				if ((this.piece == 5) || (this.piece == 4)) {
					// The raised copy sits 5 pixels higher, matching the shifted rectangles in
					// refresh() and isDirty().
					this.getCanvas().drawImage(this.renderer.firstPieceBlob, i + 2, (j + 2) - 5, 0, k);

				} else if ((this.piece == 10) || (this.piece == 9)) {
					this.getCanvas().drawImage(this.renderer.secondPieceBlob, i + 2, (j + 2) - 5, 0, k);

				}
			}
		}
	}

	/**
	 * The record is 21 bytes: two shorts for the blob ids, two ints for the position, the piece
	 * byte, three highlight flags as 0 or 1, an int for pieceAlpha and the hint-alpha flag. The
	 * method returns the offset just past it, and readState must consume the fields in this same
	 * order.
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
		ByteUtil.writeInt(data, j, this.pieceAlpha);
		j += 4;
		data[j] = (byte) (this.useHintAlpha ? 1 : 0);
		j++;
		return j;

	}

	/**
	 * Reads back the writeState layout field by field and returns the next offset. A flag byte
	 * counts as true only when it equals 1, and nothing is invalidated here.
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

		this.pieceAlpha = ByteUtil.readInt(data, j);

		j += 4;

		this.useHintAlpha = data[j] == 1;

		j++;

		return j;

	}

	/**
	 * Invalidates the 23x23 square at its position and again 5 pixels up, 23 being the column
	 * spacing. When a visible piece with a blob is present, it also invalidates the piece-sized
	 * rectangle at the 2-pixel offset and its raised copy.
	 */
	private void refresh() {
		this.getCanvas().invalidate(this.getScreenX(), this.getScreenY() - 5, 23, 23);

		this.getCanvas().invalidate(this.getScreenX(), this.getScreenY(), 23, 23);

		if ((this.getVisiblePiece() != 0) && (this.blobId != 0)) {
			this.getCanvas().invalidate(this.getScreenX() + 2, this.getScreenY() + 2, this.renderer.pieceWidth, this.renderer.pieceHeight);

			this.getCanvas().invalidate(this.getScreenX() + 2, (this.getScreenY() + 2) - 5, this.renderer.pieceWidth, this.renderer.pieceHeight);

		}
	}

	/**
	 * Checks the square first, then the piece rectangle for any visible piece, and the raised
	 * rectangle only for codes 4, 5, 9 and 10.
	 */
	private boolean isDirty() {
		boolean flag;
		if (this.getCanvas().isDirty(this.getScreenX(), this.getScreenY(), 23, 23)) {
			flag = true;

		} else if (this.getVisiblePiece() != 0) {
			if (this.getCanvas().isDirty(this.getScreenX() + 2, this.getScreenY() + 2, this.renderer.pieceWidth, this.renderer.pieceHeight)) {
				flag = true;

			} else if ((this.getVisiblePiece() == 5) || (this.getVisiblePiece() == 10) || (this.getVisiblePiece() == 4) || (this.getVisiblePiece() == 9)) {
				if (this.getCanvas().isDirty(this.getScreenX() + 2, (this.getScreenY() + 2) - 5, this.renderer.pieceWidth, this.renderer.pieceHeight)) {
					flag = true;

				} else {
					flag = false;

				}
			} else {
				flag = false;

			}
		} else {
			flag = false;

		}

		return flag;

	}

	
	public final void setShowSelectHighlight(boolean flag) {
		this.showSelectHighlight = flag;

		this.refresh();

	}

	/**
	 * The argument is ignored; this always turns hint alpha on, and only reset() or readState()
	 * clears it.
	 */
	public final void markUseHintAlpha(boolean flag) {
		this.useHintAlpha = true;

		this.refresh();

	}

	public final boolean isShowSelectHighlight() {
		return this.showSelectHighlight;

	}

	public final void setShowHighlight(boolean flag) {
		this.showHighlight = flag;

		this.refresh();

	}

	
	public final boolean isShowHighlight() {
		return this.showHighlight;

	}

	public final void setShowHintHighlight(boolean flag) {
		this.showHintHighlight = flag;

		this.refresh();

	}

	public final boolean isShowHintHighlight() {
		return this.showHintHighlight;

	}

	
	public final void setShowHuffingHighlight(boolean flag) {
		this.showHuffingHighlight = flag;

		this.refresh();

	}

	public final boolean isShowHuffingHighlight() {
		return this.showHuffingHighlight;

	}

	
	public final int getBlobId() {
		return this.blobId;

	}

	public final int getReflectionBlobId() {
		return this.reflectionBlobId;

	}

	
	public final boolean isPieceFading() {
		boolean flag;
		if (this.pieceAlpha != 255) {
			flag = true;

		} else {
			flag = false;

		}

		return flag;

	}

	/**
	 * Unlike the constructor that takes a parent, this one does not call reset(), so pieceAlpha
	 * and blinkAlpha keep the default 0 until something resets them.
	 */
	public BoardPiece() {
		this.game = (com.astraware.boardgames.BoardGameApp) GameContext.getApp();
		this.renderer = (BoardRenderer) getObject(1002);
		super.setName("boardchckrssqr");

		this.setLayer(2003);

	}

	public BoardPiece(GameContext parent) {
		super(parent);
		this.game = (com.astraware.boardgames.BoardGameApp) GameContext.getApp();
		this.renderer = (BoardRenderer) getObject(1002);
		super.setName("boardchckrssqr");

		this.setLayer(2003);

		this.reset();

	}

	/**
	 * Each field goes through the SaveReader under its key with a default, and the returned value
	 * is stored back; position, style and timers are left as they are.
	 */
	protected final ActionResult serialize(SaveReader saver) {
		this.blobId = saver.syncInt("m_blobID", this.blobId, 0);

		this.reflectionBlobId = saver.syncInt("m_reflectionBlobID", this.reflectionBlobId, 0);

		this.piece = saver.syncByte("m_piece", this.piece, (byte) 0);

		this.showHighlight = saver.syncBoolean("m_showHighlight", this.showHighlight, false);

		this.showSelectHighlight = saver.syncBoolean("m_showSelectHighlight", this.showSelectHighlight, false);

		this.showHintHighlight = saver.syncBoolean("m_showHintHighlight", this.showHintHighlight, false);

		this.pieceAlpha = saver.syncInt("m_pieceAlpha", this.pieceAlpha, 0);

		this.showHuffingHighlight = saver.syncBoolean("m_showHuffingHighlight", this.showHuffingHighlight, false);

		return ActionResult.OK;

	}

	private com.astraware.boardgames.BoardGameApp game;
	private BoardRenderer renderer;
	private int blobId;
	private int reflectionBlobId;
	/**
	 * Holds the board coordinate from toBoardX(), and screenY holds the one from toBoardY();
	 * getScreenX() and getScreenY() convert them back.
	 */
	private int screenX;
	private int screenY;
	private byte piece;
	private byte style;
	private boolean showHighlight;
	private boolean showSelectHighlight;
	private boolean showHuffingHighlight;
	private boolean useHintAlpha;
	private boolean showHintHighlight;
	private int blinkAlpha;
	private boolean blinkFading;
	private int blinkTime;
	/**
	 * 255 means no fade, and any lower value marks a fade in progress, as isPieceFading() reports.
	 */
	private int pieceAlpha;
	private int fadeTime;

}
