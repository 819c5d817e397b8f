package unnamed;

import java.util.Properties;

/**
 * The text table: every text the program shows, by id (texts.properties).
 */
public final class Texts {
	private final Properties texts = Colors.load("/texts.properties");

	public String get(final int id) {
		// An unknown id gives the empty string, never null.
		return texts.getProperty(String.valueOf(id), "");
	}
}
