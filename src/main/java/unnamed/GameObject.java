package unnamed;

/**
 * A form: a screen or view with its controls and its lifecycle. The store opens it
 * (initScreen, the OPEN and OPENED messages, onShow) and closes it; the app hands it the keys,
 * touches, commands and menu choices while it is on top.
 */
public class GameObject extends GameContext {
	public GameApp app;
	public Controls controls;
	public Theme theme;
	/** the id the form was opened with */
	int formId;
	/** the form covers what lies under it */
	boolean opaque;
	/** the form shows its title bar */
	boolean titled;
	/** the form shows the select and back keys */
	boolean buttons;

	public GameObject() {
		// The app must be registered as 1 before any form is made, or app stays null.
		app = (GameApp) getApp();
		theme = new Theme();
		controls = new Controls(this);
	}

	/**
	 * 	Set the form up: its controls come from its layout
	 */
	public ActionResult initScreen(final int id, final Object param) {
		formId = id;
		controls.load(id);
		return ActionResult.OK;
	}

	protected ActionResult onShow() {
		return ActionResult.NOT_HANDLED;
	}

	protected ActionResult onHide() {
		return ActionResult.NOT_HANDLED;
	}

	protected ActionResult onBack() {
		return ActionResult.NOT_HANDLED;
	}

	protected ActionResult onMessage(final Message msg) {
		return ActionResult.NOT_HANDLED;
	}

	protected ActionResult onEvent(final CommandEvent event) {
		return ActionResult.NOT_HANDLED;
	}

	protected ActionResult onKey(final KeyEvent event) {
		return ActionResult.NOT_HANDLED;
	}

	protected ActionResult onMenuSelect(final MenuEvent event) {
		return ActionResult.NOT_HANDLED;
	}

	protected ActionResult onTouch(final TouchEvent event) {
		return ActionResult.NOT_HANDLED;
	}

	/**
	 * 	Called every frame while the form is open
	 */
	void update() {
	}

	/**
	 * 	Draw the form: its background when it covers the view, its title, controls and keys
	 */
	void paint(final GameDisplay d) {
		// A shaded display fills even a see-through form, so the shade covers what lies under it.
		if (opaque || d.isShaded()) {
			d.fillBackground(0, 0, 320, 240, 0);
		}
		controls.draw(d);
		// The bar is drawn after the controls and covers any in the top 24 rows.
		if (titled) {
			d.fillRect(0, 0, 320, 24, 0, 255, Colors.rgb(40, 40, 60));
			// The title is the text whose id is the form's own id.
			d.drawText(strings.get(formId), 160, 6, 1, 0, 255);
		}
		if (buttons) {
			d.fillRect(0, 224, 320, 16, 0, 255, Colors.rgb(40, 40, 60));
			// Key labels are texts 1072 (left) and 1073 (right), the same ids a touch on the key
			// bar sends.
			d.drawText(strings.get(1072), 4, 226, 0, 0, 255);
			d.drawText(strings.get(1073), 316, 226, 2, 0, 255);
		}
	}

	public void close() {
		app.services.store.close(this);
	}

	public Object getControl(final int id) {
		return controls.get(id);
	}

	public boolean hasControl(final int id) {
		return controls.get(id) != null;
	}

	public void removeControl(final int id) {
		controls.list.removeElement(controls.get(id));
	}

	public int getValue(final int id) {
		// The id must exist: unlike setValue, nothing here checks for null.
		return controls.get(id).value;
	}

	public void setValue(final int id, final int value) {
		final Control c = controls.get(id);
		if (c != null) {
			c.value = value;
			// Only the control's rectangle is marked for the next paint.
			getCanvas().invalidate(c.x, c.y, c.w, c.h);
		}
	}

	public void setText(final int id, final String text) {
		final Control c = controls.get(id);
		if (c != null) {
			c.text = text;
			getCanvas().invalidate(c.x, c.y, c.w, c.h);
		}
	}

	public void replaceText(final int id, final String from, final String to) {
		final Control c = controls.get(id);
		if (c != null) {
			// Every occurrence is replaced; the control's text must not be null.
			setText(id, c.text.replace(from, to));
		}
	}

	/**
	 * 	Move every control of the form
	 */
	public void moveBy(final int dx, final int dy) {
		for (final Control c : controls.list) {
			c.x += dx;
			c.y += dy;
		}
		// The whole surface is marked, since both the old and the new places need redrawing.
		getCanvas().repaint();
	}
}
