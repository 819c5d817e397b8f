package unnamed;

/**
 * How a command came: TRIGGERED by the device's select (1072) or back (1073) key.
 */
public enum CommandType {
	/**
	 * This is the only way a command comes.
	 */
	TRIGGERED
}
