/*
 * A plain holder of a part's view and its own child back stack. The stack is made with the part
 * and never replaced, so getChildManager always returns the same manager.
 */
package unnamed;

import android.view.View;

/**
 * A part of a screen with its own view, null until the view is made.
 */
public class BaseFragment {
    public View view;
    public final BackStackManager childManager = new BackStackManager();

    /** The back stack of the parts inside this one. */
    public BackStackManager getChildManager() {
        return childManager;
    }
}
