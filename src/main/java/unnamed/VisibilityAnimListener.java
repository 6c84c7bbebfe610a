/*
 * One animation listener serving two modes, chosen by which constructor is used. In mode 0, a
 * start makes the toolbar visible and an end applies the stored visibility, unless a cancel came
 * first. In mode 1, the first start notifies the transition set's listener. Ends are counted until
 * they match the set's transition count, which triggers the end notification and a reset. The
 * running flag means "cancelled" in mode 0 and "set in progress" in mode 1.
 */
package unnamed;

import android.view.View;

public final class VisibilityAnimListener extends AnimationListener {
    // 0: toggles a toolbar view's visibility; 1: tracks the animations of a transition set.
    public final int mode;
    public final Object target;
    // Mode 0: visibility to apply at the end; mode 1: number of finished animations.
    public int count = 0;
    public boolean running = false;

    public VisibilityAnimListener(ToolbarCallbackHolder toolbarCallbackHolder, int visibility) {
        super(0);
        this.mode = 0;
        this.target = toolbarCallbackHolder;
        this.count = visibility;
    }

    public VisibilityAnimListener(TransitionSet transitionSet) {
        super(0);
        this.mode = 1;
        this.target = transitionSet;
    }

    @Override // unnamed.AnimationListener
    public void onAnimationCancel() {
        switch (this.mode) {
            case 0:
                // Marks the animation as cancelled so onAnimationEnd skips applying the final
                // visibility, leaving the toolbar as onAnimationStart set it.
                this.running = true;
                break;
        }
    }

    @Override // unnamed.AnimationListener
    public final void onAnimationEnd() {
        switch (this.mode) {
            case 0:
                if (!this.running) {
                    ((ToolbarCallbackHolder) this.target).toolbar.setVisibility(this.count);
                }
                break;
            default:
                int finished = this.count + 1;
                this.count = finished;
                TransitionSet transitionSet = (TransitionSet) this.target;
                // For example, with three transitions, the first two ends only count, and the
                // third fires onTransitionEnd.
                if (finished == transitionSet.transitions.size()) {
                    TransitionSetListener setListener = transitionSet.listener;
                    if (setListener != null) {
                        setListener.onTransitionEnd();
                    }
                    // Resetting the count and both running flags lets the same listener track a
                    // later run of the set.
                    this.count = 0;
                    this.running = false;
                    transitionSet.running = false;
                }
                break;
        }
    }

    @Override // unnamed.AnimationListener
    public final void onAnimationStart() {
        switch (this.mode) {
            case 0:
                ((ToolbarCallbackHolder) this.target).toolbar.setVisibility(View.VISIBLE);
                break;
            default:
                // The flag makes repeated start calls notify the set listener only once per run,
                // until the final end clears it.
                if (!this.running) {
                    this.running = true;
                    TransitionSetListener setListener = ((TransitionSet) this.target).listener;
                    if (setListener != null) {
                        setListener.onTransitionStart();
                    }
                }
                break;
        }
    }
}
