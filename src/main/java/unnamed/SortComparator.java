/*
 * Provides four orderings selected by mode: views by descending Z, AnchorState entries by
 * attachment, validity and position, RankedEntry by ascending rank, and views by ascending top
 * edge.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator
{
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        int i = -1;
        switch (mode) {
            case 0:
                // Views with the higher Z come first
                View firstElement = (View) left;

                View secondElement = (View) right;
                WeakHashMap viewMap = ViewRegistry.views;
                float firstElevation = ViewApi21.getZ(firstElement);
                float secondElevation = ViewApi21.getZ(secondElement);
                // Equal Z returns 0, so a stable sort keeps those views in their existing order.
                return i = firstElevation > secondElevation ? -1 : (firstElevation < secondElevation ? 1 : 0);
            case 1:
                // Entries with a RecyclerView come first, then valid ones; remaining ties are
                // broken by higher position first and then by lower offset first.
                AnchorState holder1 = (AnchorState) left;
                AnchorState holder2 = (AnchorState) right;
                if ((holder1.recyclerView == null) != (holder2.recyclerView == null)) {
                    return holder1.recyclerView == null ? 1 : -1;
                }
                if (holder1.valid != holder2.valid) {
                    return holder1.valid ? -1 : 1;
                }
                if (((i = holder2.position - holder1.position) == 0) && (i = holder1.offset - holder2.offset) == 0) {
                    i = 0;
                }
                return i;
            case 2:
                RankedEntry first = (RankedEntry) left;
                RankedEntry second = (RankedEntry) right;

                // For example, ranks 3 and 7 give -4, which places rank 3 first.
                return first.rank - second.rank;
            default:
                View firstView = (View) left;
                View secondView = (View) right;

                return firstView.getTop() - secondView.getTop();
        }
    }
}
