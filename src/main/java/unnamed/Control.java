package unnamed;

import java.util.Vector;

/**
 * One control of a form. Its kind decides what a press does: a button sends a MenuEvent with its
 * id, a command a CommandEvent with its value, a toggle a ToggleEvent and a select a SelectEvent
 * with its new value; text and label controls only show their text.
 */
public class Control {
	public ControlDef def;
	protected final GameObject owner;
	public String kind = "button";
	public int x;
	public int y;
	public int w;
	public int h;
	public String text = "";
	public int value;
	/** the values a select control steps through */
	int[] choices;
	/** first line shown by a text control */
	int scroll;

	public Control(final GameObject owner) {
		this.owner = owner;
	}

	/**
	 * 	Take the position and size from the definition
	 */
	void place() {
		x = def.horizontal.position;
		y = def.vertical.position;
		// 65535 asks for the default size: 50 wide and 40 high.
		w = (def.horizontal.extent == 65535) ? 50 : def.horizontal.extent;
		h = (def.vertical.extent == 65535) ? 40 : def.vertical.extent;
	}

	boolean contains(final int px, final int py) {
		return px >= x && py >= y && px < x + w && py < y + h;
	}

	boolean isFocusable() {
		// Labels and panels take neither the focus nor presses.
		return !"label".equals(kind) && !"panel".equals(kind);
	}

	/**
	 * 	Press the control: change its value and tell the form
	 */
	void press() {
		if ("command".equals(kind)) {
			// A command sends its value, not its id.
			owner.onEvent(new CommandEvent(value));
		} else if ("toggle".equals(kind)) {
			// A toggle flips between 0 and 1.
			value = 1 - value;
			owner.onMenuSelect(new ToggleEvent(def.id, value));
		} else if ("select".equals(kind)) {
			// A value not among the choices steps to the first choice, and the last choice wraps
			// to the first. A select needs at least one choice.
			int next = 0;
			for (int i = 0; i < choices.length; i++) {
				if (choices[i] == value) {
					next = (i + 1) % choices.length;
				}
			}
			value = choices[next];
			owner.onMenuSelect(new SelectEvent(def.id, value));
		} else if ("button".equals(kind)) {
			owner.onMenuSelect(new MenuEvent(def.id));
		}
		owner.getCanvas().invalidate(x, y, w, h);
	}

	int style(final boolean focused) {
		return focused ? def.focusedStyle : def.normalStyle;
	}

	/**
	 * 	Draw the control
	 */
	public void draw(final GameDisplay d, final boolean focused) {
		if ("text".equals(kind)) {
			final Vector<String> lines = wrap(d);
			// Only whole lines that fit the height are drawn, from line scroll on; a scroll past
			// the end draws nothing.
			for (int i = scroll; i < lines.size() && (i - scroll + 1) * GameDisplay.lineHeight() <= h; i++) {
				d.drawText(lines.elementAt(i), x, y + (i - scroll) * GameDisplay.lineHeight(), 0, 0, 255);
			}
			return;
		}
		d.fillRect(x, y, w, h, 0, 255, style(focused));
		String shown = text;
		if ("toggle".equals(kind)) {
			shown = ((value == 1) ? "[x] " : "[  ] ") + text;
		}
		// Labels are drawn left-aligned at x and the others centred; every text is centred
		// vertically.
		d.drawText(shown, x + ("label".equals(kind) ? 0 : w / 2), y + (h - GameDisplay.lineHeight()) / 2, "label".equals(kind) ? 0 : 1, 0, 255);
	}

	/**
	 * 	The text broken into lines that fit the width
	 */
	Vector<String> wrap(final GameDisplay d) {
		final Vector<String> lines = new Vector<String>();
		// Each newline starts a new line, and an empty paragraph gives an empty line.
		for (final String para : text.split("\n")) {
			String line = "";
			for (final String word : para.split(" ")) {
				// A single word wider than the control still gets a line of its own.
				if (line.length() > 0 && d.textWidth(line + " " + word) > w) {
					lines.addElement(line);
					line = word;
				} else {
					line = (line.length() > 0) ? line + " " + word : word;
				}
			}
			lines.addElement(line);
		}
		return lines;
	}
}
