/*
 * Reads and writes values high byte first; an int is two shorts, upper half at off.
 */
package unnamed;

/**
 * Big-endian shorts and ints in byte buffers.
 */
public final class ByteUtil {
	private ByteUtil() {
	}

	public static void writeShort(final byte[] b, final int off, final short v) {
		b[off] = (byte) (v >> 8);
		b[off + 1] = (byte) v;
	}

	public static void writeInt(final byte[] b, final int off, final int v) {
		writeShort(b, off, (short) (v >> 16));
		writeShort(b, off + 2, (short) v);
	}

	public static short readShort(final byte[] b, final int off) {
		// Masking the low byte stops its sign from filling the upper bits, e.g. bytes 0x01,0xFF
		// give 511, not -1.
		return (short) ((b[off] << 8) | (b[off + 1] & 0xFF));
	}

	public static int readInt(final byte[] b, final int off) {
		return (readShort(b, off) << 16) | (readShort(b, off + 2) & 0xFFFF);
	}
}
