package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads (mode 0) or writes (mode 1) named values; each sync call takes the key, the current
 * value and the default, and returns the value the field should hold afterwards.
 */
public final class SaveReader {
	/** key prefix of the part being serialized, set by GameContext.load */
	String prefix = "";
	private final int mode;
	private final Properties values;

	public SaveReader(final int mode, final Properties values) {
		this.mode = mode;
		this.values = values;
	}

	/**
	 * 	The records folder, named by the system property boardgames.records
	 */
	public static File folder() {
		return new File(System.getProperty("boardgames.records", System.getProperty("user.home") + File.separator + ".boardgames"));
	}

	/**
	 * 	A reader over the named file of the records folder; an absent file reads as empty
	 */
	public static SaveReader open(final String file) {
		final Properties values = new Properties();
		try (InputStream in = new FileInputStream(new File(folder(), file))) {
			values.load(in);
		} catch (final IOException e) {
			return null;
		}
		return new SaveReader(0, values);
	}

	/**
	 * 	Store what was written into the named file of the records folder
	 */
	public void store(final String file) {
		// The folder may not exist yet on the first save.
		folder().mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder(), file))) {
			values.store(out, null);
		} catch (final IOException e) {
			System.err.println("cannot save " + file + ": " + e.getMessage());
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * A record without a version key counts as version 0.
	 */
	public int getVersion() {
		return Integer.parseInt(values.getProperty("version", "0"));
	}

	/**
	 * Mode 1 stores the value under prefix + key and returns it unchanged. Any other mode reads
	 * that key and falls back to the current value, so a missing key keeps the field as it is.
	 */
	private String sync(final String key, final String value) {
		if (mode == 1) {
			values.setProperty(prefix + key, value);
			return value;
		}
		return values.getProperty(prefix + key, value);
	}

	public int syncInt(final String key, final int value, final int def) {
		// The stored text is parsed as is, so text that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(sync(key, String.valueOf(value)));
	}

	public boolean syncBoolean(final String key, final boolean value, final boolean def) {
		// Any stored text other than "true", in any case, reads as false.
		return Boolean.parseBoolean(sync(key, String.valueOf(value)));
	}

	public byte syncByte(final String key, final byte value, final byte def) {
		return Byte.parseByte(sync(key, String.valueOf(value)));
	}

	public String syncString(final String key, final String value) {
		return sync(key, value);
	}
}
