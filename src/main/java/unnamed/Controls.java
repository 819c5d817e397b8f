package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The controls of one form, the focus among them, and their layouts (forms.txt: form, id, kind,
 * x, y, width, height, text id, then a command's value or a select's choices).
 */
public final class Controls {
	private final GameObject owner;
	final Vector<Control> list = new Vector<Control>();
	int focusId;

	Controls(final GameObject owner) {
		this.owner = owner;
	}

	/**
	 * 	Add the controls that the layout gives the form; neighbours run in layout order
	 */
	void load(final int formId) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Controls.class.getResourceAsStream("/forms.txt"), "UTF-8"))) {
			String line;
			Control last = null;
			while ((line = in.readLine()) != null) {
				final String[] f = line.trim().split("\\s+");
				// A line is a comment only when # is its very first character. Short lines and
				// other forms' lines are skipped too.
				if (line.startsWith("#") || f.length < 8 || Integer.parseInt(f[0]) != formId) {
					continue;
				}
				final ControlDef def = new ControlDef();
				def.id = Integer.parseInt(f[1]);
				// Styles come from the form's theme, not from the layout.
				def.normalStyle = owner.theme.normalStyle;
				def.selectedStyle = owner.theme.selectedStyle;
				def.focusedStyle = owner.theme.focusedStyle;
				def.horizontal.position = Integer.parseInt(f[3]);
				def.vertical.position = Integer.parseInt(f[4]);
				def.horizontal.extent = Integer.parseInt(f[5]);
				def.vertical.extent = Integer.parseInt(f[6]);
				// Only panels get their own class; every other kind is a plain Control.
				final Control control = "panel".equals(f[2]) ? new BackgroundPanel(owner) : new Control(owner);
				control.kind = f[2];
				control.text = GameContext.strings.get(Integer.parseInt(f[7]));
				if (f.length > 8) {
					final String[] values = f[8].split(",");
					control.choices = new int[values.length];
					for (int i = 0; i < values.length; i++) {
						control.choices[i] = Integer.parseInt(values[i]);
					}
					// The first listed value is the start value, and for a command it is the value
					// it sends.
					control.value = control.choices[0];
				}
				if (control.isFocusable()) {
					if (last != null) {
						// Focusable controls are chained down and up in file order, while left and
						// right stay 0.
						last.def.neighbours[2] = def.id;
						def.neighbours[0] = last.def.id;
					}
					last = control;
				}
				add(def, control);
			}
		} catch (final IOException | NullPointerException e) {
			throw new IllegalStateException("missing resource /forms.txt", e);
		}
		// The first focusable control takes the focus; with none, focusId stays as it was.
		for (final Control c : list) {
			if (c.isFocusable()) {
				focusId = c.def.id;
				break;
			}
		}
	}

	public void add(final ControlDef def, final Object control) {
		final Control c = (Control) control;
		c.def = def;
		c.place();
		list.addElement(c);
	}

	Control get(final int id) {
		for (final Control c : list) {
			if (c.def.id == id) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 	Move the focus to the control and tell the form
	 */
	public void focus(final int id) {
		// An unknown id leaves the focus where it was and sends no message.
		if (get(id) == null) {
			return;
		}
		focusId = id;
		owner.getCanvas().repaint();
		owner.onMessage(new Message(MessageType.FOCUS_CHANGED, id));
	}

	/**
	 * 	A key for the controls: arrows move the focus to a neighbour or scroll a text, Enter presses
	 */
	public void pressKey(final int key, final boolean down) {
		final Control focused = get(focusId);
		// Only key presses act; releases are ignored.
		if (!down || focused == null) {
			return;
		}
		if (key == 13) {
			focused.press();
		} else if (key >= 57345 && key <= 57348) {
			if ("text".equals(focused.kind) && key <= 57346) {
				focused.scroll = Math.max(0, focused.scroll + ((key == 57345) ? -1 : 1));
				owner.getCanvas().invalidate(focused.x, focused.y, focused.w, focused.h);
				return;
			}
			// up, right, down, left as the neighbours are kept
			final int[] side = {0, 2, 3, 1};
			final int next = focused.def.neighbours[side[key - 57345]];
			if (next != 0) {
				focus(next);
			}
		}
	}

	/**
	 * 	A tap: focus and press the control under it
	 */
	boolean touch(final int x, final int y) {
		// The search runs from the last added control, so the one drawn on top wins where controls
		// overlap.
		for (int i = list.size() - 1; i >= 0; i--) {
			final Control c = list.elementAt(i);
			if (c.isFocusable() && c.contains(x, y)) {
				if (focusId != c.def.id) {
					focus(c.def.id);
				}
				// The control is pressed even when the tap has only just given it the focus.
				c.press();
				return true;
			}
		}
		return false;
	}

	void draw(final GameDisplay d) {
		for (final Control c : list) {
			c.draw(d, c.def.id == focusId);
		}
	}
}
