/*
 * A TapHandler for a question label whose shown text is a number prefix followed by text. It finds
 * the word under the tap and opens its meaning through BackgroundExecutor.show, passing the whole
 * text as context.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A tap on a word of a numbered question label opens that word's meaning, with the question as
 * its context. The label's number prefix ("1. ") is prefixLength characters long.
 */
public final class LabelFormatter implements TapHandler {
    public final int prefixLength;
    public final QuizView quiz;
    public final String text;

    public LabelFormatter(int prefixLength, QuizView quiz, String text) {
        this.prefixLength = prefixLength;
        this.quiz = quiz;
        this.text = text;
    }

    @Override
    public boolean onTap(TextView view, MotionEvent event) {
        // Shifting by the prefix makes the offset index text directly: a tap at view offset 5 with
        // a 3-character prefix reads text at 2.
        int offset = ViewUtils.offsetAt(view, event.getX(), event.getY()) - prefixLength;
        // Taps on the prefix, past the end or on a non-letter are not handled, and false is
        // returned for them.
        if (offset < 0 || offset >= text.length() || !Character.isLetter(text.charAt(offset))) return false;
        // The word grows both ways over letters and apostrophes, so a tap inside don't selects all
        // of don't.
        int start = offset, end = offset;
        while (start > 0 && (Character.isLetter(text.charAt(start - 1)) || text.charAt(start - 1) == '\'')) start--;
        while (end < text.length() && (Character.isLetter(text.charAt(end)) || text.charAt(end) == '\'')) end++;
        BackgroundExecutor.show(quiz.activity, text.substring(start, end), text);
        // Returning true marks the tap as handled.
        return true;
    }
}
