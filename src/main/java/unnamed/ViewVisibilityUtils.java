/*
 * Static entry point: a single ViewUtilsImpl is created when the class loads, and every call
 * delegates to it.
 */
package unnamed;

import android.view.View;

/**
 * The view operations of transitions, through the platform's implementation.
 */
public abstract class ViewVisibilityUtils {
    public static final ViewUtilsBase IMPL = new ViewUtilsImpl();

    public static void setTransitionVisibility(View view, int visibility) {
        IMPL.setTransitionVisibility(view, visibility);
    }
}
