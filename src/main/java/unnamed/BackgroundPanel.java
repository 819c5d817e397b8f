/*
 * Fills its rectangle with one colour, only while fill is set; translate shifts it without
 * changing its size.
 */
package unnamed;

/**
 * A filled panel behind a form's other controls.
 */
public final class BackgroundPanel extends Control {
	private boolean fill;
	private int color;

	public BackgroundPanel(final GameObject owner) {
		super(owner);
		// The kind panel keeps it out of focus, taps and neighbour links.
		kind = "panel";
	}

	public void setFill(final boolean fill, final int color) {
		this.fill = fill;
		this.color = color;
	}

	public void translate(final int dx, final int dy) {
		x += dx;
		y += dy;
	}

	public void draw(final GameDisplay d, final boolean focused) {
		if (fill) {
			d.fillRect(x, y, w, h, 0, 255, color);
		}
	}
}
