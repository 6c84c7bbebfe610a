/*
 * A TextWatcher on a fill question's input that records each edit of the answer in the exam
 * screen.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvonex.bookee.ExamActivity;

/** Keeps the typed answer of a fill question and updates the answered counter. */
public final class FillAnswerWatcher implements TextWatcher {
    public final ExamActivity activity;
    public final Question question;

    public FillAnswerWatcher(ExamActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Every edit stores the whole current text under the question id, so the map always holds
        // the latest string. Grader.isAnswered later treats blank text as unanswered, so the count
        // refreshed next can go down as well as up.
        activity.answers.put(question.id, s.toString());
        activity.refreshAnsweredCount();
    }
}
