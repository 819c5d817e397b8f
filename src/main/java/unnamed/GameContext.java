package unnamed;

import java.util.Hashtable;

/**
 * Base of every part of a game: the lookup of live objects by id, the one drawing surface, the
 * text table, and the save hook.
 */
public class GameContext {
	/** live objects by id: the app is 1, its store 14, the board view 1002, the board 2003 */
	static final Hashtable<Integer, Object> objects = new Hashtable<Integer, Object>();
	/** the one text table */
	public static final Texts strings = new Texts();
	/** the one drawing surface */
	private static final GameDisplay surface = new GameDisplay();

	/** the context this one was created in */
	protected GameContext parent;
	private String name;
	private String image;
	private String background;
	private int typeId;
	private int layer;
	private boolean active = true;

	public GameContext() {
	}

	public GameContext(final GameContext parent) {
		this.parent = parent;
	}

	/**
	 * 	The running application
	 */
	public static Object getApp() {
		// Null until an app has registered itself as 1.
		return objects.get(1);
	}

	/**
	 * 	Look up a live object by its id
	 */
	public Object getObject(final int id) {
		return objects.get(id);
	}

	public GameDisplay getCanvas() {
		// Every context draws on the same static surface.
		return surface;
	}

	public Device getDevice() {
		return Device.getDevice();
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTypeId(final int typeId) {
		this.typeId = typeId;
	}

	public void setImage(final String image) {
		this.image = image;
	}

	public void setBackground(final String background) {
		this.background = background;
	}

	/**
	 * 	The image drawn under this part, if any
	 */
	public String getBackground() {
		return background;
	}

	public void setLayer(final int layer) {
		this.layer = layer;
	}

	public int getLayer() {
		return layer;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	/**
	 * 	Read or write this part's fields; overridden by the parts that are saved
	 */
	protected ActionResult serialize(final SaveReader saver) {
		return ActionResult.OK;
	}

	/**
	 * 	Serialize this part under its own key prefix
	 */
	public void load(final SaveReader saver) {
		load(saver, -1);
	}

	/**
	 * 	Serialize this part under its own key prefix and the given index
	 */
	public void load(final SaveReader saver, final int index) {
		final String outer = saver.prefix;
		// With no image, class Panel, index 2 and outer "a." the prefix becomes "a.Panel2."; index
		// -1 adds no number.
		saver.prefix = outer + (image != null ? image : getClass().getSimpleName()) + (index >= 0 ? "" + index : "") + ".";
		serialize(saver);
		// The outer prefix comes back so later parts are keyed under it too.
		saver.prefix = outer;
	}
}
