/*
 * Holds the adapter's item count, which getItemCount returns unchanged.
 */
package unnamed;

/** The state of a list during layout: how many items its adapter holds. */
public final class RecyclerState {
    public int itemCount;

    public int getItemCount() {
        return itemCount;
    }
}
