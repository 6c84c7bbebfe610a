/*
 * Abstract item counting and smooth scrolling, plus getPositionOf, which reads a child's position
 * as its index in its parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's layout manager: counts the list's items and scrolls the list to one of them. The list
 * stand-in holds its items as its children in order, so an item's position is its child index.
 */
public abstract class LayoutManagerBase {
    public abstract int getItemCount();

    public abstract void smoothScrollToPosition(RecyclerView recyclerView, int position);

    public static int getPositionOf(View child) {
        // This works only while the child is attached to a ViewGroup parent.
        return ((ViewGroup) child.getParent()).indexOfChild(child);
    }
}
