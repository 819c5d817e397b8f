package unnamed;

/**
 * The board screen
 */
public class BoardScreen extends BoardView2 {
	/** local instance of the game for easy access */
	private com.astraware.boardgames.BoardGame game;
	/** local instance of the backgammon board for easy access */
	private BackgammonBoard board;
	/** the game rules for this game */
	private Preferences rules;

	/**
	 * 	Constructor
	 */
	public BoardScreen() {
		// Get a local copy of the game for easy access
		game = (com.astraware.boardgames.BoardGame) getGame();
		// boardContext is read here before setup runs; setup replaces it with a new
		// BackgammonBoard and sets this field again.
		board = (BackgammonBoard) boardContext;

		setImage("frmbg");
	}

	/**
	 * 	Setup the board screen for our game
	 * @param frameID		the id of the frame to use (meaningless here)
	 * @param o		the paramaters
	 * @return		status of the setup
	 */
	public final ActionResult setup(final int frameID, final Object o) {
		super.setup(frameID, o);

		// Get the current rules
		final GameData data = (GameData) game.storage.records.get(1190);
		// Record 1190 is assumed to be present here; onEvent's CLOSE handling checks it for null,
		// but this code does not.
		rules = data.rules;

		// Setup the panel frame
		panel = new Panel(this);
		panel.configure(28, 2, true);

		// The board must be created before the ends because selectEnd and the logging methods go
		// through it.
		this.boardContext = new BackgammonBoard(this);
		board = (BackgammonBoard) boardContext;
		// Reset the checkers
		board.createPieces();

		// Setup our end point names
		final EndInfo endPoints[] = new EndInfo[2];
		for (int ii = 0; ii < 2; ii++) {
			endPoints[ii] = new EndInfo(new EndList());
			// Both ends take their name and kind from players[0], using index ii for the end.
			endPoints[ii].name = data.players[0].names[ii];
			endPoints[ii].kind = data.players[0].kinds[ii];
		}
		// An end whose side is 1 is marked inversed. That is index 0, the first element of
		// endViews.
		endPoints[1].side = 2;
		endPoints[0].side = 1;
		final EndInfo[] ends = endPoints;

		// Setup our ends
		endViews.removeAllElements();

		EndView end;
		for (int ii = 0; ii < ends.length; ii++) {
			end = new TurnInfo(this);
			final TurnInfo info = (TurnInfo) end;
			info.inversed = (ends[ii].side == 1);
			info.setPlayerType(ends[ii].kind);
			info.setName(ends[ii].name);
			end.setLayer(2004);

			end.attach(this);
			endViews.addElement(end);
		}

		// The first end is made current, which assumes the list was filled by the loop above it.
		currentEnd = (TurnInfo) endViews.firstElement();

		return ActionResult.SUCCESS;
	}

	/**
	 * 	on intialization command from the Game class
	 * @param cmdParam		paramaters for the command
	 * @return				return status of the command
	 */
	public final ActionResult onCommand(final Command cmdParam) {
		findContext(14);
		if (board != null) {
			board.resetSelection();
		}

		return super.onCommand(cmdParam);
	}

	/**
	 * 	Event: for the board event
	 * @param msgEvent		the paramaters for the event
	 * @return				status of the event
	 */
	protected final ActionResult onEvent(final FormEvent msgEvent) {
		ActionResult retVal = ActionResult.UNHANDLED;

		if (msgEvent.type == FormEventType.OPEN) {
			Device.enableKey(100);
			Device.enableKey(101);
			Device.enableKey(25);
			// The panel is centred horizontally using the width returned for size 629; its
			// vertical position is fixed at 185.
			panelX = (Device.getWidth() - Colors.getSize(629)) / 2;
			panelY = 185;

			retVal = ActionResult.HANDLED;
		} else if (msgEvent.type == FormEventType.RESUME) {
			Device.enableKey(100);
			Device.enableKey(101);
			Device.enableKey(25);
			retVal = ActionResult.HANDLED;
		}

		if (msgEvent.type == FormEventType.CLOSE) {
			Device.disableKey(100);
			Device.disableKey(101);
			Device.disableKey(25);

			// Add the extra playing time to the record
			final GameData record = (GameData) GameApp.storage.records.get(1190);
			final long time = playTime;
			if (record != null) {
				record.stats[0].playTime += time;
				playTime = 0;
			}

			retVal = ActionResult.HANDLED;
		}

		if ((msgEvent.type == FormEventType.RESUME) || (msgEvent.type == FormEventType.SUSPEND)) {
			game.storage.records.get(1190);
		}
		return retVal;
	}

