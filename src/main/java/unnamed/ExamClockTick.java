/*
 * Each run calls the exam activity's tick, so posting this repeatedly drives the exam clock; run
 * ignores the stored kind.
 */
package unnamed;

import com.belvonex.bookee.ExamActivity;

/** Kind 7: the exam clock's tick. */
public final class ExamClockTick implements Runnable {
    public final int kind;
    public final ExamActivity activity;

    public ExamClockTick(int kind, ExamActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tick();
    }
}
