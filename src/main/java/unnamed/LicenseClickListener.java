/*
 * One listener for two screens, chosen by kind, with activity cast to match. Kind 1 shows a
 * progress dialog that runs a LicenseRequest for the market item and calls onResult when it is
 * done. Kind 0 moves the exam forward.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MarketItemActivity;
import com.belvonex.bookee.R;

/**
 * Kind 0: the exam's next button, which on the last question asks to submit. Kind 1: a market
 * item's update, which renews the licence the device holds (flag) or else claims the free book.
 */
public final class LicenseClickListener implements View.OnClickListener, ResultCallback {
    public final BaseActivity activity;
    public final boolean flag;
    public final int kind;

    public LicenseClickListener(BaseActivity activity, boolean flag, int kind) {
        this.activity = activity;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            MarketItemActivity market = (MarketItemActivity) activity;
            // The request's second argument is 0 when flag is set and 1 otherwise, and the dialog
            // reports back to this listener.
            AppCompatHelper.showProgressDialog(market, Strings.get(R.string.m_update), Strings.get(R.string.m_loading), false, new LicenseRequest(market.item.id, flag ? 0 : 1), this);
            return;
        }
        // Any kind other than 1 is treated as the exam's next button.
        ExamActivity exam = (ExamActivity) activity;
        // flag marks the last question, where the button asks to submit instead of advancing.
        if (flag) {
            exam.confirmSubmit();
        } else {
            exam.currentIndex++;
            exam.showQuestion();
        }
    }

    /** The update is installed: the item page's actions change. */
    @Override
    public void onResult(String bookId) {
        // Recreating the activity rebuilds the page from the item's current state; bookId is not
        // used.
        activity.recreate();
    }
}
