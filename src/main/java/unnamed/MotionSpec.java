/*
 * Builds a description of an animation for each property from a list of ObjectAnimators. It stores
 * each animator's PropertyValuesHolder array and a MotionTiming (delay, duration, interpolator,
 * repeat count and mode) in two maps keyed by property name. Equality and hashing look only at
 * timings, so two specs with equal timings but different values compare equal.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

// Timing and property values per animated property, built from ObjectAnimators.
public final class MotionSpec
{
	// Timing per property name
	public final CompactMap timings = new CompactMap();

	// PropertyValuesHolder[] per property name
	public final CompactMap propertyValues = new CompactMap();

	/**
	 * An empty list gives an empty spec. Any animator that is not an ObjectAnimator stops the
	 * build with IllegalArgumentException, so no spec is returned.
	 */
	public static MotionSpec fromAnimators(ArrayList animators)
	{
		int n = animators.size();
		MotionSpec spec = new MotionSpec();
		for (int i = 0; i < n; ++i)
		{
			Animator animator = (Animator) animators.get(i);
			if (!(animator instanceof ObjectAnimator))
				throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);

			ObjectAnimator objAnimator = (ObjectAnimator)animator;
			String name = objAnimator.getPropertyName();
			PropertyValuesHolder[] values = objAnimator.getValues();
			spec.propertyValues.put(name, values);

			// Extract timing data
			String propName        = objAnimator.getPropertyName();
			long   timingDelay     = objAnimator.getStartDelay();
			long   timingDuration  = objAnimator.getDuration();

			// Map the platform interpolators onto the shared ones
			TimeInterpolator ti    = objAnimator.getInterpolator();
			// A null interpolator is handled like AccelerateDecelerate and becomes easeOut;
			// interpolator types not listed here are kept as they are.
			if (ti instanceof AccelerateDecelerateInterpolator ||
				ti == null)
			{
				ti = InterpolationUtils.easeOut;
			}
			else if (ti instanceof AccelerateInterpolator)
			{
				ti = InterpolationUtils.easeIn;
			}
			else if (ti instanceof DecelerateInterpolator)
			{
				ti = InterpolationUtils.easeInOut;
			}

			MotionTiming timingsEntry = new MotionTiming();
			// These starting values are replaced below by the animator's own repeat count and
			// mode.
			timingsEntry.repeatCount = 0;
			timingsEntry.repeatMode = ObjectAnimator.RESTART;

			timingsEntry.delay = timingDelay;
			timingsEntry.duration = timingDuration;
			timingsEntry.interpolator = ti;

			timingsEntry.repeatCount = objAnimator.getRepeatCount();
			timingsEntry.repeatMode = objAnimator.getRepeatMode();


			spec.timings.put(propName, timingsEntry);
		}
		return spec;
	}

	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}

		if (!(other instanceof MotionSpec))
		{
			return false;
		}

		MotionSpec otherSpec = (MotionSpec)other;

		// propertyValues is left out of the comparison, which keeps equals consistent with
		// hashCode.
		return this.timings.equals(otherSpec.timings);
	}

	public final int hashCode()
	{
		return this.timings.hashCode();
	}

	public final String toString()
	{
		String className = MotionSpec.class.getName();
		// The identity hash, in hex, tells instances apart in the printed output.
		String identityName = Integer.toHexString(System.identityHashCode(this));

		return "\n"+className + '{' + identityName + " timings: " +
			this.timings + "}\n";
	}
}
