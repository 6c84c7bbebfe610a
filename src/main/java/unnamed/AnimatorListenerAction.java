package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Once the dropdown icon has faded out, it shows the list's new state and fades back in. */
public final class AnimatorListenerAction extends AnimatorListenerAdapter {
    public final int kind;
    public final DropdownEndIconDelegate delegate;

    public AnimatorListenerAction(int kind, DropdownEndIconDelegate delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        delegate.endIconView.setActivated(delegate.dropdownOpen);
        delegate.showAnimator.start();
    }
}
