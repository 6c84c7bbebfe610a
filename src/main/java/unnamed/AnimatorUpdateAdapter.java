/*
 * Forwards each animated float to an optional listener, then invalidates the view so the next draw
 * uses the new value.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/** Hands each value of an animator to its listener and redraws the view. */
public final class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final ValueUpdateListener listener;

    public AnimatorUpdateAdapter(View view, ValueUpdateListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (listener != null) listener.onValue((Float) animation.getAnimatedValue());
        // The view is invalidated whether or not a listener is set.
        view.invalidate();
    }
}
