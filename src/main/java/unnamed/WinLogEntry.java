package unnamed;

/**
 * The log of a won match: the winner, how the last game was won, the cube and the points.
 */
public final class WinLogEntry {
	String name;
	int playerType;
	int moveStatus;
	int cube;
	int points;
	int otherPoints;

	/**
	 * Overwrites every field, so one entry can be reused for each logged match.
	 */
	public void set(final String name, final int playerType, final int moveStatus, final int cube, final int points, final int otherPoints) {
		this.name = name;
		this.playerType = playerType;
		this.moveStatus = moveStatus;
		this.cube = cube;
		this.points = points;
		this.otherPoints = otherPoints;
	}
}
