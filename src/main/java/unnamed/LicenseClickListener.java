package unnamed;

import android.view.View;

import com.belvonex.bookee.ExamActivity;

/** Kind 0: the exam's next button, which on the last question asks to submit. */
public final class LicenseClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final boolean flag;
    public final int kind;

    public LicenseClickListener(BaseActivity activity, boolean flag, int kind) {
        this.activity = activity;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ExamActivity exam = (ExamActivity) activity;
        if (flag) {
            exam.confirmSubmit();
        } else {
            exam.currentIndex++;
            exam.showQuestion();
        }
    }
}
