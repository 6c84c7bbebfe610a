/*
 * Runs one of four animation-update behaviours picked by kind, casting target to the type that
 * kind expects, so kind and target must match or the update throws ClassCastException. Kind 0
 * fades a drawer scrim, kind 1 fades the dropdown end icon, kind 2 fades a drawable layer, and any
 * other kind redraws the parent of the owner's animated view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener
{
	public final int kind;
	public final Object target;

	@Override public final void onAnimationUpdate(ValueAnimator animation)
	{
		switch (kind)
		{
			case 0:
			{
				float progress = animation.getAnimatedFraction();
				// Uses the animated fraction, not the animated value, so the scrim alpha goes from
				// SCRIM_ALPHA at fraction 0 down to 0 at fraction 1.
				int alpha = InterpolationUtils.lerpInt(ScrimColors.SCRIM_ALPHA, 0, progress);
				// translucent black scrim with the interpolated alpha
				int color = ColorMath.withAlpha(-1728053248, alpha);
				DrawerController d = (DrawerController)target;
				d.scrimColor = color;
				d.invalidate();
				break;
			}

			case 1:
			{
				DropdownEndIconDelegate d = (DropdownEndIconDelegate)target;
				float alpha = (Float)animation.getAnimatedValue();
				d.endIconView.setAlpha(alpha);
				break;
			}

			case 2:
			{
				FadingLayerHost p = (FadingLayerHost)target;
				float value = (Float)animation.getAnimatedValue();
				// Maps the 0–1 animated value to a 0–255 alpha, for example 0.5 gives (int)127.5 =
				// 127.
				p.fadingLayer.setAlpha((int)(value*255f));
				// Also keeps the unscaled fraction on the host.
				p.fadeProgress = value;
				break;
			}

			default:
			{
				AnimationOwnerRef helper = (AnimationOwnerRef)target;
				((View) ((AnimatedViewOwner)helper.owner).animatedView.getParent()).invalidate();
				break;
			}
		}
	}

	// Kind 3: invalidates the parent of the owner's animated view.
	public AnimationUpdater(AnimationOwnerRef t, View view)
	{
		this.kind = 3;
		this.target = t;
	}

	public AnimationUpdater(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}
}
