package unnamed;

/**
 * A line of text loaded by id, drawn with GameDisplay.drawLabel.
 */
public final class TextLabel {
	final String text;

	TextLabel(final String text) {
		this.text = text;
	}

	public int getHeight() {
		// Every label is one line high, whatever its text.
		return GameDisplay.lineHeight();
	}
}
