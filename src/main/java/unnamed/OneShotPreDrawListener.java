/*
 * addOneShot registers the listener on the view's tree observer. On the next pre-draw pass it
 * unregisters itself and then runs the task, so the task runs once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs a task once, just before the view's next draw. */
public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable task;

    public OneShotPreDrawListener(View view, Runnable task) {
        this.view = view;
        this.task = task;
    }

    public static OneShotPreDrawListener addOneShot(View view, Runnable task) {
        OneShotPreDrawListener listener = new OneShotPreDrawListener(view, task);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        return listener;
    }

    @Override
    public boolean onPreDraw() {
        // Because the listener is removed before the task runs, a task that causes another draw
        // does not run again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        task.run();
        // Returning true lets the current draw go ahead.
        return true;
    }
}
