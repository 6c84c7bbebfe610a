/*
 * Handles taps in the review list. Kind 0 opens the reader at the due item; every other kind
 * reveals a word card's meaning and adds two rating buttons to its answer row. What the three
 * payload fields mean depends on kind: third must be a String for kind 0 and a LinearLayout
 * otherwise, or the cast throws.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;
import com.belvonex.bookee.ReviewActivity;

/**
 * Kind 0 opens a due item in the reader (book, unit, item); kind 1 shows a word card's meaning
 * (book, word, the card's answer row) and the buttons that rate it.
 */
public final class ReviewClickListener implements View.OnClickListener {
    public final ReviewActivity activity;
    public final String first;
    public final String second;
    public final Object third;
    public final int kind;

    public ReviewClickListener(ReviewActivity activity, String first, String second, Object third, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.startActivity(new Intent(activity, ReaderActivity.class)
                    .putExtra("book", first).putExtra("unit", second).putExtra("block", (String) third));
            return;
        }
        // Hiding the tapped view keeps the card from being revealed twice, which would add a
        // second pair of buttons.
        view.setVisibility(View.GONE);
        // The meaning comes from the word's book, as in the word list.
        BackgroundExecutor.book = (String) first;
        // show reads the static BackgroundExecutor.book set just above, so these two lines must
        // stay in this order; the value stays set after this call.
        BackgroundExecutor.show(activity, second, "");
        LinearLayout answerRow = (LinearLayout) third;
        View again = ViewUtils.button(activity, Strings.get(R.string.review_again), R.drawable.ms_close, 3);
        // Both ClickHandlers get the book and word, with kind 0 for again and 2 for good; again is
        // added to the row first and good after it, each sized by matchWidth.
        again.setOnClickListener(new ClickHandler(activity, first, second, 0));
        answerRow.addView(again, ViewUtils.matchWidth());
        View good = ViewUtils.button(activity, Strings.get(R.string.review_good), R.drawable.ms_check, 1);
        good.setOnClickListener(new ClickHandler(activity, first, second, 2));
        answerRow.addView(good, ViewUtils.matchWidth());
    }
}
