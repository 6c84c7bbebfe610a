/*
 * Lets the base list delegate fill in the node first, then replaces its collection info with a
 * single-column, non-hierarchical grid. The row count is the number of menu items whose type is 0
 * or 1, so other item types are left out of what screen readers report.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.NavigationMenuView;

/** Accessibility delegate that reports the correct collection size to screen readers. */
public final class NavigationCollectionDelegate extends ListAccessibilityDelegate {
    public final NavDrawerContent navDrawerContent;

    public NavigationCollectionDelegate(NavDrawerContent navDrawerContent, NavigationMenuView menuView) {
        super(menuView);
        this.navDrawerContent = navDrawerContent;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        NavMenuAdapter presenter = navDrawerContent.menuAdapter;
        int groupCount = 0;
        for (int i = 0; i < presenter.owner.menuAdapter.items.size(); i++) {
            int type = presenter.owner.menuAdapter.getItemType(i);
            // Example: item types [0, 1, 2, 1] give a count of 3.
            if (type == 0 || type == 1) {
                groupCount++;
            }
        }
        final AccessibilityNodeInfo.CollectionInfo collectionInfo =
        AccessibilityNodeInfo.CollectionInfo.obtain(groupCount, 1, false);
        info.nodeInfo.setCollectionInfo(collectionInfo);
    }
}
