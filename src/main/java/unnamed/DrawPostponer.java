/*
 * Executor that holds a submitted runnable until the activity's decor view next draws, as a draw
 * listener whose run() unregisters it. execute stores the runnable and posts a ClickAction on the
 * next animation frame. onDraw runs and clears the pending runnable. It posts its own removal once
 * the activity's fully-drawn reporter says drawing was reported, or when a draw with nothing
 * pending comes after the deadline.
 */
package unnamed;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class DrawPostponer
implements Executor,
ViewTreeObserver.OnDrawListener,
Runnable {
    /**
     * Uptime ten seconds after construction.
     */
    public final long deadlineMillis;
    public final BaseActivity activity;
    /**
     * Set by execute and cleared by the next onDraw that runs it; a second execute before that
     * draw replaces the first runnable.
     */
    public Runnable pendingDrawRunnable;

    public DrawPostponer(BaseActivity baseAct) {
        this.activity = baseAct;
        this.deadlineMillis = SystemClock.uptimeMillis() + 10000L;
    }

    // Runs the pending runnable on the next draw; stops listening once drawing is reported or the deadline passed
    @Override
    public final void onDraw() {
        Runnable command = this.pendingDrawRunnable;
        if (command != null) {
            command.run();
            this.pendingDrawRunnable = null;
            DrawnReporter reporter = this.activity.fullyDrawnReporter;
            boolean reported;
            synchronized (reporter.lock) {
                reported = reporter.reported;
            }
            if (reported) {
                // Removal is posted instead of done here because ViewTreeObserver does not allow
                // removing an OnDrawListener from inside onDraw.
                this.activity.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > this.deadlineMillis) {
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        this.pendingDrawRunnable = runnable;
        this.activity.getWindow().getDecorView().postOnAnimation(new ClickAction(6, this));
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
