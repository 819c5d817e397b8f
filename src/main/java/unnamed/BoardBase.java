package unnamed;

/**
 * A game board inside a board view. The open board is registered as 2003; the view calls its
 * frame (update, tick) and its drawing (draw, paintCheckers, drawStatus) in that order.
 */
public class BoardBase extends GameContext {
	public BoardBase() {
		// Registers this board as 2003 among the objects.
		objects.put(2003, this);
	}

	public BoardBase(final GameContext parent) {
		super(parent);
		objects.put(2003, this);
	}

	public ActionResult update() {
		return ActionResult.CONTINUE;
	}

	public ActionResult tick() {
		return ActionResult.CONTINUE;
	}

	/**
	 * 	Draw the board under its pieces
	 */
	public ActionResult draw() {
		return ActionResult.OK;
	}

	/**
	 * 	Draw the pieces
	 */
	public ActionResult paintCheckers() {
		return ActionResult.OK;
	}

	/**
	 * 	Draw the status and what lies over the pieces
	 */
	public ActionResult drawStatus() {
		return ActionResult.OK;
	}

	/**
	 * 	True when the whole board must be drawn again each frame
	 */
	public boolean needsRedraw() {
		// BoardView2.update repaints the whole canvas after a frame only when this is true.
		return false;
	}
}
