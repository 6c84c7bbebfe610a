package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/** Drawables and colour lists from the app's resources, resolved in the context's theme. */
public final class AppCompatHelper {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static ColorStateList getTintList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
