package unnamed;

/**
 * An end's player: name, kind (1 human, 2 computer) and points, drawn at the foot of the board;
 * the end whose turn it is is marked.
 */
public final class TurnInfo extends EndView {
	/** the first end, which plays white */
	public boolean inversed;
	private int playerType = 1;
	private int points;

	public TurnInfo(final GameContext owner) {
		super(owner);
	}

	public void setPlayerType(final int playerType) {
		this.playerType = playerType;
	}

	public int getPlayerType() {
		return playerType;
	}

	public int getPoints() {
		return points;
	}

	void addPoints(final int more) {
		// The points show in the strip, so it must be redrawn.
		points += more;
		refresh();
	}

	private int x() {
		// The first end's strip starts at x 4 and the other's at 164. Each is 152 wide, so they
		// sit side by side at y 224.
		return inversed ? 4 : 164;
	}

	/**
	 * 	Mark the end's area for redrawing
	 */
	public void refresh() {
		// This rectangle must match the one draw tests, or a change is never repainted.
		getCanvas().invalidate(x(), 224, 152, 16);
	}

	void draw(final GameDisplay d, final boolean current) {
		// Redraws only when the strip was marked dirty, as refresh does.
		if (d.isDirty(x(), 224, 152, 16)) {
			d.fillRect(x(), 224, 152, 16, 0, 255, current ? Colors.rgb(90, 120, 200) : Colors.rgb(40, 40, 60));
			d.drawImage(inversed ? 3601 : 3600, x() + 2, 224, 0, 255);
			d.drawText(getName() + "  " + points, x() + 22, 226, 0, 0, 255);
		}
	}

	protected ActionResult serialize(final SaveReader saver) {
		setName(saver.syncString("m_name", getName()));
		playerType = saver.syncInt("m_playerType", playerType, 1);
		points = saver.syncInt("m_points", points, 0);
		return ActionResult.OK;
	}
}
