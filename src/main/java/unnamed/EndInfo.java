package unnamed;

/**
 * What an end starts with: its player's name and kind, and its side (1 the first).
 */
public final class EndInfo {
	public String name;
	public int kind;
	public int side;

	/**
	 * Each info adds itself, so the list keeps the order of creation.
	 */
	public EndInfo(final EndList list) {
		list.addElement(this);
	}
}
