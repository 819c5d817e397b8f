package unnamed;

/**
 * A touch on the display in board units: kind 0 press, 1 drag, 2 release.
 */
public final class TouchEvent {
	public final int kind;
	public final int x;
	public final int y;

	/**
	 * Nothing is range-checked: positions off the board pass through unchanged.
	 */
	public TouchEvent(final int kind, final int x, final int y) {
		this.kind = kind;
		this.x = x;
		this.y = y;
	}
}
