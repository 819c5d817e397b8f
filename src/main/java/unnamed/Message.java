package unnamed;

/**
 * A message to a form; targetId names the control it concerns.
 */
public final class Message {
	public final MessageType type;
	public final int targetId;

	/**
	 * The app's suspend and resume messages carry the form's own id as target.
	 */
	public Message(final MessageType type, final int targetId) {
		this.type = type;
		this.targetId = targetId;
	}
}
