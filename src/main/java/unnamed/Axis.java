package unnamed;

/**
 * Placement of a control along one axis; an extent of 65535 lets the control size itself.
 */
public final class Axis {
	public boolean relative;
	public int position;
	public int align;
	/**
	 * Control.place turns 65535 into a default of 50 wide or 40 high.
	 */
	public int extent = 65535;
	public int padding;
}
