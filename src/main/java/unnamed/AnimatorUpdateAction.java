/*
 * Applies each animated float to the delegate's end icon. Every kind other than 0 sets both
 * scales, which keeps the icon's proportions.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Moves the clear-text end icon with an animator: kind 0 its alpha, kind 1 its scale. */
public final class AnimatorUpdateAction implements ValueAnimator.AnimatorUpdateListener {
    public final EndIconDelegate delegate;
    public final int kind;

    public AnimatorUpdateAction(EndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must animate floats, as ValueAnimator.ofFloat does; any other value type
        // fails this cast.
        float value = (Float) animator.getAnimatedValue();
        if (kind == 0) {
            delegate.endIconView.setAlpha(value);
        } else {
            delegate.endIconView.setScaleX(value);
            delegate.endIconView.setScaleY(value);
        }
    }
}
