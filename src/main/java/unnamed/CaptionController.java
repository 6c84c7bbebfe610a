/*
 * A plain holder of mutable caption state with no behaviour of its own; owners read and write the
 * fields directly.
 */
package unnamed;

import android.animation.Animator;
import android.widget.TextView;

/**
 * Shows a text field's caption: which one is on screen (captionDisplayed), the animation switching
 * it, and the error text view.
 */
public class CaptionController {
    public int captionDisplayed;
    public Animator captionAnimator;
    public TextView errorView;
}
