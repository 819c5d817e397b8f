package unnamed;

/**
 * A selection control moved to its next choice; value is that choice.
 */
public final class SelectEvent extends MenuEvent {
	public final int value;

	/**
	 * id is the sending control's id, which handlers compare with event.id.
	 */
	public SelectEvent(final int id, final int value) {
		super(id);
		this.value = value;
	}
}
