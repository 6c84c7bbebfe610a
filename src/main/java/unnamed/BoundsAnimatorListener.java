/*
 * Animator listener adapter that keeps the ViewBoundsTransition it was built with and overrides no
 * callbacks.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;

public final class BoundsAnimatorListener extends AnimatorListenerAdapter {
    private final ViewBoundsTransition mViewBounds;

    public BoundsAnimatorListener(ViewBoundsTransition viewBoundsTransition) {
        this.mViewBounds = viewBoundsTransition;
    }
}
