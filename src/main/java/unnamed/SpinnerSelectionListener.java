/*
 * Records which alternative a matching row's spinner shows in the question's alternatives list.
 * After a real change it resets the question through QuizView.resetQuestion, so any result shown
 * earlier is cleared.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/** Keeps a matching row's picked position; a change by the user clears the shown result and saves. */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ExerciseQuestion question;
    public final int row;

    public SpinnerSelectionListener(ExerciseQuestion question, int row) {
        this.question = question;
        this.row = row;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners report their first selection too; only a real change counts.
        if (question.restoring || (Integer) ((ArrayList) question.alternatives).get(row) == position) return;
        ((ArrayList) question.alternatives).set(row, position);
        // The reset runs only after the new position is stored, so it sees the new choice.
        QuizView.resetQuestion(question.quiz, question);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
