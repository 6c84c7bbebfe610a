/*
 * An immutable pair of view holders; the order of the constructor arguments decides which one is
 * leaving.
 */
package unnamed;

/** The holder that leaves and the holder that takes its place when an item changes. */
public final class HolderPair {
    public final ViewHolderBase first;
    public final ViewHolderBase second;

    public HolderPair(ViewHolderBase first, ViewHolderBase second) {
        this.first = first;
        this.second = second;
    }
}
