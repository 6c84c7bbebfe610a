/*
 * A MenuInflater bound to the given context, adding no behaviour beyond the platform class.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;

/** Inflates menus in the given context. */
public final class MenuInflaterWrapper extends MenuInflater {
    public MenuInflaterWrapper(Context context) {
        super(context);
    }
}
