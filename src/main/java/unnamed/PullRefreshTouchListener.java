package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/** Reloads when the list, scrolled to its top, is pulled down further than the threshold. */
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
                lastY[0] = scroll.getScrollY() == 0 ? event.getY() : -1.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY[0] >= 0 && event.getY() - lastY[0] > threshold) {
                    lastY[0] = -1.0F;
                    loader.run();
                }
                break;
            default:
                lastY[0] = -1.0F;
        }
        return false;
    }
}
