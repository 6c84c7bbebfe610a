package unnamed;

/** Told when a menu closes or opens a submenu. */
public interface MenuCallback {
    void onMenuClosed(MenuWrapper menuWrapper, boolean allClosing);

    boolean onSubMenuOpened(MenuWrapper menuWrapper);
}
