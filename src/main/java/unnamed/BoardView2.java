package unnamed;

import java.util.Vector;

/**
 * A form showing a board (registered as 1002): it runs the board's frames and drawing, keeps the
 * ends of the table and the side to move, the message panel, the play time, the move finder, and
 * the moves of the turn for undo.
 */
public class BoardView2 extends GameObject {
	public BoardBase boardContext;
	public Panel panel;
	public final Vector<EndView> endViews = new Vector<EndView>();
	/** the end whose turn it is */
	public TurnInfo currentEnd;
	public int panelX;
	public int panelY;
	/** play time not yet added to the statistics, in hundredths */
	public long playTime;
	/** the side to move has begun its turn */
	public boolean turnStarted;
	/** frames since the turn began */
	public int turnTicks;
	public final MoveFinder ai = new MoveFinder();
	/** the moves of this turn, each as saveBoard wrote it */
	private final Vector<byte[]> moves = new Vector<byte[]>();

	/** the file that keeps the match in progress */
	static final String MATCH = "match.properties";
	/** the match is over: nothing is kept to resume */
	boolean finished;

	public BoardView2() {
		objects.put(1002, this);
	}

	void update() {
		turnTicks++;
		// Play time grows by each frame's time, in hundredths of a second.
		playTime += getCanvas().frameTime();
		if (boardContext != null) {
			// The board's update always runs before its tick within one frame.
			boardContext.update();
			boardContext.tick();
			if (boardContext.needsRedraw()) {
				getCanvas().repaint();
			}
		}
	}

	void paint(final GameDisplay d) {
		if (boardContext == null) {
			return;
		}
		// Clears the 320x240 design area to colour 0. The board, pieces and status are then drawn
		// in that order, each over the last.
		d.fillRect(0, 0, 320, 240, 0, 255, 0);
		if (boardContext.getBackground() != null) {
			d.drawImage(boardContext.getBackground(), 0, 0, 255);
		}
		boardContext.draw();
		boardContext.paintCheckers();
		boardContext.drawStatus();
		for (final EndView end : endViews) {
			// Only ends that are TurnInfo are drawn, and the one that is currentEnd is drawn as
			// the side to move.
			if (end instanceof TurnInfo) {
				((TurnInfo) end).draw(d, end == currentEnd);
			}
		}
		if (panel != null) {
			panel.draw(d);
		}
	}

	/**
	 * 	Show a message in the panel for two seconds
	 */
	void showMessage(final String text) {
		if (panel != null) {
			panel.show(text, 200);
		}
	}

	/**
	 * 	Close the panel's message once it has been shown long enough
	 */
	public void closePopup() {
		if (panel != null) {
			panel.closeIfDone();
		}
	}

	/**
	 * 	A new turn: its moves can no longer be taken back
	 */
	public void onTurnStart() {
		// Clearing the kept moves here stops undo from reaching into an earlier turn.
		moves.removeAllElements();
		turnStarted = false;
		turnTicks = 0;
	}

	/**
	 * 	A move was made: keep it for undo
	 */
	public void onCheckerMoved() {
		// 16 bytes is all the room saveBoard gets for one move.
		final byte[] move = new byte[16];
		saveBoard(move);
		moves.addElement(move);
	}

	/**
	 * 	Take the last move of the turn back; false when there is none
	 */
	boolean undo() {
		if (moves.isEmpty()) {
			return false;
		}
		// Moves are taken back last first, one per call.
		final byte[] move = moves.lastElement();
		moves.removeElementAt(moves.size() - 1);
		loadBoard(move);
		return true;
	}

	/**
	 * 	The pieces were laid out again: draw everything
	 */
	public void onCheckersReset() {
		getCanvas().repaint();
	}

	/**
	 * 	True when the dice of the side not to move stay shown
	 */
	public boolean showAllDice() {
		return ((GameData) app.services.store.get(1190)).preferences.showAllDice;
	}

	protected int getPanelId() {
		return 0;
	}

	/**
	 * 	Put a move saved by saveBoard back on the board
	 */
	protected ActionResult loadBoard(final byte[] buffer) {
		return ActionResult.OK;
	}

	/**
	 * 	Save the last move into the buffer
	 */
	protected ActionResult saveBoard(final byte[] buffer) {
		return ActionResult.OK;
	}

	/**
	 * 	Keep the match in progress for the next start, or drop it when it is over
	 */
	void saveMatch() {
		if (finished) {
			// A finished match deletes its file so the next start has nothing to resume; whether
			// the delete worked is not checked.
			new java.io.File(SaveReader.folder(), MATCH).delete();
			return;
		}
		final SaveReader saver = new SaveReader(1, new java.util.Properties());
		load(saver);
		saver.store(MATCH);
	}

	/**
	 * 	The ends, the side to move and the board
	 */
	protected ActionResult serialize(final SaveReader saver) {
		for (int i = 0; i < endViews.size(); i++) {
			// Ends are synced by their index, so their order must be the same when saving and
			// loading.
			endViews.elementAt(i).load(saver, i);
		}
		// An end not in the list gives -1, and an out-of-range index leaves currentEnd as it was.
		final int current = saver.syncInt("m_currentEnd", endViews.indexOf(currentEnd), 0);
		if (current >= 0 && current < endViews.size()) {
			currentEnd = (TurnInfo) endViews.elementAt(current);
		}
		turnStarted = saver.syncBoolean("m_turnStarted", turnStarted, false);
		if (boardContext != null) {
			boardContext.load(saver);
		}
		// Everything is drawn again after the state changes.
		getCanvas().repaint();
		return ActionResult.OK;
	}
}
