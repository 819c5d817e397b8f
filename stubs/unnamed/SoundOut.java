package unnamed;

/**
 * Stand-in for the device's audio output, which this machine does not have: it prints the id of
 * each sound that would be played.
 */
final class SoundOut {
	private SoundOut() {
	}

	static void play(final int id, final int channel) {
		System.out.println("sound " + id + " on channel " + channel);
	}
}
