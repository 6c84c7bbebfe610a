/*
 * Both calls receive the menu itself, so one callback can serve several menus.
 */
package unnamed;

import android.view.MenuItem;

/** Told when an item of a menu is chosen and when the menu's mode changes. */
public interface ActionModeCallback {
    boolean onMenuItemSelected(SimpleMenu menu, MenuItem item);

    void onMenuModeChange(SimpleMenu menu);
}
