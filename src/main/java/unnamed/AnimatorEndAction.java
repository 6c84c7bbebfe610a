/*
 * Visibility changes at the edge that keeps the icon on screen for the whole animation: before an
 * in animation draws, and after an out animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Shows the clear-text icon as its in animation starts (kind 0) and hides it once its out animation ends (other kinds). */
public final class AnimatorEndAction extends AnimatorListenerAdapter {
    public final ClearTextEndIconDelegate delegate;
    public final int kind;

    public AnimatorEndAction(ClearTextEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (kind == 0) {
            delegate.endLayout.setEndIconVisible(true);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A cancelled out animation also reaches onAnimationEnd, so the icon is hidden then too.
        if (kind != 0) {
            delegate.endLayout.setEndIconVisible(false);
        }
    }
}
