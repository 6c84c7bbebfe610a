/*
 * ActionModeListener holds one of these and passes the mode's item clicks to it.
 */
package unnamed;

import android.view.MenuItem;

/** Handles a click on an action mode's item. */
public interface ActionItemHandler {
    boolean onActionItemClicked(ActionModeBase mode, MenuItem item);
}
