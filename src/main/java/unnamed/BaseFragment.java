package unnamed;

import android.view.View;

/**
 * A part of a screen with its own view, null until the view is made.
 */
public class BaseFragment {
    public View view;
}
