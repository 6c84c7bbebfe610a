/*
 * applyProgress moves the target by offsetY, scaled by how much of the first running animation is
 * still left.
 */
package unnamed;

import android.view.View;

import java.util.List;

/**
 * The view (target) kept in place while the window insets animate: it starts offset back to where
 * it stood (offsetY) and slides home as the animation runs.
 */
public class InsetsHostHolder {
    public Object target;
    public Object locationBuffer = new int[2];
    public int startY;
    public int offsetY;

    public void applyProgress(InsetsCompat insets, List runningStates) {
        // With no running animation the view keeps its last translation.
        if (runningStates.isEmpty()) return;
        // For example, offsetY 120 at fraction 0.25 gives a translation of 90; at fraction 1 it
        // reaches 0, home.
        float fraction = ((InsetsAnimationState) runningStates.get(0)).impl.getInterpolatedFraction();
        ((View) this.target).setTranslationY(this.offsetY * (1.0f - fraction));
    }
}
