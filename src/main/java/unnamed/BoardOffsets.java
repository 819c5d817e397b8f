/*
 * Holds the pixel origin of each of the eight columns and rows, 23 pixels apart: X rises from 64
 * to 225, while Y falls from 188 for row 7 to 27 for row 0.
 */
package unnamed;

// Screen coordinates of the board columns and rows
public final class BoardOffsets
{
	public static int squareX0 = 64;
	public static int squareX1 = 87;
	public static int squareX2 = 110;
	public static int squareX3 = 133;
	public static int squareX4 = 156;
	public static int squareX5 = 179;
	public static int squareX6 = 202;
	public static int squareX7 = 225;

	public static int squareY7 = 188;
	public static int squareY6 = 165;
	public static int squareY5 = 142;
	public static int squareY4 = 119;
	public static int squareY3 = 96;
	public static int squareY2 = 73;
	public static int squareY1 = 50;
	public static int squareY0 = 27;
}
