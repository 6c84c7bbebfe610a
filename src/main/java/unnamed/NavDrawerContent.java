/*
 * Owns the header and item layouts that NavDrawerView stacks, and fills the item layout from the
 * drawer's SimpleMenu. updateMenuView rebuilds every row from scratch, so it must run after items
 * change; setCheckedItem moves the check and then rebuilds.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.R;

/** Builds a NavDrawerView's header area and its item rows, one row per visible menu item. */
public final class NavDrawerContent {
    public final NavDrawerView nav;
    public final LinearLayout headerLayout;
    public final LinearLayout menuView;
    public final NavMenuAdapter menuAdapter;
    /** Tint of the items' icons; null keeps their own colours. */
    public ColorStateList iconTint;

    public NavDrawerContent(NavDrawerView nav) {
        this.nav = nav;
        // Built before the layouts, and it reads nav.menu here, so the drawer must create its menu
        // before this content.
        menuAdapter = new NavMenuAdapter(this);
        headerLayout = ViewUtils.verticalLayout(nav.getContext());
        menuView = ViewUtils.verticalLayout(nav.getContext());
    }

    /** Rebuilds the item rows from the menu; a divider separates groups, the checked item is marked. */
    public void updateMenuView() {
        menuView.removeAllViews();
        // -1 means no row yet, so the first visible item gets no divider. For example, groups 0,
        // 0, 1 give A, B, divider, C; hidden items never count.
        int group = -1;
        for (MenuEntry item : nav.menu.items) {
            if (!item.isVisible()) continue;
            if (group != -1 && item.getGroupId() != group) menuView.addView(ViewUtils.divider(nav.getContext()));
            group = item.getGroupId();
            TextView row = ViewUtils.text(nav.getContext(), item.getTitle(), R.style.TextAppearance_Material3_LabelLarge);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(ViewUtils.dp(nav.getContext(), 56));
            ViewUtils.setPaddingDp(row, 28, 0, 28, 0);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // The tint is set on the drawable the entry holds, so it stays on the entry's
                // icon.
                if (iconTint != null) icon.setTintList(iconTint);
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                row.setCompoundDrawablePadding(ViewUtils.dp(nav.getContext(), 12));
            }
            if (item.isChecked()) {
                // Checked rows get a flat container colour, with the hex fallback when the theme
                // lacks the attribute.
                row.setBackgroundColor(ResourceUtil.resolveColor(nav.getContext(), R.attr.colorSurfaceContainerHigh, 0xFFCCCCCC));
            } else {
                TypedValue background = new TypedValue();
                nav.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
                row.setBackgroundResource(background.resourceId);
            }
            row.setOnClickListener(new ItemClick(item));
            menuView.addView(row, ViewUtils.matchWidth());
        }
    }

    /** Marks the item with the given id as the checked one and redraws the rows. */
    public void setCheckedItem(int id) {
        // Only items with that id stay checked; an unknown id unchecks all of them.
        for (MenuEntry item : nav.menu.items) item.setChecked(item.getItemId() == id);
        updateMenuView();
    }

    private final class ItemClick implements View.OnClickListener {
        final MenuItem item;

        ItemClick(MenuItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time; when none is set the tap is ignored.
            if (nav.itemListener != null) nav.itemListener.onMenuItemClick(item);
        }
    }
}
