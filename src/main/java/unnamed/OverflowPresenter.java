/*
 * Single-method callback through which the overflow menu is hidden.
 */
package unnamed;

/** Shows a bar's overflow menu. */
public interface OverflowPresenter {
    void hideOverflow();
}
