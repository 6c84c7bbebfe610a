/*
 * Static wrapper for suppressLayout: while it is true, layout passes on the group are held back
 * until it is set false again.
 */
package unnamed;

import android.view.ViewGroup;

/** ViewGroup calls from API 29 on. */
public final class ViewGroupApi29 {
    public static void setSuppressLayout(ViewGroup viewGroup, boolean suppress) {
        viewGroup.suppressLayout(suppress);
    }
}
