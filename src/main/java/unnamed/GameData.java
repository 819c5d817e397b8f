package unnamed;

import java.util.Properties;

/**
 * The game's record (1190): preferences, players, statistics, suit styles and the options mode,
 * saved in the records folder.
 */
public final class GameData {
	/** the names and kinds (1 human, 2 computer) of the two ends */
	public static final class Players {
		public final String[] names = {GameContext.strings.get(2001), GameContext.strings.get(2002)};
		public final int[] kinds = {1, 2};
	}

	/** play time and counters by statistic id */
	public static final class Stats {
		public long playTime;
		public final int[] counts = new int[16];
	}

	static final String FILE = "gamedata.properties";

	public final Preferences preferences = new Preferences();
	public final Players[] players = {new Players()};
	public final Stats[] stats = {new Stats()};
	public final int[] suitStyles = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
	/** the options mode: the computer player's level */
	int mode;

	/**
	 * 	The saved record, or a new one
	 */
	static GameData load() {
		final GameData data = new GameData();
		final SaveReader saver = SaveReader.open(FILE);
		if (saver != null) {
			// Without a saved file the defaults above stand.
			data.serialize(saver);
		}
		return data;
	}

	public void increment(final int statId) {
		// statId must be 0-15; any other throws, as counts has 16 entries.
		stats[0].counts[statId]++;
	}

	public void setMode(final int mode) {
		this.mode = mode;
		// Every mode change is written to the file at once.
		save();
	}

	public void save() {
		final SaveReader saver = new SaveReader(1, new Properties());
		// The same serialize serves loading and saving, so a key added there is handled both ways.
		serialize(saver);
		saver.store(FILE);
	}

	private void serialize(final SaveReader saver) {
		preferences.serialize(saver);
		for (int i = 0; i < 2; i++) {
			players[0].names[i] = saver.syncString("name" + i, players[0].names[i]);
			players[0].kinds[i] = saver.syncInt("kind" + i, players[0].kinds[i], 1);
		}
		// playTime goes through a string; a stored value that is not a long makes parseLong throw.
		stats[0].playTime = Long.parseLong(saver.syncString("playTime", String.valueOf(stats[0].playTime)));
		for (int i = 0; i < 16; i++) {
			stats[0].counts[i] = saver.syncInt("count" + i, stats[0].counts[i], 0);
		}
		for (int i = 0; i < 15; i++) {
			// Each of the 15 suit styles defaults to its own index.
			suitStyles[i] = saver.syncInt("suit" + i, suitStyles[i], i);
		}
		mode = saver.syncInt("mode", mode, 0);
	}
}
