/*
 * Callback for a widget that refreshes itself whenever scrolling changes.
 */
package unnamed;

/**
 * A widget that refreshes itself on each scroll change.
 */
public interface ScrollAwareWidget {
    void refresh();
}
