/*
 * Builds a two-option choice question whose options are the localized true and false labels.
 */
package unnamed;

import com.belvonex.bookee.R;

import org.json.JSONObject;

/** A statement to mark true or false; "answer" is true or false. */
public final class TrueFalseQuestion extends ChoiceQuestion {
    public TrueFalseQuestion(QuizView quiz, int index, JSONObject json) {
        super(quiz, index, json, 0);
        addOption(Strings.get(R.string.k_true));
        addOption(Strings.get(R.string.k_false));
        // True is added first, so index 0 means true; a missing or non-boolean answer reads as
        // false and gives index 1.
        answer = json.optBoolean("answer") ? 0 : 1;
    }
}
