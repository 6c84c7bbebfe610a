/*
 * Finishes one item animation for a ListItemAnimator: kind 0 acts on the pair's first holder, and
 * any other kind acts on its second. When the animation ends, it detaches itself from the view's
 * ViewPropertyAnimator and resets the view's alpha and translation. It then reports the holder
 * finished, drops it from runningHolders and lets the owner check whether all animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
	@Override
	public final void onAnimationEnd(Animator animator) {
		switch (this.kind) {
		case 0:
			// Cleared first because a view's ViewPropertyAnimator is reused by that view's later
			// animations, which would otherwise call this listener again.
			viewAnimator.setListener(null);
			View firstView = this.view;
			// Reset so that a reused view does not keep a faded or offset state.
			firstView.setAlpha(1);
			firstView.setTranslationX(0);
			firstView.setTranslationY(0);
			HolderPair firstPair = this.info;
			ViewHolderBase firstHolder = firstPair.first;
			ListItemAnimator firstOwner = this.animator;
			firstOwner.dispatchFinished(firstHolder);
			firstOwner.runningHolders.remove(firstPair.first);
			// Runs after the removal so that the owner no longer counts this holder as running.
			firstOwner.dispatchIfFinished();
			break;
		default:
			viewAnimator.setListener(null);
			View secondView = this.view;
			secondView.setAlpha(1);
			secondView.setTranslationX(0);
			secondView.setTranslationY(0);
			HolderPair secondPair = this.info;
			ViewHolderBase secondHolder = secondPair.second;
			ListItemAnimator secondOwner = this.animator;
			secondOwner.dispatchFinished(secondHolder);
			secondOwner.runningHolders.remove(secondPair.second);
			secondOwner.dispatchIfFinished();
			break;
		}
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		switch (this.kind) {
		case 0:
			ViewHolderBase firstHolder = this.info.first;
			ListItemAnimator firstOwner = this.animator;
			firstOwner.getClass();
			break;
		default:
			ViewHolderBase secondHolder = this.info.second;
			ListItemAnimator secondOwner = this.animator;
			secondOwner.getClass();
			break;
		}
	}
	public ItemAnimatorListener(ListItemAnimator owner, HolderPair pair, ViewPropertyAnimator viewPropertyAnimator, View view, int kind) {
		this.kind = kind;
		this.animator = owner;
		this.info = pair;
		this.viewAnimator = viewPropertyAnimator;
		this.view = view;
	}
	public final int kind;
	public final ListItemAnimator animator;
	public final HolderPair info;
	public final ViewPropertyAnimator viewAnimator;
	public final View view;
}
