package unnamed;

/**
 * The log of a finished game: the winner, how it won, the cube, the points of both ends and the
 * loser.
 */
public final class MoveLogEntry {
	String name;
	int playerType;
	int moveStatus;
	int cube;
	int points;
	String otherName;
	int otherType;
	int otherPoints;

	/**
	 * The winner's fields come first, then the loser's name, type and points; the cube is shared.
	 */
	public void set(final String name, final int playerType, final int moveStatus, final int cube, final int points, final String otherName, final int otherType, final int otherPoints) {
		this.name = name;
		this.playerType = playerType;
		this.moveStatus = moveStatus;
		this.cube = cube;
		this.points = points;
		this.otherName = otherName;
		this.otherType = otherType;
		this.otherPoints = otherPoints;
	}
}
