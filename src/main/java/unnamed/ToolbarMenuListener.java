/*
 * Handles clicks on the exam toolbar's menu. Only item id 1 is consumed: it asks ExamActivity to
 * confirm before submitting. Any other id returns false, leaving the click to other handlers.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.Toolbar;

import com.belvonex.bookee.ExamActivity;

/** The exam toolbar's menu: item 1 submits (after asking). */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final ExamActivity activity;

    public ToolbarMenuListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != 1) return false;
        activity.confirmSubmit();
        return true;
    }
}
