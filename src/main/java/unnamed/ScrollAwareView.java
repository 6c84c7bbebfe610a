/*
 * Callback a view implements to hear that a parent scrolled.
 */
package unnamed;

/**
 * A view told when a parent scrolls.
 */
public interface ScrollAwareView {
    void onParentScrolled();
}
