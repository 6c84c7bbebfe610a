package unnamed;

import android.view.MotionEvent;
import android.widget.TextView;

/** Told of a single tap on a text view (see ViewUtils.setTapHandler). */
public interface TapHandler {
    /** The user tapped the view at the event's position; true when the tap was used. */
    boolean onTap(TextView view, MotionEvent event);
}
