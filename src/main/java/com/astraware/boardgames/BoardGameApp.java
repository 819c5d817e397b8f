package com.astraware.boardgames;

/**
 * A board game application: converts between board units (the 320x240 design coordinates) and
 * the display's pixels.
 */
public class BoardGameApp extends unnamed.GameApp {
	public int toScreenX(final int x) {
		// Integer division truncates. On a 640-wide canvas, board x 10 gives 20, and toBoardX(21)
		// gives back 10.
		return x * getCanvas().getWidth() / 320;
	}

	public int toScreenY(final int y) {
		return y * getCanvas().getHeight() / 240;
	}

	public int toBoardX(final int x) {
		return x * 320 / getCanvas().getWidth();
	}

	public int toBoardY(final int y) {
		return y * 240 / getCanvas().getHeight();
	}
}
