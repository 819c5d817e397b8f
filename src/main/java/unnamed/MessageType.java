package unnamed;

/**
 * What a message tells a form: its open, close, suspend and resume, and a focus change.
 */
public enum MessageType {
	/**
	 * The app sends SUSPEND and RESUME to every open form.
	 */
	OPEN, OPENED, CLOSE, CLOSED, SUSPEND, RESUME, FOCUS_CHANGED
}
