/*
 * Reacts only after each edit and leaves the other two callbacks empty; kind decides what owner is
 * and what happens. Kind 0 casts owner to a QuizQuestion and, unless it is restoring, updates
 * exercise chips and resets the question through QuizView. Every other kind casts owner to
 * MainActivity and rebuilds the library for the new query.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvonex.bookee.MainActivity;

import java.util.Locale;

/**
 * Watches a text field. Kind 0: an exercise answer was typed (owner a QuizQuestion): the word bank
 * is updated, the shown result cleared and the answer saved. Kind 2 is the library's search field,
 * which filters the list as the user types.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public SearchTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                QuizQuestion question = (QuizQuestion) owner;
                // A question flagged restoring ignores the edit completely: no chip update and no
                // reset.
                if (question.restoring) return;
                if (question instanceof ExerciseQuestion) ((ExerciseQuestion) question).updateChipAlphas();
                QuizView.resetQuestion(question.quiz, question);
                return;
            }
            default: {
                MainActivity activity = (MainActivity) owner;
                // The library matches against lowercased text, so the query is lowercased too.
                activity.searchQuery = s.toString().trim().toLowerCase(Locale.ROOT);
                // The library is rebuilt on every edit and reads searchQuery, so the query must be
                // stored first.
                activity.buildLibrary();
            }
        }
    }
}
