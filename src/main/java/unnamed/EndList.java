package unnamed;

import java.util.Vector;

/**
 * The ends of a table, in the order their infos were made.
 */
public final class EndList extends Vector<EndInfo> {
}
