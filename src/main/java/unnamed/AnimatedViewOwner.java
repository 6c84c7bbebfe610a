/*
 * Holder for the view an animation moves; the field is set from outside.
 */
package unnamed;

import android.view.View;

/**
 * Owns the view an animation moves.
 */
public class AnimatedViewOwner {
    public View animatedView;
}
