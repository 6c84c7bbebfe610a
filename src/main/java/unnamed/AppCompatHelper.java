package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Drawables and colour lists from the app's resources, resolved in the context's theme; also the
 * base of a launcher for an activity result (ActivityLauncher).
 */
public abstract class AppCompatHelper {

    /** Starts the activity for a result, with the launcher's contract and this input. */
    public abstract void launch(Object input);

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static ColorStateList getTintList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
