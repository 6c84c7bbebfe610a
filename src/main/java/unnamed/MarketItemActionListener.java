/*
 * Item page button whose kind fixes its action. For downloads and codes it is also the result
 * callback, and an install recreates the activity so the page rebuilds its actions.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.MarketItemActivity;
import com.belvonex.bookee.R;

/** The item page's actions: 0 opens the installed item, 1 downloads a free one, 2 asks for a code. */
public final class MarketItemActionListener implements View.OnClickListener, ResultCallback {
    public final MarketItemActivity activity;
    public final int kind;

    public MarketItemActionListener(MarketItemActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // The flag passed is true only for items of type exam.
            MarketItemActivity.openMainTab(activity, "exam".equals(activity.item.type));
        } else if (kind == 1) {
            // Requests a license for this item's id with request kind 1 behind a progress dialog;
            // this listener receives the result.
            AppCompatHelper.showProgressDialog(activity, Strings.get(R.string.m_download), Strings.get(R.string.m_loading), false, new LicenseRequest(activity.item.id, 1), this);
        } else {
            AppCompatHelper.start(activity, this);
        }
    }

    /** The item is installed now: its actions change. */
    @Override
    public void onResult(String bookId) {
        activity.recreate();
    }
}
