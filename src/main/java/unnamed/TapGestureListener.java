/*
 * Forwards single taps on a text view to its TapHandler, passing the view and the event.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/** Hands a text view's single taps to its TapHandler. */
public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TapHandler onTap;
    public final TextView view;

    public TapGestureListener(TapHandler onTap, TextView view) {
        this.onTap = onTap;
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down keeps the rest of the gesture coming; without it the tap up is never
        // reported.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The handler's answer decides whether the tap counts as consumed.
        return onTap.onTap(view, e);
    }
}
