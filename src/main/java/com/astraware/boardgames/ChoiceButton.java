package com.astraware.boardgames;

import unnamed.Control;
import unnamed.GameDisplay;
import unnamed.GameObject;

/**
 * A suit button: shows its suit in the style given, and while selected is marked and names its
 * suit in the form's text 20.
 */
public final class ChoiceButton extends Control {
	private int suit;
	private int style;
	private boolean selected;

	public ChoiceButton(final GameObject owner) {
		super(owner);
	}

	public void configure(final int suit, final int style, final int textId) {
		this.suit = suit;
		this.style = style;
		this.text = unnamed.GameContext.strings.get(textId);
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
		if (selected) {
			// Only selecting writes text 20; deselecting leaves it as it was.
			owner.setText(20, text);
		}
		// The 2-pixel margin covers the selection frame, which is drawn outside the bounds.
		owner.getCanvas().invalidate(x - 2, y - 2, w + 4, h + 4);
	}

	public boolean isSelected() {
		return selected;
	}

	public void draw(final GameDisplay d, final boolean focused) {
		// Style 2 gives shade 64, so rgb(64, 191, ...). The value suit % 3 picks blue 80, 140 or
		// 200.
		final int shade = 40 + style * 12;
		d.fillRect(x, y, w, h, 0, 255, unnamed.Colors.rgb(shade, 255 - shade, 80 + (suit % 3) * 60));
		d.drawText(text, x + w / 2, y + h / 2 - 6, 1, 0, 255);
		if (selected) {
			d.drawRect(x - 2, y - 2, w + 4, h + 4, 2, 255, focused ? def.focusedStyle : def.selectedStyle);
		}
	}
}
