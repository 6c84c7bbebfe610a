/*
 * Base for view motion helpers: the constructor reads the theme's standard-decelerate easing and
 * three motion durations from the view's context. The defaults are a (0,0,0,1) path interpolator
 * and 300, 150 and 100 ms. controller is left unset here.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.belvonex.bookee.R;

public abstract class MotionHelper
{
	public final View view;
	public final int mediumDuration;
	public final int shortDuration;
	public final int shortestDuration;
	public final TimeInterpolator interpolator;
	public MotionController controller;

	public MotionHelper(View view)
	{
		this.view = view;

		Context ctx = view.getContext();

		this.interpolator = ResourceUtil.resolveInterpolator(ctx, R.attr.motionEasingStandardDecelerateInterpolator,
			new PathInterpolator(0f, 0f, 0f, 1f));

		this.mediumDuration = ResourceUtil.resolveThemeDuration(ctx, R.attr.motionDurationMedium2, 300);
		this.shortDuration = ResourceUtil.resolveThemeDuration(ctx, R.attr.motionDurationShort3, 150);
		this.shortestDuration = ResourceUtil.resolveThemeDuration(ctx, R.attr.motionDurationShort2, 100);
	}
}
