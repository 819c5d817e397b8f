package unnamed;

/**
 * The styles a form gives its controls: 5-6-5 fill colours.
 */
public final class Theme {
	/**
	 * Each style is packed by Colors.rgb from 8-bit red, green and blue.
	 */
	public int normalStyle = Colors.rgb(60, 60, 90);
	public int selectedStyle = Colors.rgb(200, 160, 40);
	public int focusedStyle = Colors.rgb(90, 120, 200);
}
