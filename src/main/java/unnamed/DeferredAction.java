/*
 * A Runnable posted for MainActivity or for a drop-down field. Both constructors only set the
 * target, and run casts it by kind: kind 8 expects a DropdownEndIconDelegate, and every other kind
 * expects a MainActivity. Any kind other than 0, 1, 2 and 8 runs the default toolbar branch.
 */
package unnamed;

import android.view.Gravity;

import com.belvonex.bookee.MainActivity;

/**
 * Work MainActivity posts for later; kind picks it: 0 after a tab is shown, 1 and 2 when a cover
 * fetch for the library or the tests ends, 3 once the screen is built; 8 is a drop-down field's.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(MainActivity activity, int kind) {
        this.target = activity;
        this.kind = kind;
    }

    public DeferredAction(int kind, Object target) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 8) {
            // A drop-down field's end icon follows whether its list is showing.
            DropdownEndIconDelegate d = (DropdownEndIconDelegate) target;
            // The icon follows the popup's real state as read now, not a state passed in.
            d.setDropdownOpen(d.autoCompleteTextView.isPopupShowing());
            return;
        }
        MainActivity activity = (MainActivity) target;
        switch (kind) {
            // indexOf gives -1 for a tab not in the list, so adding 1 gives 0; listed tabs map to
            // 1 through 4, so market gives 3.
            case 0:
                // The drawer marks the tab on screen.
                ((NavDrawerView) activity.drawer.findDrawer(Gravity.START)).presenter.setCheckedItem(
                    java.util.Arrays.asList("library", "tests", "market", "settings").indexOf(activity.currentTab) + 1);
                return;
            // The rebuild happens only while the same tab is showing, so a late fetch does not
            // rebuild a hidden tab.
            case 1:
                // A fetched cover replaces the letter in the library's rows.
                if ("library".equals(activity.currentTab)) activity.buildLibrary();
                return;
            // Like kind 1, but the tests tab is rebuilt only while it is showing.
            case 2:
                if ("tests".equals(activity.currentTab)) activity.buildTests();
                return;
            default:
                // The toolbar shows the actions of the tab it opened on.
                activity.toolbar.showMenu();
        }
    }
}
