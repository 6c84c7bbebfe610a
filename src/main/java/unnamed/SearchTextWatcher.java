package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mode 0: an exercise answer was typed (owner a QuizQuestion): the word bank is updated, the
 * shown result cleared and the answer saved. Other modes belong to their screens.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;

    public SearchTextWatcher(int mode, Object owner) {
        this.mode = mode;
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
        switch (mode) {
            case 0: {
                QuizQuestion question = (QuizQuestion) owner;
                if (question.restoring) return;
                if (question instanceof ExerciseQuestion) ((ExerciseQuestion) question).updateChipAlphas();
                QuizView.resetQuestion(question.quiz, question);
                return;
            }
        }
    }
}
