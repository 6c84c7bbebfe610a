/*
 * onScrolled arms pendingUpdate on any real movement, and onScrollStateChanged fires
 * onScrollFinished when the list becomes idle while armed. It then disarms, so an idle state with
 * no movement in between does not fire again.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls back once each time the list comes to rest after it has scrolled.
 */
public final class ScrollStateListener extends ScrollListenerBase {
    public final ScrollIdleHandler listener;
    public boolean pendingUpdate;

    public ScrollStateListener(ScrollIdleHandler listener) {
        this.listener = listener;
        this.pendingUpdate = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        // 0 = idle
        if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingUpdate) {
            pendingUpdate = false;
            listener.onScrollFinished();
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // A call with both deltas at zero does not arm the listener.
        if (dx != 0 || dy != 0) pendingUpdate = true;
    }
}
