/*
 * Runs small ExamActivity jobs as one Runnable selected by kind: scrolling to the top, stopping
 * the timer and showing the intro, loading the exam, submitting, or opening the toolbar menu. The
 * loading job reads exam.json from the unlocked book, builds a Grader, and posts a UiTask carrying
 * either the grader or an error message on the activity's handler.
 */
package unnamed;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class ExamActivityTask implements Runnable {
    public final int kind;
    public final ExamActivity activity;

    public ExamActivityTask(ExamActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ExamActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.scroll.scrollTo(0, 0);
                return;
            case 1:
                activity.scroll.scrollTo(0, 0);
                return;
            case 2:
                // The timer callback is removed before the intro is shown, so no further ticks
                // fire.
                activity.handler.removeCallbacks(activity.timerTick);
                activity.showIntro();
                return;
            case 3:
                String msg;
                Grader grader = null;
                try {
                    byte[] data = BookLibrary.getInstance(activity)
                            .unlockBook(activity.examId)
                            .readEntry("exam.json");

                    grader = new Grader(activity.examId, new JSONObject(
                            new String(data, StandardCharsets.UTF_8)));

                    // On success msg is null; on any exception grader stays null and msg carries
                    // the reason.
                    msg = null;
                } catch (KeyMissingException e) {
                    msg = Strings.get(R.string.exam_key_missing);
                } catch (Exception e) {
                    msg = Strings.format(R.string.open_failed_x, e.getMessage());
                }
                activity.handler.post(new UiTask(activity, msg, grader, 1));
                return;
            case 4:
                activity.submit();
                return;
            default:
                activity.toolbar.showMenu();
        }
    }
}
