/*
 * Types the drawer menu's entries by visibility, working on the menu's own list rather than a
 * copy, so it always sees the current items.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The entries of a navigation drawer's menu as its content shows them: type 0 an entry that is
 * shown as a row, 2 one that is hidden.
 */
public final class NavMenuAdapter {
    public final NavDrawerContent owner;
    public final ArrayList<MenuEntry> items;

    public NavMenuAdapter(NavDrawerContent owner) {
        this.owner = owner;
        this.items = owner.nav.menu.items;
    }

    public int getItemType(int position) {
        // position must be in range; only types 0 and 2 occur.
        return items.get(position).isVisible() ? 0 : 2;
    }
}
