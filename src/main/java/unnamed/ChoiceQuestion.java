/*
 * Builds one quiz question from JSON, either as a radio group of options or as a free-text input
 * chosen by type. The constructor adds the label, then the input or the options, and then calls
 * finishSetup. A change made by the user calls QuizView.resetQuestion, while changes made by code
 * raise restoring so that they do not. Grading, saving and restoring answers, colouring and hints
 * all branch on whether input exists.
 */
package unnamed;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvonex.bookee.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Type 0: one choice of "options", right when it is the "answer" index (kinds mcq and odd).
 * Type 1: a free answer ("open"), kept as typed; "answer" is the model answer.
 */
public class ChoiceQuestion extends QuizQuestion implements RadioGroup.OnCheckedChangeListener {
    public final int type;
    public final RadioGroup group;
    public final EditText input;
    /**
     * The index of the right option; when the JSON has no answer it is -1, so no choice ever
     * counts as right.
     */
    public int answer;

    public ChoiceQuestion(QuizView quiz, int index, JSONObject json, int type) {
        super(quiz, index, json);
        this.type = type;
        this.answer = json.optInt("answer", -1);
        content.addView(QuizView.createQuestionLabel(index, quiz, json.optString("q")), ViewUtils.matchWidth());
        group = new RadioGroup(quiz.activity);
        // Only type 1 gets an EditText; every other type is built as a choice question, and the
        // group is then never added to the screen.
        input = type == 1 ? new EditText(quiz.activity) : null;
        if (input != null) {
            input.setMinLines(2);
            input.addTextChangedListener(new SearchTextWatcher(0, this));
            content.addView(input, ViewUtils.matchWidth());
        } else {
            JSONArray options = json.optJSONArray("options");
            // A missing options array leaves the group empty.
            for (int i = 0; options != null && i < options.length(); i++) addOption(options.optString(i));
            group.setOnCheckedChangeListener(this);
            content.addView(group, ViewUtils.matchWidth());
        }
        finishSetup();
    }

    public final void addOption(String text) {
        RadioButton option = new RadioButton(quiz.activity);
        option.setText(text);
        // Ids start at 1, so checkedIndex maps id 3 back to index 2, and an empty group gives a
        // negative value.
        option.setId(group.getChildCount() + 1);
        group.addView(option);
    }

    /** Choice position, -1 for none. */
    public final int checkedIndex() {
        return group.getCheckedRadioButtonId() - 1;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Changes made during restoreAnswer or reset raise restoring, so they skip the reset.
        if (!restoring) QuizView.resetQuestion(quiz, this);
    }

    @Override
    public Boolean isCorrect() {
        // Free answers are not graded here; null means the answer cannot be graded.
        if (input != null) return null;
        // Returns null when nothing is chosen, so an unanswered question differs from a wrong one.
        return checkedIndex() < 0 ? null : checkedIndex() == answer;
    }

    @Override
    public Object getAnswer() {
        if (input != null) return input.getText().toString();
        // The answer is saved as an Integer index, which is the type restoreAnswer casts back to.
        return checkedIndex() < 0 ? null : checkedIndex();
    }

    @Override
    public void restoreAnswer(Object value) {
        restoring = true;
        if (input != null) input.setText((String) value);
        else group.check((Integer) value + 1);
        restoring = false;
    }

    @Override
    public void reset() {
        // clearState runs first; the views are then emptied with restoring raised, so the listener
        // does not reset the question a second time.
        clearState();
        restoring = true;
        if (input != null) input.setText("");
        else group.clearCheck();
        restoring = false;
    }

    @Override
    public void updateAnswerColors(boolean showCorrectAnswers) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton option = (RadioButton) group.getChildAt(i);
            // When correct answers are shown, only the checked option is coloured: correctColor if
            // its index equals answer, incorrectColor otherwise. Unchecked options keep
            // colorOnSurface, or gray when that attribute does not resolve.
            option.setTextColor(!showCorrectAnswers || !option.isChecked()
                    ? ResourceUtil.resolveColor(quiz.activity, R.attr.colorOnSurface, Color.GRAY)
                    : i == answer ? quiz.correctColor : quiz.incorrectColor);
        }
    }

    @Override
    public void revealAnswer() {
        // For a free answer the hint is the model answer from the JSON; for a choice it is the
        // label of the right option, and an answer out of range gives no hint.
        if (input != null) addHint(questionData.optString("answer"));
        else if (answer >= 0 && answer < group.getChildCount()) addHint(((RadioButton) group.getChildAt(answer)).getText().toString());
    }
}
