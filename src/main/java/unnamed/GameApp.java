package unnamed;

import java.util.Properties;
import java.util.Vector;

/**
 * The application: registers itself (1) and its store (14), holds the sound and the app
 * properties, runs the frames of the open forms and hands the input to the form on top.
 */
public class GameApp extends GameContext {
	public final Services services = new Services();
	public final Sound sound = new Sound();
	private final Properties properties = Colors.load("/app.properties");

	public GameApp() {
		// The table is shared by every context, so an earlier app's objects go before the app and
		// its store register.
		objects.clear();
		objects.put(1, this);
		objects.put(14, services.store);
		// The record is read once here and kept in the store as 1190.
		services.store.add(1190, GameData.load(), null);
	}

	/**
	 * 	Open the board view, with the saved match if there is one
	 */
	public void openBoard(final BoardView2 view) {
		// applyMode runs after the open, as it looks the view up as 1002.
		services.store.open(1002, view, null);
		applyMode();
		// Without a saved match the view stays as the open set it up.
		final SaveReader saved = SaveReader.open(BoardView2.MATCH);
		if (saved != null) {
			view.load(saved);
		}
	}

	/**
	 * 	Start a new match in the view: the open forms close and the saved match is dropped
	 */
	public void newMatch(final BoardView2 view) {
		while (services.store.top() != null) {
			services.store.close(services.store.top());
		}
		// The saved match is deleted before openBoard, so the view starts fresh.
		new java.io.File(SaveReader.folder(), BoardView2.MATCH).delete();
		openBoard(view);
	}

	/**
	 * 	The device puts the app aside: the match in progress is saved and the forms told
	 */
	public void suspend() {
		final BoardView2 view = (BoardView2) getObject(1002);
		// The match is saved only while the view is among the open forms.
		if (view != null && services.store.forms.contains(view)) {
			view.saveMatch();
		}
		for (final GameObject form : services.store.forms) {
			form.onMessage(new Message(MessageType.SUSPEND, form.formId));
		}
	}

	/**
	 * 	The device brings the app back
	 */
	public void resume() {
		for (final GameObject form : services.store.forms) {
			form.onMessage(new Message(MessageType.RESUME, form.formId));
		}
		getCanvas().repaint();
	}

	/**
	 * 	Leave: the match in progress is saved, the forms closed and the records saved
	 */
	public void exit() {
		// suspend saves the match while the view is still open; the forms close after it.
		suspend();
		while (services.store.top() != null) {
			services.store.close(services.store.top());
		}
		((GameData) services.store.get(1190)).save();
	}

	/**
	 * 	The form on top draws over a cleared view
	 */
	public void prepareView() {
		services.store.top().opaque = true;
		getCanvas().repaint();
	}

	/**
	 * 	The form on top shows its title bar
	 */
	public void showTitle() {
		services.store.top().titled = true;
	}

	/**
	 * 	The form on top shows the board under it
	 */
	public void showBoard() {
		services.store.top().opaque = false;
	}

	/**
	 * 	The form on top shows the select and back keys
	 */
	public void showButtons() {
		services.store.top().buttons = true;
	}

	/**
	 * 	Hand the options mode to the open board view's move finder
	 */
	public void applyMode() {
		final BoardView2 view = (BoardView2) getObject(1002);
		if (view != null) {
			view.ai.level = ((GameData) services.store.get(1190)).mode;
		}
	}

	/**
	 * 	True for the alternate edition of the game
	 */
	public boolean isAlternate() {
		// A missing key or any value but "true", in any case, reads false.
		return Boolean.parseBoolean(properties.getProperty("alternate"));
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * 	One frame: every open form updates, then the marked areas are painted
	 */
	public void tick() {
		// A copy, so a form can close or open another during its update without upsetting the
		// loop.
		final Vector<GameObject> forms = new Vector<GameObject>(services.store.forms);
		for (final GameObject form : forms) {
			form.update();
		}
		final GameDisplay d = getCanvas();
		d.beginPaint();
		// Painting starts at the topmost opaque form, since it hides those under it; with none
		// opaque all forms paint from 0.
		int first = 0;
		for (int i = 0; i < services.store.forms.size(); i++) {
			if (services.store.forms.elementAt(i).opaque) {
				first = i;
			}
		}
		for (int i = first; i < services.store.forms.size(); i++) {
			services.store.forms.elementAt(i).paint(d);
		}
		d.endPaint();
	}

	/**
	 * 	A key for the form on top; what it leaves goes to its controls, and Escape to its back
	 * 	command
	 */
	public void key(final int key) {
		final GameObject top = services.store.top();
		// A form that returns anything but NOT_HANDLED keeps the key.
		if (top == null || top.onKey(new KeyEvent(key)) != ActionResult.NOT_HANDLED) {
			return;
		}
		// Escape goes to the back command 1073, and to onBack when no handler takes that.
		if (key == 27) {
			if (top.onEvent(new CommandEvent(1073)) == ActionResult.NOT_HANDLED) {
				top.onBack();
			}
		} else {
			top.controls.pressKey(key, true);
		}
	}

	/**
	 * 	A touch for the form on top; a press it leaves goes to its keys or controls
	 */
	public void touch(final int kind, final int x, final int y) {
		final GameObject top = services.store.top();
		// Only a touch of kind 0 falls through to the keys or controls.
		if (top == null || top.onTouch(new TouchEvent(kind, x, y)) != ActionResult.NOT_HANDLED || kind != 0) {
			return;
		}
		// With keys shown, the bottom 16 rows are the key bar: left half select (1072), right half
		// back (1073).
		if (top.buttons && y >= 224) {
			top.onEvent(new CommandEvent((x < 160) ? 1072 : 1073));
		} else {
			top.controls.touch(x, y);
		}
	}

	/**
	 * 	A menu command for the form on top
	 */
	public void menu(final int id) {
		final GameObject top = services.store.top();
		// With no form open, or one that passes, the app's own command handler gets the id.
		if (top == null || top.onMenuSelect(new MenuEvent(id)) == ActionResult.NOT_HANDLED) {
			command(id);
		}
	}

	/**
	 * 	A menu command no form took
	 */
	protected void command(final int id) {
	}
}
