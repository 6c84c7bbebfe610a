/*
 * Passes every touch on a view to its gesture detector and returns the detector's answer as
 * whether the event was consumed. kind is stored but plays no part in handling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A touch listener that feeds a view's touches to a gesture detector. */
public final class TouchListenerAdapter implements View.OnTouchListener {
    public final int kind;
    public final GestureDetector detector;

    public TouchListenerAdapter(int kind, GestureDetector detector) {
        this.kind = kind;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
