package unnamed;

/**
 * A menu command or a pressed control, by id.
 */
public class MenuEvent {
	public final int id;

	/**
	 * Ids share one space with control ids, like the start dialog's buttons 1 and 2.
	 */
	public MenuEvent(final int id) {
		this.id = id;
	}
}
