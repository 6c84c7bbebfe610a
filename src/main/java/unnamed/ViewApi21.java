/*
 * Static wrapper that reads a view's Z, which is its elevation plus translationZ.
 */
package unnamed;

import android.view.View;

/** View properties from API 21 on. */
public final class ViewApi21 {
    public static float getZ(View view) {
        return view.getZ();
    }
}
