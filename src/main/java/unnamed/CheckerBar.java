package unnamed;

/**
 * This object represents the checkers used by the player to bar and
 * bear off checkers from the board. They should all exist at this
 * position outside the board
 */
public final class CheckerBar extends GameContext {
	/** If we're using white checkers or red checkers for the bar */
	private boolean whiteBar;
	/** The x position the checkers look in the bar */
	private int x;
	/** The y position the checkers look in the bar */
	private int y;
	/** The list of checker IDs for the checkers in this position */
	private ElementList checkers;
	/** The board we belong to */
	private BackgammonBoard board;

	/**
	 * 	Constructor for a checker bar
	 */
	public CheckerBar(final GameContext parent) {
		super(parent);

		// The board is looked up before any other field is set, and layoutCheckers and drawAll
		// depend on it being found here.
		board = (BackgammonBoard) getObject(2003);
		x = 148;
		y = 0;
		whiteBar = true;
		checkers = new ElementList();
		setLayer(2005);
	}

	/**
	 * 	Sets the player that own's this bar
	 * @param whiteCheckers		if we use white checkers or red checkers
	 */
	final void setWhiteBar(final boolean whiteCheckers) {
		whiteBar = whiteCheckers;

		if (whiteBar) {
			// White stacks grow downward from y = 22 and red stacks grow upward from y = 158, so
			// each base is the end of the stack nearest the board edge.
			y = 22;
			setImage("bgbarWhite");
		} else {
			y = 158;
			setImage("bgbarRed");
		}
	}

	/**
	 * 	check if the param matches the id of the checker at the
	 * 	top of the pile
	 * @param id	the checker id to check for
	 * @return	true if it is on the top of the pile
	 */
	final boolean isTopChecker(final int id) {
		if (checkers.size() > 0 && ((Integer) checkers.lastElement()).intValue() == id) {
			return true;
		}

		return false;
	}
	/**
	 * 	Check if the checker bar is empty
	 * @return	true if it's empty
	 */
	final boolean isEmpty() {
		if (checkers.size() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * 	Get the number of checkers in the checker bar
	 * @return	the count
	 */
	final byte count() {
		return (byte) checkers.size();
	}

	/**
	 * 	Invalidate the area of the checker bar so it gets redrawn
	 */
	final void drawBar(final boolean dimmed) {
		if (whiteBar) {
			getCanvas().invalidate(x, y, 22, 79);
		} else {
			// Red stacks grow upward, so the invalidated rectangle is shifted up from the base.
			// With y = 158 the top edge is 158 - 79 + 16 = 95.
			getCanvas().invalidate(x, y - 79 + 16, 22, 79);
		}
	}

	/**
	 * 	add a checker to the bar. Check it as the top of the stack and
	 * 	move it to the correct position
	 * @param c		the checker to add. Must have white/red and ID set up
	 */
	final void addChecker(final Checker c) {
		placeChecker(c, true);
	}

	/**
	 * 	Place a checker within this bar
	 * @param c		the checker to place
	 * @param animate	true if it needs to animate to it's new home
	 */
	final void placeChecker(final Checker c, final boolean animate) {

		// The id is appended before the offset is worked out, so the new checker's index is size -
		// 1. The first checker sits on the base and each later one is 5 pixels further along.
		checkers.addElement(new Integer(c.getId()));
		// Example: for a white bar with three checkers already present, the fourth is placed at 22
		// + 3 * 5 = 37.
		final int y1 = (whiteBar) ? (y + (checkers.size() - 1) * 5) : (y - (checkers.size() - 1) * 5);
		c.moveTo(x, y1, animate);
	}

	/**
	 * 	Lay out the checkers again
	 */
	private void layoutCheckers() {
		if (checkers.size() > 0) {
			// The base is taken from the colour rather than from y, so this relayout gives the
			// same result as placeChecker only after setWhiteBar has run.
			int y1 = (whiteBar) ? 22 : 158;
			for (int ii = 0; ii < checkers.size(); ii++) {
				final Checker checker = board.getChecker(((Integer) checkers.elementAt(ii)).intValue());
				checker.moveTo(x, y1, false);
				y1 = (whiteBar) ? (y1 + 5) : (y1 - 5);
			}
		}
	}

	/**
	 * 	Removes the top checker from the Checker bar, or clears
	 * 	the list when it is already empty
	 */
	final void clear() {
		if (checkers.size() > 0) {
			// This removes only the last id and keeps any checkers under it; the call on an empty
			// list changes nothing.
			checkers.removeLast();
		} else {
			checkers.removeAllElements();
		}
	}

	/**
	 * 	Draws all the checkers in the checkerBar
	 */
	public final void drawAll() {
		if (checkers.size() > 0) {
			for (int ii = 0; ii < checkers.size(); ii++) {
				board.getChecker(((Integer) checkers.elementAt(ii)).intValue()).draw();
			}
		}
	}

	/**
	 * 	Recieve the checker ID of the top checker
	 * @return	the ID
	 */
	public final int getTopId() {
		// lastElement on an empty list lands in the catch block, so an empty bar returns 0. A
		// checker whose id is 0 cannot be told apart from an empty bar.
		Integer chkID = null;
		int id = 0;

		try {
			chkID = (Integer) checkers.lastElement();
		} catch (final Exception e) {	}

		if (chkID != null) {
			id = ((Integer) checkers.lastElement()).intValue();
		}

		return id;
	}

	protected final ActionResult serialize(final SaveReader saver) {
		int ii = 0;
		int id = 0;

		whiteBar = saver.syncBoolean("m_whiteBar", whiteBar, true);
		// The count is synced before the ids because the read branch uses it to know how many
		// "chk" entries to expect.
		final int checkerCount = saver.syncInt("numberOfCheckers", checkers.size(), 0);
		// Mode 0 means we're reading
		if (saver.getMode() == 0) {
			// Clear currently held checkers
			checkers.removeAllElements();

			// Each id is passed in as the default for the next key, so if a key is missing the
			// previous id is repeated.
			for(ii = 0; ii < checkerCount; ii++) {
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
