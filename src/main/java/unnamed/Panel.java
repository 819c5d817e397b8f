package unnamed;

/**
 * The message panel of a board view: a line of text shown for a while at the view's panelX,
 * panelY, as wide as image 629.
 */
public final class Panel extends GameContext {
	private int height = 20;
	private int border = 1;
	private boolean centred = true;
	private String text;
	private int until;

	public Panel(final GameContext owner) {
		super(owner);
	}

	/**
	 * 	Set the panel's height, border width and whether its text is centred
	 */
	public void configure(final int height, final int border, final boolean centred) {
		this.height = height;
		this.border = border;
		this.centred = centred;
	}

	/**
	 * 	Show the text for the time in hundredths of a second
	 */
	void show(final String text, final int time) {
		this.text = text;
		// until uses Clock.now's units, so a time of 300 shows the text for three seconds.
		this.until = Clock.now() + time;
		repaintArea();
	}

	/**
	 * 	Hide the text once its time is over
	 */
	void closeIfDone() {
		// Nothing hides the text by itself; it goes only on a call after its time.
		if (text != null && Clock.now() >= until) {
			text = null;
			repaintArea();
		}
	}

	private void repaintArea() {
		// The parent must be a BoardView2, or the cast throws.
		final BoardView2 view = (BoardView2) parent;
		// The whole panel width is marked, so a shorter new text also clears the old one.
		getCanvas().invalidate(view.panelX, view.panelY, Colors.blobWidth(629), height);
	}

	void draw(final GameDisplay d) {
		if (text == null) {
			return;
		}
		final BoardView2 view = (BoardView2) parent;
		final int width = Colors.blobWidth(629);
		// The image goes down first; the border and text are drawn over it.
		d.drawImage(629, view.panelX, view.panelY, 0, 255);
		d.drawRect(view.panelX, view.panelY, width, height, border, 255, 0xFFFF);
		// Vertically centred: height 20 with 12-pixel lines starts the text 4 rows down.
		d.drawText(text, centred ? view.panelX + width / 2 : view.panelX + 4, view.panelY + (height - GameDisplay.lineHeight()) / 2, centred ? 1 : 0, 0, 255);
	}
}
