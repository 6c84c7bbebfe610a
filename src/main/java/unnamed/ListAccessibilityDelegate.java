/*
 * Accessibility delegate tied to one RecyclerView, which is held in a final field fixed at
 * construction.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Accessibility delegate of a list. */
public class ListAccessibilityDelegate extends AccessibilityDelegateBase {
    public final RecyclerView recyclerView;

    public ListAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
