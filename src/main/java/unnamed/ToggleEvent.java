package unnamed;

/**
 * A toggle control was pressed; value is its new state.
 */
public final class ToggleEvent extends MenuEvent {
	/**
	 * SubForm reads 1 as the computer and any other value as human.
	 */
	public final int value;

	public ToggleEvent(final int id, final int value) {
		super(id);
		this.value = value;
	}
}
