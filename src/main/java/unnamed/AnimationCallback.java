/*
 * Runs work when an animator ends, according to kind. Kind 8 treats the target as a Runnable, and
 * every other kind ignores the end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Listens to an animator for one of several owners, chosen by kind. */
public final class AnimationCallback extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimationCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Kind 8: the radial menu's end action.
        if (kind == 8) ((Runnable) target).run();
    }
}
