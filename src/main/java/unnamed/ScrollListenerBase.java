/*
 * Gives empty default callbacks, so subclasses override only the scroll events or state changes
 * they need.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a list scrolls and when its scroll state changes. */
public abstract class ScrollListenerBase {
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
