/*
 * Each blank gets its own listener, which records the blank as the question's focused input when
 * it gains focus. Losing focus leaves the last blank recorded, so a chip's text still goes there.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

/** Remembers the blank that last took focus, where a word-bank chip's text goes. */
public final class AnswerFocusListener implements View.OnFocusChangeListener {
    public final ExerciseQuestion question;
    public final EditText blank;

    public AnswerFocusListener(ExerciseQuestion question, EditText blank) {
        this.question = question;
        this.blank = blank;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) question.focusedInput = blank;
    }
}
