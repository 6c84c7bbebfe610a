/*
 * Base for the card's question types. The constructor builds the column and feedback line from the
 * activity. Subclasses fill the column and then call finishSetup, so the feedback line comes last.
 * Results, hints and resets all go through that one TextView, while updateAnswerColors, written
 * for each type, recolours the inputs.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.R;

import org.json.JSONObject;

/**
 * One question of an exercise card: a column (content) that the question fills, a feedback line
 * below it, its answer as JSON and its check. The question's JSON position is its index, which
 * keys its stored answer.
 */
public abstract class QuizQuestion {
    public final QuizView quiz;
    public final int index;
    public final JSONObject questionData;
    public final String kind;
    /** Only the kinds that count as questions (Lesson.isQuestionKind) are checked and scored. */
    public final boolean graded;
    public final LinearLayout content;
    public final TextView feedback;
    /** Set while inputs are changed programmatically, so no change handler saves. */
    public boolean restoring;

    public QuizQuestion(QuizView quiz, int index, JSONObject json) {
        this.quiz = quiz;
        this.index = index;
        this.questionData = json;
        // A missing kind gives the empty string rather than null.
        this.kind = json.optString("kind");
        this.graded = Lesson.isQuestionKind(kind);
        this.content = ViewUtils.verticalLayout(quiz.activity);
        this.feedback = ViewUtils.text(quiz.activity, "", R.style.TextAppearance_Material3_BodyMedium);
    }

    /** Null while nothing is answered, else whether the answer is right. */
    public abstract Boolean isCorrect();

    /** The answer as stored under "ans"; null stores none. */
    public abstract Object getAnswer();

    public abstract void restoreAnswer(Object value);

    public abstract void reset();

    /** true colours the answer given right or wrong; false gives it the plain text colour. */
    public abstract void updateAnswerColors(boolean showCorrectAnswers);

    public abstract void revealAnswer();

    /** Puts the hidden feedback line under the question's views. */
    public final void finishSetup() {
        // Stays hidden until a check or a hint shows it.
        feedback.setVisibility(View.GONE);
        // Added after whatever the column already holds, so a subclass calls this once its own
        // views are in.
        content.addView(feedback, ViewUtils.matchWidth());
    }

    /** Marks the answer right or wrong; animate fades the mark in, as after a check. */
    public void showResult(boolean ok, boolean animate) {
        // The inputs are recoloured before the mark appears.
        updateAnswerColors(true);
        feedback.setText(ok ? "\u2713" : "\u2717");
        feedback.setTextColor(ok ? quiz.correctColor : quiz.incorrectColor);
        feedback.setVisibility(View.VISIBLE);
        if (animate) AnimUtil.fadeIn(feedback, 0);
    }

    /** Adds "Answer: ..." to the feedback line once, in the right-answer colour unless a result shows. */
    public final void addHint(String answer) {
        String current = feedback.getText().toString();
        String hint = Strings.format(R.string.answer_x, answer);
        // The contains test keeps a repeated reveal from adding the same hint twice; any result
        // already shown stays above the hint.
        if (!current.contains(hint)) feedback.setText(current.isEmpty() ? hint : current + "\n" + hint);
        // Example: after a wrong check the line holds the cross in the wrong colour. The hint is
        // added below it and the whole line keeps that colour.
        if (current.isEmpty()) feedback.setTextColor(quiz.correctColor);
        feedback.setVisibility(View.VISIBLE);
    }

    /** Drops the shown result and revealed answer. */
    public final void clearState() {
        feedback.setText("");
        feedback.setVisibility(View.GONE);
        // false returns every input to the plain text colour, undoing the colouring from
        // showResult.
        updateAnswerColors(false);
    }
}
