/*
 * Animator listener that finishes a view transition when the animation ends. endViewTransition
 * releases the view the container kept during the transition. If suppressTransform is set, the
 * transition's final state is applied to the view, and callback.complete runs last.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionListener
extends AnimatorListenerAdapter {
    public final ViewGroup container;
    public final View view;
    public final boolean suppressTransform;
    public final ListEntry transition;
    public final EffectCallback callback;

    public ViewTransitionListener(ViewGroup viewGroup, View view, boolean bl, ListEntry animationInfo, EffectCallback callback) {
        this.container = viewGroup;
        this.view = view;
        this.suppressTransform = bl;
        this.transition = animationInfo;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.container.endViewTransition(this.view);
        if (this.suppressTransform) {
            ListUtils.applyState(this.view, this.transition.finalState);
        }
        // Also reached after a cancel, since Animator calls onAnimationEnd after
        // onAnimationCancel.
        this.callback.complete();
    }
}
