/*
 * Static state and helpers for moving the app's locales between its own storage and the platform.
 */
package unnamed;

import android.content.Context;

/** The app's locales between its storage and the platform (see LocaleSyncTask). */
public final class CompatDelegate {
    /** The locales asked for below API 33, where the platform keeps none; none here. */
    public static AppLocaleList requestedLocales;
    /** Whether LocaleSyncTask has checked the platform's locales. */
    public static volatile boolean frameworkSyncChecked;

    /** The application's LocaleManager, or null where the platform has none. */
    public static Object getLocaleManager() {
        // Looks the service up by its string name; before an app context exists, it returns null.
        return Strings.sAppContext == null ? null : Strings.sAppContext.getSystemService("locale");
    }

    /** Hands the stored locales to the platform (LocaleSyncTask kind 0), unless that was checked already. */
    public static synchronized void syncStoredLocales(Context context) {
        // The method is synchronized, so two callers never run the check at the same time, and the
        // volatile flag makes a set value visible to every thread.
        if (!frameworkSyncChecked) new LocaleSyncTask(context, 0).run();
    }
}
