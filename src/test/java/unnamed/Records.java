package unnamed;

import java.io.File;

/**
 * Test helper: empties the records folder so each test starts from new records.
 */
final class Records {
	private Records() {
	}

	static void clear() {
		final File[] files = SaveReader.folder().listFiles();
		// listFiles returns null while the folder does not exist yet.
		if (files != null) {
			for (final File f : files) {
				f.delete();
			}
		}
	}
}
