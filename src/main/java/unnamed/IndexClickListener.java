/*
 * Handles the exam screen's buttons and the question-index dialog, choosing by kind, and every
 * path ends in a call on ExamActivity. Kinds 0 and 5 both go through start. Kind 2 builds the
 * index dialog and gives it a new listener of kind 6. That listener's dialog callback sets
 * currentIndex to the picked row and shows the question.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.R;

/**
 * The exam screen's buttons, by kind: 0 retake, 1 previous question, 2 the question index, 3 done,
 * 4 the toolbar's back button, 5 start; 6 is the question index's pick.
 */
public final class IndexClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final ExamActivity activity;
    public final int kind;

    public IndexClickListener(ExamActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ExamActivity activity = this.activity;
        switch (kind) {
            case 0:
            case 5:
                activity.start();
                return;
            case 1:
                // currentIndex must change before showQuestion, which draws the question at that
                // index.
                activity.currentIndex--;
                activity.showQuestion();
                return;
            case 2: {
                // Every question, the answered ones ticked; a pick jumps to it.
                String[] names = new String[activity.exam.questions.size()];
                for (int i = 0; i < names.length; i++) {
                    Question question = (Question) activity.exam.questions.get(i);
                    // Row i shows the exam_q_n text for question i + 1, so row 0 reads as question
                    // 1. A check mark is appended when Grader.isAnswered accepts the answer stored
                    // for that question.
                    names[i] = Strings.format(R.string.exam_q_n, ResourceUtil.numberText(i + 1))
                            + (Grader.isAnswered(question, activity.answers.get(question.id)) ? " ✓" : "");
                }
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                // Rows follow the question list's order, so a row's index is its question's index,
                // and currentIndex marks the current question as chosen.
                dialog.setSingleChoiceItems(names, activity.currentIndex, new IndexClickListener(activity, 6));
                dialog.show();
                return;
            }
            case 3:
                activity.finish();
                return;
            // Kind 4, and any kind not listed above, acts as the system back button.
            default:
                activity.onBackPressed();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The picked row index is used directly as the question index, then that question is
        // drawn.
        activity.currentIndex = which;
        activity.showQuestion();
    }
}
