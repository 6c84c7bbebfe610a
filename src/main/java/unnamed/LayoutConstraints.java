/*
 * Takes a snapshot of a ConstraintLayout's child layout parameters into a map keyed by view id.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

/** The layout parameters of a constraint layout's children, by child id. */
public final class LayoutConstraints {
    public final HashMap<Integer, ViewGroup.LayoutParams> constraints = new HashMap<>();

    /** Takes a copy of each child's parameters; a child without an id has none to keep. */
    public void cloneFrom(ConstraintLayout layout) {
        // Clearing first makes each call a fresh snapshot, with no ids left over from earlier
        // layouts.
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                // A new LayoutParams is built from the child's, so later changes to the child do
                // not alter the snapshot, but only width and height are kept. A later child with
                // the same id replaces an earlier one.
                constraints.put(child.getId(), new ViewGroup.LayoutParams(child.getLayoutParams()));
            }
        }
    }
}
