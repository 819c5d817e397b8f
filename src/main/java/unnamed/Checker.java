package unnamed;

/**
 *
 * The individual checker sprite. Draw, see if pixel co-ord in on it,
 * notify highlight, draw highlight etc.
 */
final class Checker extends GameContext {
	/** The current x pixel position of the top-left corner of the checker */
	private int pixelX;
	/** The current y pixel position of the top-left corner of the checker */
	private int pixelY;

	/** The start column for the checker */
	private int startCol;
	/** The start row for the checker */
	private int startRow;
	/** The target column end of the checker */
	private int targetCol;
	/** The target row end of the checker */
	private int targetRow;

	/** The id number allocated to the checker */
	private int checkerId;
	/** Is it a white checker or red checker */
	public boolean white;
	/** Shared device object, used to advance the blink phase */
	private Device device;
	/** The board map for calculations */
	private com.astraware.boardgames.BoardGame boardMap;
	/** Keep track of if we're moving or not */
	private boolean moving;
	/** Keep track of our current move time */
	private int startTime;
	/** direct control over moving the checker, i.e. reset just draws it */
	private boolean direct;
	/** If the checker is highlighted or highlighting someone, it can have a border */
	private boolean highlighted;
	/** flag to says if checker is selected */
	private boolean selected;
	/** flag to says if the checker is in a blinked state */
	private boolean blink;
	/** flag to understand pulsing */
	private boolean pulsing;
	/** The phase of the blinking or pulsing at a point in time */
	private int phase;
	/** Flag to understand in pulsing the direction of the pulse */
	private boolean pulseUp;

	/**
	 * 	Constructor for the checkers
	 */
	public Checker() {
		boardMap = (com.astraware.boardgames.BoardGame) getApp();
		device = getDevice();
		white = true;
		highlighted = false;
		selected = false;
		moving = false;
		blink = false;
		direct = true;

		setImage("bgchckr");
		setLayer(2005);
	}

	/**
	 * 	Alternative constructor for the checkers
	 * @param parent	The GameContext we're created in
	 */
	public Checker(final GameContext parent) {
		super(parent);

		boardMap = (com.astraware.boardgames.BoardGame) getApp();
		device = getDevice();
		white = true;
		highlighted = false;
		selected = false;
		moving = false;
		blink = false;
		direct = true;

		setImage("bgchckr");
		setLayer(2005);
	}

	/**
	 * 	set up the ID of the checker to identify it later
	 * 	because we reference an array of checkers in boardView
	 * 	Also say whether it's white or red checker
	 * @param whiteChecker		true for a white checker
	 * @param id				the int id of the checker
	 */
	final void setIdAndColor(final boolean whiteChecker, final int id) {
		checkerId   = id;
		white = whiteChecker;
	}

	/**
	 * 	Move the checker to a different position on the board. By default
	 * 	this should animate to the new poisition
	 * @param x			the x position pixel
	 * @param y			the y position pixel
	 * @param animate	true if it should animate to the next place
	 */
	final void moveTo(final int x, final int y, final boolean animate) {
		repaintRegion();
		int dx, dy;
		if (!animate) {
			// check if this move is big enough for the checker
			// to stop being direct
			if (direct) {
				// Distances are measured from the start cell converted back to pixels, not from
				// pixelX and pixelY. A change of more than 8 pixels on either axis clears the
				// direct flag.
				dx = (x > boardMap.toScreenX(startCol)) ? x - boardMap.toScreenX(startCol) : boardMap.toScreenX(startCol) - x;
				dy = (y > boardMap.toScreenY(startRow)) ? y - boardMap.toScreenY(startRow) : boardMap.toScreenY(startRow) - y;
				if ((dx > 8) || (dy > 8)) {
					direct = false;
				}
			}

			pixelX = x;
			pixelY = y;
			moving = false;
		} else {
			final BackgammonBoard board = (BackgammonBoard) getObject(2003);

			// Update our current status column information
			startCol = boardMap.toBoardX(pixelX);
			startRow = boardMap.toBoardY(pixelY);
			// Update where we want it to go information
			targetCol = boardMap.toBoardX(x);
			targetRow = boardMap.toBoardY(y);

			// A new start time is taken only when the checker is not already moving. A move that
			// is redirected mid-flight keeps its original start, so it finishes sooner.
			if (!moving) {
				// Get when this move starts
				startTime = board.nextSeed();
				// Make sure it doesn't start in the past
				if (startTime < Clock.now()) {
					startTime = Clock.now();
				}
			}

			moving = true;
		}

		repaintRegion();
	}

