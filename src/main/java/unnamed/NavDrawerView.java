/*
 * Vertical drawer panel that creates its menu before its content, since NavDrawerContent reads
 * nav.menu while it is constructed. It then stacks the header over the item list at full width.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.belvonex.bookee.R;

/**
 * The navigation drawer's panel: the presenter's header above its item list. A tap on an item
 * goes to itemListener.
 */
public final class NavDrawerView extends LinearLayout {
    public final SimpleMenu menu;
    public final NavDrawerContent presenter;
    public android.widget.Toolbar.OnMenuItemClickListener itemListener;

    public NavDrawerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Clickable, so taps on empty panel space are consumed rather than reaching the views
        // behind the drawer.
        setClickable(true);
        setBackgroundColor(ResourceUtil.resolveColor(context, R.attr.colorSurface, 0xFFFFFFFF));
        menu = new SimpleMenu(context);
        presenter = new NavDrawerContent(this);
        addView(presenter.headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(presenter.menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
