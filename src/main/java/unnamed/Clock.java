package unnamed;

import java.util.Random;

/**
 * Game time in hundredths of a second since the start, and the game's random numbers.
 */
public final class Clock {
	private static final long start = System.nanoTime();
	private static final Random random = new Random();

	private Clock() {
	}

	public static int now() {
		// Nanoseconds over 10,000,000 give hundredths; the int cast wraps after about 248 days.
		return (int) ((System.nanoTime() - start) / 10000000L);
	}

	/**
	 * 	A random number from 0 to n - 1
	 */
	public static int random(final int n) {
		// n must be positive, or nextInt throws.
		return random.nextInt(n);
	}
}
