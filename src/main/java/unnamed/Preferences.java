package unnamed;

/**
 * The player's settings, as the settings screen sets them and the boards read them.
 */
public final class Preferences {
	/** the cube may be doubled */
	public static final class Doubling {
		public boolean enabled = true;
	}

	/** points that win a match */
	public static final class Scoring {
		public int pointsToWin = 3;
	}

	public boolean showMoves = true;
	public boolean quickMove = true;
	public boolean fastPlay;
	public boolean showAllDice = true;
	public boolean showHighlights = true;
	public final Doubling doubling = new Doubling();
	public final Scoring scoring = new Scoring();

	/**
	 * Each field passes its current value, so in write mode it is stored as is, and in read mode a
	 * missing key leaves the field unchanged.
	 */
	void serialize(final SaveReader saver) {
		showMoves = saver.syncBoolean("showMoves", showMoves, true);
		quickMove = saver.syncBoolean("quickMove", quickMove, true);
		fastPlay = saver.syncBoolean("fastPlay", fastPlay, false);
		showAllDice = saver.syncBoolean("showAllDice", showAllDice, true);
		showHighlights = saver.syncBoolean("showHighlights", showHighlights, true);
		doubling.enabled = saver.syncBoolean("doubling", doubling.enabled, true);
		scoring.pointsToWin = saver.syncInt("pointsToWin", scoring.pointsToWin, 3);
	}
}
