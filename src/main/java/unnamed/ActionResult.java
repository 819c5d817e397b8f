package unnamed;

/**
 * The outcome of a lifecycle call, a drawing pass or an event handler.
 */
public enum ActionResult {
	/**
	 * Board frames return CONTINUE; drawing and loading return OK.
	 */
	OK, HANDLED, NOT_HANDLED, CONTINUE, ERROR
}
