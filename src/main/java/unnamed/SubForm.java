/*
 * Edits the two ends of players[0] in the store's GameData (1190). initScreen copies each end's
 * kind and name into toggles 10061 and 10062, and each press of a toggle writes the new kind and a
 * default name back and saves at once.
 */
package unnamed;

/**
 * The players of the match (10060): whether each end is a human or the computer, with its name.
 */
public final class SubForm extends GameObject {
	private GameData data;

	public ActionResult initScreen(final int id, final Object param) {
		super.initScreen(id, param);
		// Held for onMenuSelect, which writes the players' changes into this same object.
		data = (GameData) app.services.store.get(1190);
		for (int i = 0; i < 2; i++) {
			// A toggle reads 1 for a computer end (kind 2) and 0 otherwise; kinds {1, 2} set 10061
			// to 0 and 10062 to 1.
			setValue(10061 + i, (data.players[0].kinds[i] == 2) ? 1 : 0);
			setText(10061 + i, data.players[0].names[i]);
		}
		return ActionResult.OK;
	}

	protected ActionResult onShow() {
		app.prepareView();
		app.showTitle();
		app.showButtons();
		return ActionResult.HANDLED;
	}

	protected ActionResult onMenuSelect(final MenuEvent event) {
		if (event.id != 10061 && event.id != 10062) {
			return ActionResult.NOT_HANDLED;
		}
		final int end = event.id - 10061;
		// Any event with these ids is cast to ToggleEvent; value 1 means computer.
		final boolean computer = ((ToggleEvent) event).value == 1;
		data.players[0].kinds[end] = computer ? 2 : 1;
		// The choice replaces the name: computer ends get text 2002, human ends 2003 or 2004 by
		// end.
		data.players[0].names[end] = computer ? strings.get(2002) : strings.get(2003 + end);
		setText(event.id, data.players[0].names[end]);
		data.save();
		return ActionResult.HANDLED;
	}

	protected ActionResult onEvent(final CommandEvent event) {
		if (event.id == 1073) {
			close();
			return ActionResult.HANDLED;
		}
		// Every command but 1073 becomes key 13 pressed.
		controls.pressKey(13, true);
		return ActionResult.HANDLED;
	}
}
