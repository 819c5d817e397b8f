package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Colours and the image table: each image id or name has a size and one flat placeholder colour
 * (images.properties: width,height,colour as a hex 5-6-5 value, and an opacity if not opaque).
 */
public final class Colors {
	private static final Properties images = load("/images.properties");
	/** the entries of the table read so far */
	private static final Hashtable<String, int[]> sizes = new Hashtable<String, int[]>();

	private Colors() {
	}

	static Properties load(final String resource) {
		final Properties p = new Properties();
		// A missing resource gives a null stream, and load then throws NullPointerException. Both
		// kinds of failure become IllegalStateException.
		try (InputStream in = Colors.class.getResourceAsStream(resource)) {
			p.load(in);
		} catch (final IOException | NullPointerException e) {
			throw new IllegalStateException("missing resource " + resource, e);
		}
		return p;
	}

	/**
	 * 	Width, height, colour and opacity of the image, or null when there is none
	 */
	static int[] image(final String name) {
		final String entry = images.getProperty(name);
		if (entry == null) {
			return null;
		}
		// Each entry is parsed once and kept; names without an entry are looked up again on every
		// call.
		int[] size = sizes.get(name);
		if (size == null) {
			final String[] parts = entry.split(",");
			final int opacity = (parts.length > 3) ? Integer.parseInt(parts[3].trim()) : 255;
			// The colour field is hex. For example, "23,23,F800" gives width 23, height 23, colour
			// 0xF800 and opacity 255.
			size = new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim(), 16), opacity};
			sizes.put(name, size);
		}
		return size;
	}

	public static int blobWidth(final int id) {
		final int[] size = image(String.valueOf(id));
		return size == null ? 0 : size[0];
	}

	public static int blobHeight(final int id) {
		final int[] size = image(String.valueOf(id));
		return size == null ? 0 : size[1];
	}

	/**
	 * 	A 5-6-5 colour from 8-bit red, green and blue
	 */
	public static int rgb(final int r, final int g, final int b) {
		// The low bits of each part are dropped: rgb(255, 255, 255) is 0xFFFF. Parts above 255
		// spill into the next field.
		return ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
	}

	public static TextLabel loadLabel(final int id) {
		return new TextLabel(GameContext.strings.get(id));
	}
}
