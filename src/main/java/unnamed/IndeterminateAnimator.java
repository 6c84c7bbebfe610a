/*
 * Drives an indeterminate indicator by animating a 0-to-1 fraction property with an ObjectAnimator
 * that repeats forever in 333 ms cycles. startAnimator builds the animator only on its first call,
 * then resets running and state, gives every indicator the spec's first color and half the track
 * gap, and starts it. cancelAnimator stops it only if it was built. Stop requests, value
 * invalidation and completion callbacks do nothing here.
 */
package unnamed;

import android.animation.ObjectAnimator;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

public final class IndeterminateAnimator extends IndicatorBase {
    public static final AnimatableProperty fractionProperty = new AnimatableProperty(Float.class, "animationFraction", 6);
    public final EasingInterpolator easing;
    public ObjectAnimator animator;
    public float progress;
    public boolean running;
    public int state;
    public final IndicatorSpec spec;

    public IndeterminateAnimator(@NonNull IndicatorSpec spec) {
        super(3);
        this.state = 1;
        this.spec = spec;
        this.easing = new EasingInterpolator(1);
    }

    @Override
    public final void invalidateValues() {
    }

    @Override
    public final void cancelAnimator() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public final void requestStop() {
    }

    @Override
    public final void startAnimator() {
        if (this.animator == null) {
            this.animator = ObjectAnimator.ofFloat(this, fractionProperty, new float[]{0.0f, 1.0f});
            this.animator.setDuration(333L);
            // A null interpolator makes ObjectAnimator use linear timing.
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(ObjectAnimator.INFINITE);
            this.animator.addListener(new AnimationCallback(6, this));
        }
        this.running = true;
        this.state = 1;
        Iterator it = this.indicators.iterator();
        while (it.hasNext()) {
            DrawingState drawingState = (DrawingState) it.next();
            drawingState.color = this.spec.indicatorColors[0];
            // Integer division halves the gap: a trackGap of 5 gives a gapSize of 2.
            drawingState.gapSize = this.spec.trackGap / 2;
        }
        this.animator.start();
    }

    @Override
    public final void registerCompleteCallback(CompleteCallback callback) {
    }
}
