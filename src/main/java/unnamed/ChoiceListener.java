/*
 * Records an exam answer each time a radio choice changes, putting it in the activity's answers
 * map under the question id and then refreshing the answered count.
 */
package unnamed;

import android.widget.RadioGroup;

import com.belvonex.bookee.ExamActivity;

/**
 * The choice of a true/false or multiple-choice exam question (button ids are 1000 plus the
 * option's index; for true/false option 0 is true).
 */
public final class ChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final ExamActivity activity;
    public final Question question;

    public ChoiceListener(ExamActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = checkedId - 1000;
        // Ids below 1000 are ignored, including -1 from a cleared group, so clearing the group
        // keeps the stored answer.
        if (index < 0) return;
        // For true/false, id 1000 stores true and 1001 stores false; other types store the index
        // as an Integer, so 1002 stores 2.
        activity.answers.put(question.id, "tf".equals(question.type) ? (Object) Boolean.valueOf(index == 0) : Integer.valueOf(index));
        activity.refreshAnsweredCount();
    }
}
