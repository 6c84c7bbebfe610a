/*
 * Shared interpolator instances and linear blend helpers for animations.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class InterpolationUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final EasingInterpolator easeOut = new EasingInterpolator(1);
    public static final EasingInterpolator easeIn = new EasingInterpolator(0);
    public static final EasingInterpolator easeInOut = new EasingInterpolator(EasingInterpolator.EASE_IN_OUT);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static int lerpInt(int a, int b, float t) {
        // Only the offset is rounded: lerpInt(0, 10, 0.25f) gives 0 + round(2.5) = 3.
        return a + Math.round((b - a) * t);
    }

    public static float lerpInRange(float a, float b, float minRange, float maxRange, float t) {
        // Holds a up to minRange and b from maxRange on, remapping t linearly between them: with
        // a=0, b=10, range 0.2 to 0.6 and t=0.4 the fraction is 0.5, giving 5.
        return (t <= minRange ? a : (t >= maxRange ? b : lerp(a, b, (t - minRange) / (maxRange - minRange))));
    }
}
