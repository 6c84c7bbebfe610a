/*
 * Tracks one touch at a time in lastY[0], using raw screen Y so rows and the scroller measure
 * alike. A down, or the first move, at scroll 0 records the start. A move more than threshold
 * below that start runs loader once, and any other action resets the slot to NaN.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Reloads when the list, scrolled to its top, is pulled down further than the threshold. It hears the
 * scroller and the rows in it, so it measures on the screen; a pull whose start it missed (the scroller
 * takes over from a row only once the finger moves) starts at the first move it hears.
 */
public final class PullRefreshTouchListener implements View.OnTouchListener {
    public final float[] lastY;
    public final ScrollView scroll;
    public final int threshold;
    public final Runnable loader;

    public PullRefreshTouchListener(float[] lastY, ScrollView scroll, int threshold, Runnable loader) {
        this.lastY = lastY;
        this.scroll = scroll;
        this.threshold = threshold;
        this.loader = loader;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // -1 marks a touch that began below the top; such a touch never reloads.
                lastY[0] = scroll.getScrollY() == 0 ? event.getRawY() : -1.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                // NaN: no start yet in this touch; below 0: not at the top, or already reloaded.
                if (Float.isNaN(lastY[0])) lastY[0] = scroll.getScrollY() == 0 ? event.getRawY() : -1.0F;
                // Example: start 200, threshold 150; a move to 351 passes, 350 does not. Setting
                // -1 afterwards stops a second reload in the same touch.
                if (lastY[0] >= 0 && event.getRawY() - lastY[0] > threshold) {
                    lastY[0] = -1.0F;
                    loader.run();
                }
                break;
            default:
                lastY[0] = Float.NaN;
        }
        // Returning false leaves the event to the view, so scrolling and row taps still work.
        return false;
    }
}
