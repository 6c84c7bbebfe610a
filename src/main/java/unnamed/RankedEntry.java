/*
 * A mutable holder with only the int rank to sort by.
 */
package unnamed;

/** An entry sorted by its rank, lowest first. */
public final class RankedEntry {
    public int rank;
}
