/*
 * Drives a cross-fade between two caption TextViews, and either view may be null. At start the
 * incoming view is made visible at alpha 0 so the animation can fade it in. At end the owner
 * records visibilityMode as the displayed caption and drops its animator reference, the outgoing
 * view is hidden, and the incoming view is reset to full alpha and zero translation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter
{
	public final CaptionController owner;
	public final int visibilityMode;
	public final TextView fadeOutView;
	public final int mode;
	public final TextView fadeInView;

	public TextSwitchAnimatorListener(CaptionController owner, int visibilityMode, TextView fadeOutView, int mode, TextView fadeInView)
	{
		this.owner = owner;
		this.visibilityMode = visibilityMode;
		this.fadeOutView = fadeOutView;
		this.mode = mode;
		this.fadeInView = fadeInView;
	}

	@Override public final void onAnimationStart(Animator animation)
	{
		View v = this.fadeInView;
		if (v != null)
		{
			v.setVisibility(View.VISIBLE);
			v.setAlpha(0f);
		}
	}

	@Override public final void onAnimationEnd(Animator a)
	{
		this.owner.captionDisplayed = this.visibilityMode;
		this.owner.captionAnimator = null;

		TextView out = this.fadeOutView;
		if (out != null)
		{
			out.setVisibility(View.INVISIBLE);
			// Mode 1 also clears the owner's error text, but only once the outgoing view is
			// hidden.
			if (this.mode == 1)
			{
				TextView errorView = this.owner.errorView;
				if (errorView != null) errorView.setText(null);
			}
		}
		TextView in = this.fadeInView;
		if (in != null)
		{
			in.setTranslationY(0f);
			in.setAlpha(1f);
		}
	}
}
