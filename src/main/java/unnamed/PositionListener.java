/*
 * Single-method callback; the position is an index into the listed entries.
 */
package unnamed;

/** Told which entry of a list the user chose. */
public interface PositionListener {
    void onPositionSelected(int position);
}
