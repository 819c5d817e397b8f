package unnamed;

/**
 * What the app serves its forms: the store.
 */
public final class Services {
	/**
	 * One store per app; forms look shared objects up in it by id.
	 */
	public final DataStore store = new DataStore();
}
