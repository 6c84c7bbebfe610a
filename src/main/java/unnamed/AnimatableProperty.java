/*
 * Adapts an IndeterminateAnimator's progress field to the Property API so that an ObjectAnimator
 * can drive it. The animated object must be an IndeterminateAnimator.
 */
package unnamed;

import android.util.Property;

/**
 * A float property an animator drives, chosen by kind: 6 is an indeterminate animator's
 * progress (0 to 1).
 */
public final class AnimatableProperty extends Property<Object, Float> {
    public final int kind;

    public AnimatableProperty(Class<Float> type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Float get(Object object) {
        return ((IndeterminateAnimator) object).progress;
    }

    @Override
    public void set(Object object, Float value) {
        ((IndeterminateAnimator) object).progress = value;
    }
}
