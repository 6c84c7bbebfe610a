/*
 * In IN mode, compares each view's visibility in endValues with its value in startValues. A view
 * that ends VISIBLE after starting at another recorded value is set to alpha 0 and animated to 1.
 * Other modes animate nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Fades views in (mode 1) as they become visible; mode 2 stands for the views that go.
 */
public class VisibilityTransition extends Transition {
    public static final int IN = 1;
    public final int mode;

    public VisibilityTransition(int mode) {
        this.mode = mode;
    }

    @Override
    public void animate(ViewGroup sceneRoot) {
        if (this.mode != IN) return;
        for (Map.Entry<View, Integer> entry : this.endValues.entrySet()) {
            Integer before = this.startValues.get(entry.getKey());
            // before is checked for null before it is unboxed, so views with no start value are
            // skipped.
            if (entry.getValue() == View.VISIBLE && before != null && before != View.VISIBLE) {
                View view = entry.getKey();
                view.setAlpha(0.0f);
                view.animate().alpha(1.0f);
            }
        }
    }
}
