package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

/**
 * The one drawing surface: a 320x240 image that the parts draw into. Parts mark the areas that
 * changed with invalidate; each paint redraws only those areas, and isDirty tells a part whether
 * its rectangle lies in them. Colours are 16-bit 5-6-5 values, as Colors.rgb makes them.
 */
public final class GameDisplay {
	final BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
	private final Graphics2D g = image.createGraphics();
	/** areas marked for the next paint */
	private Area dirty = new Area(new java.awt.Rectangle(0, 0, 320, 240));
	/** areas being painted now */
	private Area painting = new Area();
	private int lastFrame = Clock.now();
	private int frameTime;
	private int textColor = 0xFFFF;
	private int[] shading;
	private int flags;

	GameDisplay() {
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	/**
	 * 	Start painting the marked areas; drawing is clipped to them until endPaint
	 */
	void beginPaint() {
		final int now = Clock.now();
		frameTime = now - lastFrame;
		lastFrame = now;
		// Marks made while painting go to the fresh area and wait for the next frame.
		painting = dirty;
		dirty = new Area();
		// Clipped to the marked areas, so the rest keeps last frame's pixels.
		g.setClip(painting);
	}

	void endPaint() {
		g.setClip(null);
		// Empty after painting, so isDirty is false outside a paint.
		painting = new Area();
	}

	/**
	 * 	Time between the last two frames, in hundredths of a second
	 */
	public int frameTime() {
		return frameTime;
	}

	public void invalidate(final int x, final int y, final int w, final int h) {
		// Zero or negative sizes mark nothing.
		if (w > 0 && h > 0) {
			dirty.add(new Area(new java.awt.Rectangle(x, y, w, h)));
		}
	}

	/**
	 * 	True while painting when the rectangle overlaps an area being painted
	 */
	public boolean isDirty(final int x, final int y, final int w, final int h) {
		// Zero sizes count as 1, so a point or a line can still test as dirty.
		return painting.intersects(x, y, Math.max(w, 1), Math.max(h, 1));
	}

	/**
	 * 	Mark the whole surface for the next paint
	 */
	public void repaint() {
		invalidate(0, 0, 320, 240);
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * 	The colour of text drawn from now on
	 */
	public void setColor(final int color) {
		textColor = color;
	}

	/**
	 * 	A vertical shade from the first r, g, b to the second, drawn behind the forms
	 */
	public void setShading(final int r1, final int g1, final int b1, final int r2, final int g2, final int b2) {
		// Each value must be 0-255, as java.awt.Color requires, or the fill throws.
		shading = new int[] {r1, g1, b1, r2, g2, b2};
	}

	boolean isShaded() {
		return shading != null;
	}

	/**
	 * 	Forget the text colour and shading a form set
	 */
	void resetStyle() {
		// 0xFFFF is white in 5-6-5.
		textColor = 0xFFFF;
		shading = null;
	}

	/**
	 * 	Fill the rectangle with the form shading, or with the colour where there is none
	 */
	void fillBackground(final int x, final int y, final int w, final int h, final int color) {
		if (shading != null) {
			g.setComposite(AlphaComposite.SrcOver);
			g.setPaint(new GradientPaint(0, y, new Color(shading[0], shading[1], shading[2]), 0, y + h, new Color(shading[3], shading[4], shading[5])));
			g.fillRect(x, y, w, h);
		} else {
			fillRect(x, y, w, h, 0, 255, color);
		}
	}

	public void setFlag(final int flag) {
		flags |= flag;
	}

	public void clearFlag(final int flag) {
		flags &= ~flag;
	}

	static Color toColor(final int color, final int alpha) {
		// Each field scales to 0-255: 0xFFFF gives white, and red 16 of 31 gives 131.
		final int r = ((color >> 11) & 31) * 255 / 31;
		final int gr = ((color >> 5) & 63) * 255 / 63;
		final int b = (color & 31) * 255 / 31;
		// Alpha outside 0-255 is clamped.
		return new Color(r, gr, b, Math.max(0, Math.min(255, alpha)));
	}

	public void fillRect(final int x, final int y, final int w, final int h, final int flags, final int alpha, final int color) {
		g.setColor(toColor(color, alpha));
		g.fillRect(x, y, w, h);
	}

	public void drawRect(final int x, final int y, final int w, final int h, final int thickness, final int alpha, final int color) {
		g.setColor(toColor(color, alpha));
		for (int i = 0; i < thickness; i++) {
			// Each pass draws one pixel further in: thickness 2 on a 10x10 box draws 10x10, then
			// 8x8 from x+1.
			g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
		}
	}

	/**
	 * 	Draw the image with that id; missing art is its flat placeholder
	 */
	public void drawImage(final int id, final int x, final int y, final int flags, final int alpha) {
		drawImage(String.valueOf(id), x, y, alpha);
	}

	void drawImage(final String name, final int x, final int y, final int alpha) {
		final int[] size = Colors.image(name);
		// An image with no entry draws nothing.
		if (size != null) {
			// The art's own alpha scales the asked one: 255 asked on art of 128 gives 128.
			fillRect(x, y, size[0], size[1], 0, alpha * size[3] / 255, size[2]);
		}
	}

	public void drawText(final int textId, final int x, final int y, final int flags, final int alpha) {
		drawText(GameContext.strings.get(textId), x, y, 0, flags, alpha);
	}

	/**
	 * 	Draw a line of text; align 0 is left, 1 centred and 2 right of x
	 */
	public void drawText(final String text, final int x, final int y, final int align, final int flags, final int alpha) {
		final FontMetrics fm = g.getFontMetrics();
		g.setColor(toColor(textColor, alpha));
		// The shift is align halves of the width: none, half or all of it; the ascent makes y the
		// top of the text.
		g.drawString(text, x - fm.stringWidth(text) * align / 2, y + fm.getAscent());
	}

	public void drawLabel(final TextLabel label, final int x, final int y, final int flags, final int alpha) {
		drawText(label.text, x, y, 0, flags, alpha);
	}

	int textWidth(final String text) {
		return g.getFontMetrics().stringWidth(text);
	}

	static int lineHeight() {
		return 12;
	}
}