	/**
	 * 	Get the name of one of the ends
	 * @param top		true for the first end
	 * @return			the name of the end
	 */
	final String getEndName(final boolean top) {
		if (top) {
			return ((TurnInfo) endViews.firstElement()).getName();
		} else {
			return ((TurnInfo) endViews.lastElement()).getName();
		}
	}

	/**
	 * 	Select the first or last end
	 * @param first			true if we should select the first value in the ends
	 */
	final void selectEnd(final boolean first) {
		currentEnd = (TurnInfo) endViews.firstElement();
		if (!first) {
			// Choosing the last end also starts the board's turn with false; choosing the first
			// end does not.
			currentEnd = (TurnInfo) endViews.lastElement();
			this.board.startTurn(false);
		}
		currentEnd.setActive(true);
	}

	/**
	 * 	Reset the turn
	 */
	final void resetTurn() {
		turnStarted = false;
		turnTicks = 0;
	}

	/**
	 * 	refresh the ends and their characters
	 */
	final void refreshEnds() {
		((TurnInfo) endViews.firstElement()).refresh();
		((TurnInfo) endViews.lastElement()).refresh();
	}

	/**
	 * 	Get the points of the other end
	 * @return			the points
	 */
	final int getMoveValue() {
		// If the current end is inversed, the opponent's score comes from the last end, otherwise
		// from the first.
		final boolean inversed = ((TurnInfo) currentEnd).inversed;
		final EndView endPoint = (inversed == true) ?
							(EndView) endViews.lastElement() : (EndView) endViews.firstElement();

		return ((TurnInfo) endPoint).getPoints();
	}

	/**
	 * 	Gets the next point if need to update text seperately
	 * @return	the point to update the user
	 */
	final TurnInfo getNextPoint() {
		final boolean inversed = ((TurnInfo) currentEnd).inversed;
		final EndView endPoint = (inversed == true) ?
							(EndView) endViews.lastElement() : (EndView) endViews.firstElement();

		return (TurnInfo) endPoint;
	}
	/**
	 * 	Record the current move in the log for records running
	 */
	protected final void recordMove() {
		final GameData data = (GameData) GameContext.getRecords().get(1190);

		final int moveStatus = board.getMoveStatus();
		final int doubleCubeValue = board.getCubeValue();

		final int points = ((TurnInfo) currentEnd).getPoints();

		// Reaching pointsToWin writes a win entry (2008) instead of a move entry (2000). The entry
		// is added to the records before set fills it.
		if (points >= rules.scoring.pointsToWin) {
			final WinLogEntry msg = new WinLogEntry();
			game.storage.records.add(2008, msg, null);
			msg.set(((TurnInfo) currentEnd).getName(),
				  ((TurnInfo) currentEnd).getPlayerType(),
				  moveStatus,
				  doubleCubeValue,
				  ((TurnInfo) currentEnd).getPoints(),
				  getMoveValue());
		} else {
			final MoveLogEntry msg = new MoveLogEntry();
			game.storage.records.add(2000, msg, null);
			msg.set(((TurnInfo) currentEnd).getName(),
			  	  ((TurnInfo) currentEnd).getPlayerType(),
				  moveStatus,
				  doubleCubeValue,
				  ((TurnInfo) currentEnd).getPoints(),
				  this.getNextPoint().getName(),
				  this.getNextPoint().getPlayerType(),
				  getMoveValue());
		}

		// Play the result sound and update the statistics
		if (((TurnInfo) currentEnd).getPlayerType() == 1) {
			game.sound.play(4028, 0);
			if (moveStatus >= 2) {
				data.increment(13);
			}
			data.increment(12);
		} else {
			game.sound.play(4030, 0);
			data.increment(5);
		}

		((GameData) GameContext.getRecords().get(1190)).save();
	}

	/**
	 * 	Get a reference to the local board
	 */
	final BackgammonBoard getBoard() {
		return board;
	}

	/**
	 * 	return the layer value for the board and the view
	 */
	public final int getLayer() {
		return 0;
	}

	/**
	 *    Get the ID of the relevant panel to display for
	 *  this layout.
	 */
	protected final int getPanelId() {
		return 5;
	}

	/**
	 *   Method to allow the specializations to load additional data from a buffer
	 * and stuff it into their members
	 */
	protected final ActionResult loadBoard(final byte[] buffer) {
		// The board load goes through writeState and the save goes through readState, so the
		// method names are the reverse of the direction of data flow.
		return board.writeState(buffer);
	}

	/**
	 *    Method to allow specializations to save additional data to the buffer
	 * from their members
	 */
	protected final ActionResult saveBoard(final byte[] buffer) {
		return board.readState(buffer);
	}

	/**
	 * 	overwrite in child to add their save elements
	 * @param saver		the save reader
	 * @return			success code
	 */
	protected final ActionResult serialize(final SaveReader saver) {
		return super.serialize(saver);
	}
}
