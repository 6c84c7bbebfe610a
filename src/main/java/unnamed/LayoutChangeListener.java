/*
 * A global layout listener that calls the handles' updatePositions after every layout pass, so the
 * handles follow their text when the layout changes.
 */
package unnamed;

import android.view.ViewTreeObserver;

/** Moves the selection handles to their text after each layout pass. */
public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextSelectionHandles handles;

    public LayoutChangeListener(TextSelectionHandles handles) {
        this.handles = handles;
    }

    @Override
    public void onGlobalLayout() {
        handles.updatePositions();
    }
}
