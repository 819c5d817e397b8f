package unnamed;

/**
 * This object represents the home the player bears off checkers
 * into. They should all exist at this position outside the board
 */
final class HomePoint extends GameContext {
	/** The x position the checkers look in the home */
	private int x;
	/** The y position the checkers look in the home */
	private int y;
	/** The list of checker IDs for the checkers in this position */
	private ElementList checkers;
	/** If we're using white checkers or red checkers for the home */
	private boolean white;
	/** We can hightlight the home during mouse over events */
	private boolean highlighted;
	/** Flag with us understanding that we're currently selected */
	private boolean selected;
	/** The board we belong to */
	private BackgammonBoard board;

	/**
	 * 	Constructor for a checker home
	 */
	public HomePoint() {
		// The no-argument constructor looks up the board without a parent, so whether the board is
		// found depends on getObject.
		board = (BackgammonBoard) getObject(2003);
		x = 0;
		y = 0;
		white = true;
		highlighted = false;
		selected = false;
		checkers = new ElementList();
	}

	/**
	 * 	Alternative constructor for a checker home
	 * @param parent	the parent
	 */
	public HomePoint(final GameContext parent) {
		super(parent);

		board = (BackgammonBoard) getObject(2003);
		x = 0;
		y = 0;
		white = true;
		highlighted = false;
		selected = false;
		checkers = new ElementList();
	}

	/**
	 * 	Sets the player that own's this home
	 * @param whiteCheckers		if we use white checkers or red checkers
	 */
	final void setWhiteHome(final boolean whiteCheckers) {
		white = whiteCheckers;

		if (white) {
			// Both homes share x = 303; white sits below red, with y values of 115 and 5.
			y = 115;
			x = 303;
			setImage("bghomeWhite");
		} else {
			y = 5;
			x = 303;
			setImage("bghomeRed");
		}
	}

	/**
	 * 	Check if the position is in the target
	 * @param posX	the x target
	 * @param posY	the y target
	 * @return		true if it is in the rect
	 */
	final boolean contains(final int posX, final int posY) {
		if ((posX > this.x) && (posY > this.y) &&
			(posX < (this.x + 18)) && (posY < (this.y + 76))) {
			return true;
		}

		return false;
	}
	/**
	 * 	Place a checker within this home
	 * @param checker	the checker to place
	 * @param animate	true if it needs to animate to it's new home
	 */
	final void placeChecker(final Checker checker, final boolean animate) {

		checkers.addElement(new Integer(checker.getId()));
		// The id is appended first, so the first checker sits 5 pixels below y, not on it.
		// Example: the third white checker lands at 115 + 3 * 5 = 130.
		final int newY = this.y + (checkers.size() * 5);
		checker.moveTo(this.x, newY, animate);
	}

	/**
	 * 	Lay out the checkers again
	 */
	private void layoutCheckers() {
		if (checkers.size() > 0) {
			int y1 = this.y;
			for (int ii = 0; ii < checkers.size(); ii++) {
				final Checker checker = board.getChecker(((Integer) checkers.elementAt(ii)).intValue());
				// The offset is increased before each move so that this matches placeChecker's
				// spacing of y + n * 5 for the n-th checker.
				y1 += 5;
				checker.moveTo(x, y1, false);
			}
		}
	}
	/**
	 * 	Recieve the checker ID of the top checker
	 * @return	the ID
	 */
	final int getTopId() {
		Integer chkID = null;
		int id = 0;

		try {
			chkID = (Integer) checkers.lastElement();
		} catch (final Exception e) {	}

		if (chkID != null) {
			// An empty home ends up in the catch block and returns 0, which is the same value a
			// checker with id 0 would give.
			id = ((Integer) checkers.lastElement()).intValue();
		}

		return id;
	}

	/**
	 * 	Remove one checker from the home, if there is one
	 */
	final void removeTop() {
		if (!checkers.isEmpty()) {
			checkers.removeLast();
		}
	}

	/**
	 * 	set the highlight flag for the home and repaint the region
	 * @param highlight	true if it should be highlighted
	 */
	final void setHighlight(final boolean highlight) {
		this.highlighted = highlight;
		getCanvas().invalidate(x, y, 22, 81);
	}

	/**
	 * 	draw the checkers in the home and the home's own highlights
	 */
	public final void draw() {
		if (checkers.size() > 0) {
			// Checkers are drawn first so that the selection and highlight sprites are drawn over
			// them.
			for (int ii = 0; ii < checkers.size(); ii++) {
				board.getChecker(((Integer) checkers.elementAt(ii)).intValue()).draw();
			}
		}

		if (getCanvas().isDirty(this.x, this.y, 22, 81)) {
			if (selected) {
				getCanvas().drawImage(3602, x + 2, y - 2, 0, 255);
			}

			// Draw the highlight
			if (highlighted) {
				// The highlight is drawn with alpha 180, so the checkers below show through it.
				getCanvas().drawImage(3605, x + 1, y, 0, 180);
			}
		}
	}

	/**
	 * 	set the selected flag for the home and repaint the region
	 * @param sOn	true if it should be selected
	 */
	final void setSelected(final boolean sOn) {
		selected = sOn;

		getCanvas().invalidate(x, y, 22, 81);
	}

	/**
	 * 	Clears the list of checkers from the HomePoint
	 */
	public final void clear() {
		checkers.removeAllElements();
	}

	/**
	 * 	return true if there are 15 checkers in the home
	 * @return	true if it's full
	 */
	public final boolean isFull() {
		// The home counts as full only at exactly 15 ids; the list is not capped, so a larger
		// count reports false.
		if (checkers.size() == 15) {
			return true;
		}

		return false;
	}

	/**
	 * 	Check if the home is empty
	 * @return	true if it's empty
	 */
	public final boolean isEmpty() {
		if (checkers.size() == 0) {
			return true;
		}

		return false;
	}
	/**
	 * 	Get the x
	 * @return	the int x
	 */
	public final int getX() {
		return x;
	}

	/**
	 * 	Get the y
	 * @return	the int y
	 */
	public final int getY() {
		return y;
	}

	/**
	 * 	Get the number of checkers in the home
	 * @return	the count
	 */
	public final byte count() {
		// The count is cast to byte, which fits while the home holds up to 127 checkers.
		return (byte) checkers.size();
	}

	protected final ActionResult serialize(final SaveReader saver) {
		int ii = 0;
		int id = 0;

		white = saver.syncBoolean("m_whiteHome", white, true);
		final int checkerCount = saver.syncInt("numberOfCheckers", checkers.size(), 0);
		// Mode 0 means we're reading
		if (saver.getMode() == 0) {
			// Clear currently held checkers
			checkers.removeAllElements();

			for (ii = 0; ii < checkerCount; ii++) {
				// A missing key falls back to the previous id, so that id is repeated in the list.
				id = saver.syncInt("chk" + ii, id, 0);
				checkers.addElement(new Integer(id));
			}

			// Lay out the gathered checkers
			layoutCheckers();
		} else {
			for (ii = 0; ii < checkerCount; ii++) {
				id = ((Integer) checkers.elementAt(ii)).intValue();
				saver.syncInt("chk" + ii, id, 0);
			}
		}

		return ActionResult.OK;
	}
}
