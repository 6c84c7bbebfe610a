/*
 * Maps animation progress t in 0 to 1 onto eased progress; all three curves give 0 at t=0 and 1 at
 * t=1.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Quadratic easing: mode 0 eases in (starts slow), 1 eases out (ends slow), EASE_IN_OUT both.
 */
public final class EasingInterpolator implements Interpolator {
    public static final int EASE_IN_OUT = 2;
    public final int mode;

    public EasingInterpolator(int mode) {
        this.mode = mode;
    }

    @Override
    public float getInterpolation(float t) {
        switch (this.mode) {
            case 0:
                return t * t;
            case 1:
                return t * (2.0f - t);
            default:
                // The two halves meet at 0.5: t=0.25 gives 2·0.0625=0.125, and t=0.75 gives
                // 1-2·0.0625=0.875.
                return t < 0.5f ? 2.0f * t * t : 1.0f - 2.0f * (1.0f - t) * (1.0f - t);
        }
    }
}
