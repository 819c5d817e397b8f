package unnamed;

/**
 * One end of the table: a side of the game, attached to the view that draws it.
 */
public class EndView extends GameContext {
	protected GameContext owner;

	public EndView(final GameContext owner) {
		super(owner);
	}

	/**
	 * This owner is kept apart from the parent given to the constructor.
	 */
	public void attach(final GameContext owner) {
		this.owner = owner;
	}
}
