package unnamed;

import android.view.ViewGroup;

/**
 * Layout calls on view groups.
 */
public abstract class LayoutUtils {
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
