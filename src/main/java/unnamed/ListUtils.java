/*
 * Stateless helpers for anchor sides, entry visibility and unexpected iterator elements.
 */
package unnamed;

import android.view.View;

/**
 * Small helpers shared by lists of views and layout anchors.
 */
public abstract class ListUtils {
    /**
     * The side an anchor type stands for: 1 left, 2 top, 3 right, 4 bottom, 5 baseline; 0 for
     * any other type.
     */
    public static int getSide(int type) {
        // Types 1 to 5 map to themselves, so 3 gives 3; 0, negatives and 6 or more give 0.
        return type >= 1 && type <= 5 ? type : 0;
    }

    // An entry's state is the visibility its view takes (VISIBLE, INVISIBLE or GONE).
    public static void applyState(View view, int state) {
        view.setVisibility(state);
    }

    /** The error for an element that a loop did not expect. */
    public static RuntimeException unexpected(java.util.Iterator iterator) {
        // Calls next() to name the element, so it advances the iterator and throws if nothing
        // remains.
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
