/*
 * Copies the centre, choices and callback into the menu and rebuilds its icon list to match the
 * choices. It then lays the items out, writes a content description from the labels, and animates
 * progress from 0 to 1.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;

/**
 * Loads a new item list into a RadialMenuView and starts its opening animation.
 */
public final class RadialMenuOpenTask implements Runnable {
    public final RadialMenuView target;
    public final float centerX;
    public final float centerY;
    public final ArrayList items;
    public final PopupCallback listener;

    @Override // java.lang.Runnable
    public final void run() {
        // Reading the static field makes sure ReaderActivity is initialized.
        int[] themeStyles = ReaderActivity.themeStyles;
        RadialMenuView target = this.target;
        target.CenterX = this.centerX;
        target.CenterY = this.centerY;
        ArrayList menuItems = target.items;
        // The menu's own list is cleared and refilled, not replaced, so the menu keeps the same
        // list object.
        menuItems.clear();
        menuItems.addAll(this.items);
        target.listener = this.listener;
        ArrayList itemIcons = target.icons;
        itemIcons.clear();
        int itemCount = menuItems.size();
        for (int index = 0; index < itemCount; index++) {
            BookmarkOption menuItem = (BookmarkOption) menuItems.get(index);
            Drawable icon;
            // An iconRes of 0 means no icon; a null slot is still added so itemIcons stays
            // index-aligned with menuItems.
            if (menuItem.iconRes == 0) {
                icon = null;
            } else {
                // Loaded through the menu view's context, so that context's theme applies.
                icon = target.getContext().getDrawable(menuItem.iconRes);
            }
            if (icon != null) {
                // Mutate before tinting so the white tint stays off other users of the
                // drawable's shared state.
                icon = icon.mutate();
                icon.setTint(Color.WHITE);
            }
            itemIcons.add(icon);
        }
        target.layoutItems();
        StringBuilder description = new StringBuilder();
        int labelCount = menuItems.size();
        // Every label gets a trailing separator, the last one too: "Cut, Copy, ".
        for (int index = 0; index < labelCount; index++) {
            description.append(((BookmarkOption) menuItems.get(index)).label);
            description.append(", ");
        }
        // Accessibility services read the menu as this list of labels.
        target.setContentDescription(description);
        // Reset so the open animation starts from fully closed.
        target.progress = 0.0f;
        // 240 ms base duration plus 25 ms for every item after the first.
        target.dismissAnimator = target.startAnimator(target.dismissAnimator, 0.0f, 1.0f, Math.max(0, menuItems.size() - 1) * 25 + 240, null, new MenuProgressUpdater(target, 0), null);
    }

    /**
     * Only stores the arguments; nothing touches the menu until run.
     */
    public RadialMenuOpenTask(RadialMenuView radialMenuView, float centerX, float centerY, ArrayList items, PopupCallback popupCallback) {
        this.target = radialMenuView;
        this.centerX = centerX;
        this.centerY = centerY;
        this.items = items;
        this.listener = popupCallback;
    }
}
