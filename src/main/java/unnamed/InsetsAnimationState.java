/*
 * Fixed animation settings paired with a link to the platform animation. InsetsHostHolder reads
 * the interpolated fraction through impl of the first running state.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * One insets animation as the app follows it: its type mask, interpolator and duration, and the
 * platform animation (impl) that runs it.
 */
public class InsetsAnimationState {
    public final int typeMask;
    public final Interpolator interpolator;
    public final long durationMillis;
    /**
     * Set after construction; it stays null until other code attaches the platform animation.
     */
    public NativeInsetsAnimation impl;

    public InsetsAnimationState(int typeMask, Interpolator interpolator, long durationMillis) {
        this.typeMask = typeMask;
        this.interpolator = interpolator;
        this.durationMillis = durationMillis;
    }
}
