/*
 * Callback interface: implementations receive the view and return whether they consumed the
 * action.
 */
package unnamed;

import android.view.View;

/** An action that a view offers, run on that view; true when it was handled. */
public interface ViewCommand {
    boolean onClick(View view);
}
