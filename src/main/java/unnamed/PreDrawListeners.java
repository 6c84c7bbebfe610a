package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs a task once, just before the view's next draw. */
public final class PreDrawListeners implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable task;

    public PreDrawListeners(View view, Runnable task) {
        this.view = view;
        this.task = task;
    }

    public static PreDrawListeners addOneShot(View view, Runnable task) {
        PreDrawListeners listener = new PreDrawListeners(view, task);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        return listener;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        task.run();
        return true;
    }
}
