package unnamed;

/**
 * A key press: the arrows are 57345-57348 (up, down, left, right), Enter 13, Escape 27.
 */
public final class KeyEvent {
	public final int keyChar;

	/**
	 * The raw code as received; 27 reaches the back command in GameApp.key.
	 */
	public KeyEvent(final int keyChar) {
		this.keyChar = keyChar;
	}
}
