package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MainActivity;

/**
 * Kind 0: the choice of a true/false or multiple-choice exam question (button ids are 1000 plus the
 * option's index; for true/false option 0 is true). Kind 1: the settings' language row, which
 * opens the language picker.
 */
public final class ChoiceListener implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public final BaseActivity activity;
    public final Question question;
    public final String[] names;
    public final int checked;
    public final String[] values;
    public final int kind;

    public ChoiceListener(ExamActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
        this.names = null;
        this.checked = 0;
        this.values = null;
        this.kind = 0;
    }

    public ChoiceListener(MainActivity activity, String[] names, int checked, String[] values, int kind) {
        this.activity = activity;
        this.question = null;
        this.names = names;
        this.checked = checked;
        this.values = values;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ExamActivity exam = (ExamActivity) activity;
        int index = checkedId - 1000;
        if (index < 0) return;
        exam.answers.put(question.id, "tf".equals(question.type) ? (Object) Boolean.valueOf(index == 0) : Integer.valueOf(index));
        exam.refreshAnsweredCount();
    }

    @Override
    public final void onClick(View view) {
        new ClickHandler(activity, names, checked, values, 1).onClick(view);
    }
}
