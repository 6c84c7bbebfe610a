package unnamed;

import android.graphics.drawable.VectorDrawable;

/** A vector drawable the app inflates itself; the platform's VectorDrawable does the drawing. */
public class VectorDrawableCompatImpl extends VectorDrawable {
}
