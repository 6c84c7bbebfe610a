/*
 * Implements Menu over a list of MenuEntry objects kept in insertion order. Every add overload
 * funnels into addItem, and lookups, group changes and removal walk the list. The order argument
 * goes to each entry, but the list is never sorted by it. Sub-menus, intent options and shortcuts
 * answer null, zero or false, and close and setQwertyMode do nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/** A plain menu: its items in the order they were added. It has no sub-menus or shortcuts. */
public final class SimpleMenu implements Menu {
    public final Context context;
    public final ArrayList<MenuEntry> items = new ArrayList<>();

    public SimpleMenu(Context context) {
        this.context = context;
    }

    /**
     * Entries are appended as given. Duplicate ids are allowed, and lookups then find the earliest
     * one.
     */
    public MenuEntry addItem(int groupId, int itemId, int order, CharSequence title) {
        MenuEntry item = new MenuEntry(context, groupId, itemId, order, title);
        items.add(item);
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Menu.NONE, which is 0, fills group, id and order, so these items all share id 0 and
        // findItem(0) returns the first of them.
        return addItem(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        // The title resource is resolved into a string once, here.
        return addItem(NONE, NONE, NONE, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addItem(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addItem(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Removes only the first entry with the id. For an unknown id findItem returns null, and
        // removing null from this list removes nothing.
        items.remove(findItem(id));
    }

    @Override
    public void removeGroup(int groupId) {
        // Removes every entry in the group, not just the first.
        items.removeIf(item -> item.getGroupId() == groupId);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // Changes every entry in the group; a group with no entries changes nothing.
        for (MenuEntry item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuEntry item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuEntry item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        // True at the first visible entry; an empty menu gives false.
        for (MenuEntry item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuEntry findItem(int id) {
        for (MenuEntry item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // An index outside 0 to size()-1 throws IndexOutOfBoundsException from the list.
        return items.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        MenuEntry item = findItem(id);
        // An unknown id returns false without invoking anything; otherwise the entry's own invoke
        // result is passed back.
        return item != null && item.invoke();
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
