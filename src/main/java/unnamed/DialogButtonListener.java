/*
 * Runs as a dialog button's action: it writes -1 into one row of a match question's answer array,
 * then has the exam screen redraw the question so that row shows as cleared.
 */
package unnamed;

import com.belvonex.bookee.ExamActivity;

import org.json.JSONArray;
import org.json.JSONException;

/** Kind 0: clears one row of a match answer and shows the question again. */
public final class DialogButtonListener implements Runnable {
    public final ExamActivity activity;
    public final JSONArray answers;
    public final int position;
    public final int kind;

    public DialogButtonListener(ExamActivity activity, JSONArray answers, int position, int kind) {
        this.activity = activity;
        this.answers = answers;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            answers.put(position, -1);
        } catch (JSONException e) {
            // A failed put leaves the screen as it is, and the question is not redrawn.
            return;
        }
        activity.showQuestion();
    }
}
