/*
 * Thin wrapper that forwards fraction writes and interpolated reads to one platform
 * WindowInsetsAnimation.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

/**
 * A running platform insets animation.
 */
public class NativeInsetsAnimation {
    public final WindowInsetsAnimation animation;

    public NativeInsetsAnimation(WindowInsetsAnimation animation) {
        this.animation = animation;
    }

    public void setFraction(float fraction) {
        this.animation.setFraction(fraction);
    }

    /**
     * The platform derives this value from the raw fraction through the animation's interpolator.
     */
    public float getInterpolatedFraction() {
        return this.animation.getInterpolatedFraction();
    }
}
