package unnamed;

/**
 * What a control is: its id, styles, placement and its neighbours up, right, down and left.
 */
public class ControlDef {
	public int id;
	public int normalStyle;
	public int selectedStyle;
	public int focusedStyle;
	public final Axis horizontal = new Axis();
	public final Axis vertical = new Axis();
	/**
	 * The neighbours are ids, in the order up, right, down, left; 0 means none.
	 */
	public final int[] neighbours = new int[4];
}
