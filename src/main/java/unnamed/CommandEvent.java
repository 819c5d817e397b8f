package unnamed;

/**
 * A device command: 1072 selects, 1073 goes back.
 */
public final class CommandEvent {
	public final int id;
	/**
	 * Every command event is TRIGGERED; callers cannot choose the type.
	 */
	public final CommandType type = CommandType.TRIGGERED;

	public CommandEvent(final int id) {
		this.id = id;
	}
}
