/*
 * Holds the parts of a simple alert dialog, filled in before it is shown: a title text or custom
 * title view, an icon, and a list with its adapter and row layouts.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** What an alert dialog shows: its title or custom title, its icon and its list. */
public final class DialogController {
    public final SimpleAlertDialog dialog;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    /** The list's layout and its rows' layouts. */
    public int listLayout;
    /**
     * Rows default to the platform's one-line item layout, and single-choice rows to its radio-row
     * layout.
     */
    public int listItemLayout = android.R.layout.simple_list_item_1;
    public int singleChoiceItemLayout = android.R.layout.simple_list_item_single_choice;
    public ListAdapter adapter;
    /**
     * -1 means no row of a single-choice list is checked.
     */
    public int checkedItem = -1;
    public ListView listView;

    public DialogController(SimpleAlertDialog dialog) {
        this.dialog = dialog;
    }
}
