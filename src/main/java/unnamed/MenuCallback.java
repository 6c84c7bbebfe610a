/*
 * Listener receiving the SimpleMenu when it closes or when it opens a submenu.
 */
package unnamed;

/** Told when a menu closes or opens a submenu. */
public interface MenuCallback {
    void onMenuClosed(SimpleMenu menuWrapper, boolean allClosing);

    boolean onSubMenuOpened(SimpleMenu menuWrapper);
}
