/*
 * Mutable animation timing record with value equality, so equal timings compare equal and can
 * serve as keys.
 */
package unnamed;

import android.animation.TimeInterpolator;

/** When one property's animation starts, how long it runs, how it repeats and on which curve. */
public final class MotionTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MotionTiming)) return false;
        MotionTiming o = (MotionTiming) other;
        // Interpolators match by class alone, so two interpolators of one class with different
        // settings compare equal.
        return delay == o.delay && duration == o.duration && repeatCount == o.repeatCount
                && repeatMode == o.repeatMode && interpolator.getClass() == o.interpolator.getClass();
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, with the interpolator taken by class, so
        // equal timings get equal hashes.
        return (((int) (delay ^ (delay >>> 32)) * 31 + (int) (duration ^ (duration >>> 32))) * 31
                + interpolator.getClass().hashCode()) * 31 + repeatCount * 31 + repeatMode;
    }
}