	/**
	 * 	Hard reset the checker to the position the target implies. This
	 * 	assumes we're already moving and animate to move to said position
	 * 	it will move the checker exactly to the pixel corrds of the
	 * 	grid target box
	 * @param silent	true to skip the landing sounds
	 */
	final void resetPosition(final boolean silent) {
		repaintRegion();
		// The final position is snapped to the target cell's pixel position, so any pixel offset
		// inside the cell passed to moveTo is lost.
		pixelX	= boardMap.toScreenX(targetCol);
		pixelY	= boardMap.toScreenY(targetRow);

		moving	= false;
		direct = true;

		if (!silent) {
			// Play the land sound for the checker
			this.boardMap.sound.play(4006, 0);

			// Check if this was a move to bear off
			final BackgammonBoard board = (BackgammonBoard) getObject(2003);
			final HomePoint home = board.getTray(white);
			if (home.contains(pixelX, pixelY)) {
				this.boardMap.sound.play(4021, 0);
			}
		}

		repaintRegion();
	}

	/**
	 * 	Update this checker this frame. This will check if we
	 * 	are moving, and move twoards our target
	 */
	public final void update() {
		// Check if we should perform a move update
		if (moving) {
			repaintRegion();

			final int time = Clock.now();

			// Check if we have something we need to do yet
			if (time > startTime) {
				final int delta = time - startTime;
				// This is a linear step over 50 time units on cell coordinates. Example: start
				// column 2, target column 12, delta 25 gives column 2 + 10 * 25 / 50 = 7.
				if (delta < 50) {
					// Perform a LERP movement across the screen columns
					if (startCol > targetCol) {
						pixelX = boardMap.toScreenX(startCol - (((startCol - targetCol) * delta) / 50));
					} else {
						pixelX = boardMap.toScreenX(startCol + (((targetCol - startCol) * delta) / 50));
					}
					// Perform a LERP movement accross the screen rows
					if (startRow > targetRow) {
						pixelY = boardMap.toScreenY(startRow - (((startRow - targetRow) * delta) / 50));
					} else {
						pixelY = boardMap.toScreenY(startRow + (((targetRow - startRow) * delta) / 50));
					}
				} else {
					// Perform a hard jump to the location
					resetPosition(false);
				}
			}

			repaintRegion();
		} else {
			// Check if blinking to express something
			if (blink) {
				repaintRegion();
				// Blinking advances the phase by a random amount. draw shows the border while
				// phase % 50 is below 25, so the blink has no fixed rhythm.
				phase += device.nextRandom();
			} else	if (pulsing) {
				repaintRegion();
				if (pulseUp) {
					// The pulse moves between 190 and 250 in steps of 10, and the phase is used as
					// the sprite alpha. startPulse begins it at 255, so the first step goes
					// downward.
					phase += 10;
					if (phase >= 250) {
						pulseUp = false;
					}
				} else {
					phase -= 10;
					if (phase <= 190) {
						pulseUp = true;
					}
				}
			}
		}
	}

