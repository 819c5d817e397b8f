package unnamed;

/**
 * The two dice of a roll as the dice animation shows them: white (images 700, faces from 711)
 * or red (717, faces from 728).
 */
public final class Dice {
	private boolean first;
	private boolean second;
	private boolean red;
	private int face1;
	private int face2;
	int shown1 = 1;
	int shown2 = 1;

	/**
	 * first and second say which dice are drawn; the rolled faces show only after a settled shake.
	 */
	public void setFaces(final boolean first, final boolean second, final boolean red, final int face1, final int face2) {
		this.first = first;
		this.second = second;
		this.red = red;
		this.face1 = face1;
		this.face2 = face2;
	}

	/**
	 * 	Show random faces, or the rolled ones when settled
	 */
	void shake(final boolean settled) {
		shown1 = settled ? face1 : 1 + Clock.random(6);
		shown2 = settled ? face2 : 1 + Clock.random(6);
	}

	void draw(final GameDisplay d, final int x, final int y) {
		final int back = red ? 717 : 700;
		final int faces = red ? 728 : 711;
		if (first) {
			d.drawImage(back, x, y, 0, 255);
			// Faces count from 1, so face f is image faces + f - 1: a white 6 is 716.
			d.drawImage(faces + shown1 - 1, x, y, 0, 255);
		}
		if (second) {
			// The second die sits 30 pixels right of the first.
			d.drawImage(back, x + 30, y, 0, 255);
			d.drawImage(faces + shown2 - 1, x + 30, y, 0, 255);
		}
	}
}
