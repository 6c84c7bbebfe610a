/*
 * Shared motion helpers. fadeIn and animateChildren run staggered entrance animations, and applyTo
 * gives a MaterialButton a pressed-state scale. All of them use short fixed durations.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.view.animation.PathInterpolator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

/** The screens' small animations: content fading in, buttons giving way when pressed. */
public final class AnimUtil {
    /**
     * A cubic curve with control points (0.2, 0) and (0, 1), shared by every fade-in.
     */
    public static final PathInterpolator interpolator = new PathInterpolator(0.2f, 0f, 0f, 1f);

    /** Fades the view in while it rises a little into place, after the delay in milliseconds. */
    public static void fadeIn(View view, long delay) {
        // Alpha and offset are set first, so the view doesn't show in its final place before the
        // delay ends.
        view.setAlpha(0f);
        view.setTranslationY(ViewUtils.dp(view.getContext(), 8));
        view.animate().alpha(1f).translationY(0f).setStartDelay(delay).setDuration(220)
                .setInterpolator(interpolator).start();
    }

    /** Fades the group's children in one after another, each the given milliseconds after the last. */
    public static void animateChildren(ViewGroup group, long stagger) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // The delay grows with the index, so with a stagger of 40 the third child starts at 80
            // ms.
            fadeIn(group.getChildAt(i), i * stagger);
        }
    }

    /** The button sinks a little while pressed. */
    public static void applyTo(MaterialButton button) {
        StateListAnimator animator = new StateListAnimator();
        animator.addState(new int[] {android.R.attr.state_pressed}, scaleTo(0.96f));
        // The empty state set matches any state, so it must follow the pressed entry, since the
        // first matching entry is used.
        animator.addState(new int[0], scaleTo(1f));
        button.setStateListAnimator(animator);
    }

    public static Animator scaleTo(float scale) {
        // Both axes scale together over 100 ms, starting from their current values.
        return ObjectAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)).setDuration(100);
    }
}
