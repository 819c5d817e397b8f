package unnamed;

/**
 * The start dialog (2003): asks which end starts; its two buttons carry the ends' names.
 */
public final class Dialog extends GameObject {
	public ActionResult initScreen(final int id, final Object param) {
		super.initScreen(id, param);
		final BoardScreen view = (BoardScreen) getObject(1002);
		setText(1, view.getEndName(true));
		setText(2, view.getEndName(false));
		return ActionResult.OK;
	}

	protected ActionResult onMenuSelect(final MenuEvent event) {
		// Only the two end buttons are handled; any other id goes back as NOT_HANDLED.
		if (event.id != 1 && event.id != 2) {
			return ActionResult.NOT_HANDLED;
		}
		// The dialog closes first; button 1 then selects the first end, button 2 the second.
		close();
		((BoardScreen) getObject(1002)).selectEnd(event.id == 1);
		return ActionResult.HANDLED;
	}
}
