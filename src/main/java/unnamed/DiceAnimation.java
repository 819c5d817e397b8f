package unnamed;

/**
 * The dice animation (1250): the dice tumble over the board for a number of shakes, settle on
 * the rolled faces, and the form closes itself.
 */
public final class DiceAnimation extends GameObject {
	public final Dice dice = new Dice();
	/** frames between two shakes */
	private int pace = 5;
	private int frames;
	private int count;

	public void start(final int shakes, final boolean quick) {
		pace = quick ? 3 : 5;
		// One more shake than asked: 3 shakes at pace 5 gives 20 frames.
		frames = (shakes + 1) * pace;
		count = 0;
	}

	void update() {
		count++;
		if (count % pace == 0) {
			// With 3 shakes at pace 5, counts 5 and 10 are random, 15 on show the rolled faces,
			// and the form closes at 25.
			dice.shake(count >= frames - pace);
			getCanvas().invalidate(135, 90, 48, 18);
		}
		if (count >= frames + pace) {
			close();
		}
	}

	void paint(final GameDisplay d) {
		dice.draw(d, 135, 90);
	}
}
