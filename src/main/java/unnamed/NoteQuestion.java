/*
 * Free-text question: the constructor adds the prompt label and a three-line field with a
 * SearchTextWatcher attached. It is never graded, and its answer is the field text. Restore and
 * reset change the text with restoring set true around the change.
 */
package unnamed;

import android.widget.EditText;

import com.belvonex.bookee.R;

import org.json.JSONObject;

/** A prompt answered with the learner's own note; not checked. An "answer" is shown as a model. */
public final class NoteQuestion extends QuizQuestion {
    public final EditText input;

    public NoteQuestion(QuizView quiz, int index, JSONObject json) {
        super(quiz, index, json);
        content.addView(QuizView.createQuestionLabel(index, quiz, json.optString("q")), ViewUtils.matchWidth());
        input = new EditText(quiz.activity);
        input.setHint(Strings.get(R.string.note_hint));
        input.setMinLines(3);
        input.addTextChangedListener(new SearchTextWatcher(0, this));
        content.addView(input, ViewUtils.matchWidth());
        // Runs last, once the label and the field are in place.
        finishSetup();
    }

    @Override
    public Boolean isCorrect() {
        // Null, not true or false, marks the answer as ungraded.
        return null;
    }

    @Override
    public Object getAnswer() {
        return input.getText().toString();
    }

    @Override
    public void restoreAnswer(Object value) {
        restoring = true;
        input.setText((String) value);
        restoring = false;
    }

    @Override
    public void reset() {
        clearState();
        restoring = true;
        input.setText("");
        restoring = false;
    }

    @Override
    public void updateAnswerColors(boolean showCorrectAnswers) {
    }

    @Override
    public void revealAnswer() {
        // optString gives an empty string for a missing answer, so no hint is added in that case.
        if (!questionData.optString("answer").isEmpty()) addHint(questionData.optString("answer"));
    }
}
