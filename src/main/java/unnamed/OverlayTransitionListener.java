/*
 * Keeps overlayView in the scene root's overlay while a transition animates it, and takes it out
 * again at the end. While the view is shown, tagView holds it under the save_overlay_view tag.
 * clearOverlay clears that tag, removes the view and marks the listener inactive. A pause removes
 * the view; a resume adds it back, or cancels the transition if the view has gained a parent in
 * the meantime.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belvonex.bookee.R;

/**
 * Keeps a view in the scene root's overlay while a transition animates it.
 */
public final class OverlayTransitionListener extends AnimatorListenerAdapter implements TransitionListener {
	/**
	 * True from construction until clearOverlay runs, and true again after a reversed start;
	 * cancellation only cleans up while it is true.
	 */
	public boolean active;
	public final View overlayView;
	public final View tagView;
	public final ViewGroup sceneRoot;
	public final VisibilityTransition transition;
	public OverlayTransitionListener(VisibilityTransition transition, ViewGroup sceneRoot, View overlayView, View tagView) {
        super();
		this.active = true;
        this.transition = transition;
        this.sceneRoot = sceneRoot;
        this.overlayView = overlayView;
        this.tagView = tagView;
    }
	@Override
	public final void onAnimationPause(Animator animator) {
		this.sceneRoot.getOverlay().remove(this.overlayView);
	}
	@Override
	public final void onAnimationResume(Animator animator) {
		View vv = this.overlayView;
		// A null parent means the view is still detached from the pause; any other parent means it
		// was attached elsewhere.
		if (vv.getParent() == null) {
			this.sceneRoot.getOverlay().add(vv);
		} else {
			this.transition.cancel();
		}
	}
	@Override
	public final void onAnimationStart(Animator animator, boolean isReverse) {
		// Only a reversed run puts the view back into the overlay here.
		if (isReverse) {
			this.tagView.setTag(R.id.save_overlay_view, this.overlayView);
			this.sceneRoot.getOverlay().add(this.overlayView);
			this.active = true;
		}
	}
	@Override
	public final void onAnimationEnd(Animator animator) {
		clearOverlay();
	}
	@Override
	public final void onAnimationEnd(Animator animator, boolean reverse) {
		// Only a forward run clears the overlay; a reversed end leaves the view in place.
		if (!reverse) {
			clearOverlay();
		}
	}
	@Override
	public final void onTransitionStart(Transition transition) {}
	@Override
	public final void onTransitionEnd(Transition transition) {
		// Detaching at the end stops further callbacks from this transition.
		transition.removeListener(this);
	}
	@Override
	public final void onTransitionPause() {}
	@Override
	public final void onTransitionResume() {}
	@Override
	public final void onTransitionCancel(Transition transition) {
		if (this.active) {
			clearOverlay();
		}
	}
	public final void clearOverlay() {
		this.tagView.setTag(R.id.save_overlay_view, null);
		this.sceneRoot.getOverlay().remove(this.overlayView);
		this.active = false;
	}
}
