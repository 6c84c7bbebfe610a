/*
 * One method that scrolling code calls to ask for a redraw.
 */
package unnamed;

/**
 * A view redrawn on each scroll change.
 */
public interface InvalidatableView {
    void invalidate();
}
