/*
 * Casts an untyped object to the platform LocaleManager to read or replace the app's locales; any
 * other object throws ClassCastException.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

/** The platform's per-app locales (API 33+), on a LocaleManager passed as an Object. */
public final class LocaleManagerCalls {
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
