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
	/** the computer end has played its dice this turn */
	private boolean computerMoved;
	/** the last press was a tap that placed a waiting checker */
	private boolean tapped;

	/**
	 * 	Constructor
	 */
	public BoardScreen() {
		// Get a local copy of the game for easy access
		game = (com.astraware.boardgames.BoardGame) getApp();
		// boardContext is read here before initScreen runs; initScreen replaces it with a new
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
	public final ActionResult initScreen(final int frameID, final Object o) {
		super.initScreen(frameID, o);

		// Get the current rules
		final GameData data = (GameData) game.services.store.get(1190);
		// Record 1190 is assumed to be present here; onMessage's CLOSE handling checks it for null,
		// but this code does not.
		rules = data.preferences;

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

		// Setup our ends
		endViews.removeAllElements();

		for (int ii = 0; ii < endPoints.length; ii++) {
			final TurnInfo end = new TurnInfo(this);
			end.inversed = (endPoints[ii].side == 1);
			end.setPlayerType(endPoints[ii].kind);
			end.setName(endPoints[ii].name);
			end.setLayer(2004);

			end.attach(this);
			endViews.addElement(end);
		}

		// The first end is made current, which assumes the list was filled by the loop above it.
		currentEnd = (TurnInfo) endViews.firstElement();

		return ActionResult.OK;
	}

	/**
	 * 	on intialization command from the Game class
	 * @param cmdParam		paramaters for the command
	 * @return				return status of the command
	 */
	public final ActionResult onEvent(final CommandEvent cmdParam) {
		if (board != null) {
			board.cancelSelection();
		}

		return super.onEvent(cmdParam);
	}

	/**
	 * 	Event: for the board event
	 * @param msgEvent		the paramaters for the event
	 * @return				status of the event
	 */
	protected final ActionResult onMessage(final Message msgEvent) {
		ActionResult retVal = ActionResult.NOT_HANDLED;

		if (msgEvent.type == MessageType.OPEN) {
			Device.enableKey(100);
			Device.enableKey(101);
			Device.enableKey(25);
			// The panel is centred horizontally using the width returned for size 629; its
			// vertical position is fixed at 185.
			panelX = (Device.getWidth() - Colors.blobWidth(629)) / 2;
			panelY = 185;

			retVal = ActionResult.HANDLED;
		} else if (msgEvent.type == MessageType.RESUME) {
			Device.enableKey(100);
			Device.enableKey(101);
			Device.enableKey(25);
			retVal = ActionResult.HANDLED;
		}

		if (msgEvent.type == MessageType.CLOSE) {
			Device.disableKey(100);
			Device.disableKey(101);
			Device.disableKey(25);

			// Add the extra playing time to the record
			final GameData record = (GameData) app.services.store.get(1190);
			final long time = playTime;
			if (record != null) {
				record.stats[0].playTime += time;
				playTime = 0;
			}

			retVal = ActionResult.HANDLED;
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
	final int getOpponentPoints() {
		// If the current end is inversed, the opponent's score comes from the last end, otherwise
		// from the first.
		final boolean inversed = currentEnd.inversed;
		final EndView endPoint = (inversed == true) ?
							endViews.lastElement() : endViews.firstElement();

		return ((TurnInfo) endPoint).getPoints();
	}

	/**
	 * 	Get the other end
	 * @return	the other end
	 */
	final TurnInfo getOpponent() {
		final boolean inversed = currentEnd.inversed;
		final EndView endPoint = (inversed == true) ?
							endViews.lastElement() : endViews.firstElement();

		return (TurnInfo) endPoint;
	}
	/**
	 * 	Record the current move in the log for records running
	 */
	protected final void recordMove() {
		final GameData data = (GameData) app.services.store.get(1190);

		final int moveStatus = board.getMoveStatus();
		final int doubleCubeValue = board.getCubeValue();

		final int points = currentEnd.getPoints();

		// Reaching pointsToWin writes a win entry (2008) instead of a move entry (2000). The entry
		// is added to the records before set fills it.
		if (points >= rules.scoring.pointsToWin) {
			final WinLogEntry msg = new WinLogEntry();
			game.services.store.add(2008, msg, null);
			msg.set(currentEnd.getName(),
				  currentEnd.getPlayerType(),
				  moveStatus,
				  doubleCubeValue,
				  currentEnd.getPoints(),
				  getOpponentPoints());
		} else {
			final MoveLogEntry msg = new MoveLogEntry();
			game.services.store.add(2000, msg, null);
			msg.set(currentEnd.getName(),
			  	  currentEnd.getPlayerType(),
				  moveStatus,
				  doubleCubeValue,
				  currentEnd.getPoints(),
				  this.getOpponent().getName(),
				  this.getOpponent().getPlayerType(),
				  getOpponentPoints());
		}

		// Play the result sound and update the statistics
		if (currentEnd.getPlayerType() == 1) {
			game.sound.play(4028, 0);
			if (moveStatus >= 2) {
				data.increment(13);
			}
			data.increment(12);
		} else {
			game.sound.play(4030, 0);
			data.increment(5);
		}

		((GameData) app.services.store.get(1190)).save();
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
		return board.readState(buffer);
	}

	/**
	 *    Method to allow specializations to save additional data to the buffer
	 * from their members
	 */
	protected final ActionResult saveBoard(final byte[] buffer) {
		return board.writeState(buffer);
	}

	/**
	 * 	overwrite in child to add their save elements
	 * @param saver		the save reader
	 * @return			success code
	 */
	protected final ActionResult serialize(final SaveReader saver) {
		return super.serialize(saver);
	}

	/**
	 * 	True while the human end to move may play
	 */
	private boolean humanToMove() {
		return !finished && app.services.store.top() == this && currentEnd.getPlayerType() == 1 && board.isSettled();
	}

	/**
	 * 	Run the turn each frame: once the checkers stand still, a won game is scored, a computer
	 * 	end rolls and plays, and the turn passes when the dice are used or no move is left
	 */
	final void update() {
		super.update();
		if (finished || app.services.store.top() != this || !board.isSettled() || board.isDragging()) {
			return;
		}
		final boolean computer = currentEnd.getPlayerType() == 2;
		if (board.getTray(true).isFull() || board.getTray(false).isFull()) {
			endGame();
		} else if (board.getDice1Count() == 0) {
			if (!turnStarted) {
				turnStarted = true;
				if (computer) {
					roll();
				} else {
					showMessage(currentEnd.getName() + ": " + strings.get(3100));
				}
			}
		} else if (computer && !computerMoved) {
			playComputer();
		} else if (computerMoved || !board.canMoveAnyFlag() || !board.hasLegalMove()) {
			if (board.canMoveAnyFlag() && !computerMoved) {
				showMessage(strings.get(3101));
			}
			passTurn();
		}
	}

	/**
	 * 	The side to move rolls; after its roll it may no longer double
	 */
	final void roll() {
		turnStarted = true;
		board.setTurnOwner(!currentEnd.inversed);
		board.rollDice(true);
		board.highlightMovable();
	}

	/**
	 * 	The side to move doubles before its roll, where the cube allows it; the double is taken
	 */
	final void offerDouble() {
		if (board.getDice1Count() == 0 && board.getDoubleStatus() == 0 && board.canDouble(currentEnd.inversed)) {
			board.doubleCube(false);
			showMessage(strings.get(3104));
		}
	}

	/**
	 * 	The computer end plays the move finder's choice at its level
	 */
	final void playComputer() {
		computerMoved = true;
		final BoardState current = new BoardState(28, 2);
		final BoardState suggested = new BoardState(28, 2);
		board.saveBoard(current.cells);
		final int flags = (currentEnd.inversed ? 1 : 0) | board.getDice1Count() << 1 | board.getDice2Count() << 4;
		if (ai.computeMove(ai.level, current, suggested, flags) == ActionResult.OK) {
			board.loadBoard(suggested.cells);
		}
	}

	/**
	 * 	The other end's turn begins
	 */
	final void passTurn() {
		computerMoved = false;
		final boolean white = !currentEnd.inversed;
		selectEnd(white);
		if (white) {
			board.startTurn(true);
		}
		resetTurn();
		refreshEnds();
	}

	/**
	 * 	The side to move has borne off all its checkers: it scores, the game is logged, and a new
	 * 	game starts unless the match is won
	 */
	final void endGame() {
		currentEnd.addPoints(board.getMoveStatus() * board.getCubeValue());
		recordMove();
		if (currentEnd.getPoints() >= rules.scoring.pointsToWin) {
			finished = true;
			showMessage(currentEnd.getName() + " " + strings.get(3103));
			return;
		}
		showMessage(currentEnd.getName() + " " + strings.get(3102));
		board.clear();
		this.boardContext = new BackgammonBoard(this);
		board = (BackgammonBoard) boardContext;
		board.createPieces();
		currentEnd = (TurnInfo) endViews.firstElement();
		resetTurn();
		refreshEnds();
		getCanvas().repaint();
	}

	/**
	 * 	Touches play the human's turn: its dice area rolls, the cube doubles, a checker is
	 * 	picked, dragged and dropped, and a tap places a checker that waits for its target
	 */
	protected final ActionResult onTouch(final TouchEvent event) {
		if (!humanToMove()) {
			return ActionResult.HANDLED;
		}
		if (event.kind == 0) {
			tapped = board.isDragging();
			if (tapped) {
				board.dropChecker(event.x, event.y);
			} else if (board.getDice1Count() > 0) {
				board.tryPick(event.x, event.y);
			} else if (board.isCubeHit(event.x, event.y)) {
				offerDouble();
			} else if (event.y < 18 && (currentEnd.inversed ? event.x < 50 : event.x > 270)) {
				roll();
			}
		} else if (event.kind == 1) {
			board.dragChecker(event.x, event.y);
		} else if (!tapped) {
			board.dropChecker(event.x, event.y);
		}
		return ActionResult.HANDLED;
	}

	/**
	 * 	Keys play the human's turn: Enter rolls, picks and drops at the cursor, the arrows move
	 * 	the cursor, Escape puts the checker back or cancels the cursor and hints
	 */
	protected final ActionResult onKey(final KeyEvent event) {
		if (!humanToMove()) {
			return ActionResult.HANDLED;
		}
		final int key = event.keyChar;
		if (key == 13) {
			if (board.getDice1Count() == 0) {
				roll();
			} else if (board.isDragging()) {
				board.dropChecker(0, 0);
			} else {
				board.tryPick(0, 0);
			}
		} else if (key == 27) {
			if (board.isDragging()) {
				board.releaseChecker();
			} else {
				board.cancelSelection();
			}
		} else if (key >= 57345 && key <= 57348 && board.getDice1Count() > 0) {
			board.keyMove(key);
		}
		return ActionResult.HANDLED;
	}

	/**
	 * 	The menu's turn commands: roll, double, hint and undo
	 */
	protected final ActionResult onMenuSelect(final MenuEvent event) {
		if (event.id < 3002 || event.id > 3005) {
			return ActionResult.NOT_HANDLED;
		}
		if (humanToMove()) {
			if (event.id == 3002 && board.getDice1Count() == 0) {
				roll();
			} else if (event.id == 3003) {
				offerDouble();
			} else if (event.id == 3004 && board.getDice1Count() > 0) {
				board.showHints();
				board.computeHint();
			} else if (event.id == 3005 && !board.isDragging()) {
				undo();
			}
		}
		return ActionResult.HANDLED;
	}
}
