/*
 * Reads the UI language tag from the private SharedPreferences file named bookee.
 */
package unnamed;

import android.content.Context;

/** The app's own locale storage: the UI language of the "bookee" preferences. */
public final class CompatHelpers {
    /** The stored language tag; empty to follow the system. */
    public static String readStoredLocales(Context context) {
        // A missing ui_lang key also gives the empty string.
        return context.getSharedPreferences("bookee", Context.MODE_PRIVATE).getString("ui_lang", "");
    }
}