	/**
	 * 	refresh the region that we are going to overwrite for all
	 * 	layers - i.e picking up the background under this checker
	 */
	private void repaintRegion() {
		// When selected, both this invalidation and the one in draw are offset by 8 and made 3
		// pixels taller than the 33 used normally, which covers the lifted sprite.
		final int x = pixelX - 		(selected ? 8 : 0);
		final int y = pixelY - 		(selected ? 8 : 0);
		final int width = 			33;
		final int height = 		(selected ? 36 : 33);

		if (selected) {
			getCanvas().invalidate(x - 8, y - 8, width, height);
		} else {
			if ((highlighted == false) && (blink == false)) {
				getCanvas().invalidate(x - 8, y - 8, width, height);
			} else {
				// A highlight or blink border is drawn 1 pixel up and to the left, so the
				// rectangle grows by 1 in that direction.
				getCanvas().invalidate(x - 8 - 1, y - 8 - 1, width + 1, height + 1);
			}
		}
	}
	/**
	 * 	Draw the individual checker to the board
	 */
	public final void draw() {
		final int x = pixelX - 		(selected ? 8 : 0);
		final int y = pixelY - 		(selected ? 8 : 0);
		final int width = 			17;
		final int height = 		(selected ? 20 : 17);

		// The sprite is drawn only when its rectangle overlaps a region marked for redraw, using
		// the same selected and border cases as repaintRegion.
		final boolean dirty = (selected == true) ? getCanvas().isDirty(x, y, width, height)
				: ((highlighted == false) && (blink == false)) ? getCanvas().isDirty(x, y, width, height)
				: getCanvas().isDirty(x - 1, y - 1, width + 1, height + 1);

		if (dirty) {
			final int posX = this.pixelX - ((selected) ? 8 : 0) ;
			final int posY = this.pixelY - ((selected) ? 8 : 0) ;
			// Draw the major sprite
			if (white) {
				getCanvas().drawImage(3601, posX, posY, 0, pulsing ? phase : 255);
			} else {
				getCanvas().drawImage(3600, posX, posY, 0, pulsing ? phase : 255);
			}

			if (blink) {
				// if emphasized
				if ((phase % 50) < 25) {
					getCanvas().drawImage(3602, posX - 1, posY - 1, 0, 255);
				}
			} else if (highlighted) {
				getCanvas().drawImage(3602, posX - 1, posY - 1, 0, 255);
			}
		}
	}

	/**
	 * 	check if the x and y coord are within th sprite
	 * @param x		the x coord
	 * @param y		the y coord
	 * @return		true if x and y are in the sprite
	 */
	final boolean contains(final int x, final int y) {
		// The comparisons are strict, so the edge pixels of the 16 by 16 box are not counted as
		// inside.
		if ((x > this.pixelX) && (y > this.pixelY) &&
			(x < (this.pixelX + 16)) && (y < (this.pixelY + 16))) {
			return true;
		}

		return false;
	}

	/**
	 * 	set the highlight flag for the checker and repaint the region
	 * @param highlight	true if it should be highlighted
	 */
	final void setHighlight(final boolean highlight) {
		repaintRegion();
		highlighted = highlight;
		repaintRegion();
	}

	/**
	 * 	Deselect the checker
	 * @param animate	not used
	 */
	final void deselect(final boolean animate) {
		select(false, 0, 0);
	}

	/**
	 * defines if the checker is selected
	 * will also alter the position to fix alignment
	 * @param sOn	true if we're selecting this checker (touch events)
	 * @param xa		the x position to align value
	 * @param ya		the y position to align value
	 */
	final void select(final boolean sOn, final int xa, final int ya) {
		repaintRegion();

		selected = sOn;

		if (sOn) {
			// make sure highlight is off
			highlighted = false;

			// Remember where the checker started
			startCol = boardMap.toBoardX(pixelX);
			startRow = boardMap.toBoardY(pixelY);

			// align to the given position
			pixelX = xa;
			pixelY = ya;
		}

		repaintRegion();
	}

	/**
	 * 	set the blinking flag for the checker and repaint the region
	 * @param blinked	true if it should be blinking
	 */
	final void setBlink(final boolean blinked) {
		repaintRegion();
		blink = blinked;
		// The phase is reset so that each blink starts with the border shown, since 0 % 50 is
		// below 25.
		phase = 0;
		repaintRegion();
	}
	/**
	 * 	Checks if the checker is currently moving
	 * @return	true if it's animating it's position
	 */
	public final boolean isMoving() {
		return moving;
	}

	/**
	 * 	Return the pixelX value
	 */
	public final int getPixelX() {
		return pixelX;
	}

	/**
	 * 	Return the pixelY value
	 */
	public final int getPixelY() {
		return pixelY;
	}

	/**
	 * 	Retrieve the checker id from the checker
	 */
	public final int getId() {
		return checkerId;
	}

	/**
	 * 	Check if the checker move is/was a direct move
	 */
	public final boolean isDirect() {
		return direct;
	}

	/**
	 * 	begin the pulsing of the checker to indicate the highlighted move
	 */
	public final void startPulse() {
		pulsing = true;
		phase = 255;
	}

	protected final ActionResult serialize(final SaveReader saver) {
		checkerId = saver.syncInt("m_ID", checkerId, 0);
		white = saver.syncBoolean("m_white", white, true);
		return ActionResult.OK;
	}
}
