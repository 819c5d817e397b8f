package unnamed;

import java.util.Vector;

/**
 * A list of elements that can also drop its first or last one.
 */
public final class ElementList extends Vector<Object> {
	/**
	 * Both removals throw on an empty list, as removeElementAt does.
	 */
	public void removeFirst() {
		removeElementAt(0);
	}

	public void removeLast() {
		removeElementAt(size() - 1);
	}
}
