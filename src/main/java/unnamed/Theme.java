package unnamed;

/**
 * The styles a form gives its controls: 5-6-5 fill colours.
 */
public final class Theme {
	public Object normalStyle = Integer.valueOf(Colors.rgb(60, 60, 90));
	public Object selectedStyle = Integer.valueOf(Colors.rgb(200, 160, 40));
	public Object focusedStyle = Integer.valueOf(Colors.rgb(90, 120, 200));
}
