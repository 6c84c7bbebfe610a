/*
 * Wraps an animation so that the parent's view transition for the child ends only after the
 * animation has stopped being drawn. The constructor posts run() once. While frames keep arriving,
 * run() clears hasPendingFrame and posts itself again. When the inner animation finishes,
 * getTransformation sets ended and registers run() with OneShotPreDrawListener. run() then calls
 * endViewTransition once ended is set or once a whole posted interval passes with no frame drawn.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class ViewTransitionAnimationSet extends AnimationSet implements Runnable
{
	public final ViewGroup parent;
	public final View child;

	public boolean ended;
	public boolean finished;

	// Set on every drawn frame; run() ends the view transition once a
	// posted check finds no frame drawn since the previous one.
	public boolean hasPendingFrame = true;
	
	public ViewTransitionAnimationSet(Animation inner, ViewGroup parent, View child)
	{
		// false: the added animation keeps its own interpolator rather than sharing the set's.
		super(false);
		this.parent = parent;
		this.child = child;
		this.addAnimation(inner);
		parent.post(this);
	}
	
	@Override public final boolean getTransformation(long drawingTime, Transformation t)
	{
		this.hasPendingFrame = true;
		if (this.ended)
		{
			// After the inner animation ends, this keeps reporting that it is running until run()
			// has ended the transition, so the child is still drawn until then.
			return !this.finished;
		}
		if (!super.getTransformation(drawingTime, t))
		{
			this.ended = true;
			OneShotPreDrawListener.addOneShot(this.parent, this);
		}
		return true;
	}
	
	@Override public final boolean getTransformation(long drawingTime, Transformation t, float scale)
	{
		this.hasPendingFrame = true;
		if (this.ended)
		{
			return !this.finished;
		}
		if (!super.getTransformation(drawingTime, t, scale))
		{
			this.ended = true;
			OneShotPreDrawListener.addOneShot(this.parent, this);
		}
		return true;
	}
	
	@Override public final void run()
	{
		if (this.ended || !this.hasPendingFrame)
		{
			this.parent.endViewTransition(this.child);
			this.finished = true;
		}
		else
		{
			// Clearing the flag means that if no frame sets it again before the next posted run,
			// the transition is ended.
			this.hasPendingFrame = false;
			this.parent.post(this);
		}
	}
}
