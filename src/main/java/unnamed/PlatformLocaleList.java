/*
 * Holds a final reference to an android.os.LocaleList given at construction.
 */
package unnamed;

import android.os.LocaleList;

/** The platform's list of locales, as AppLocaleList holds it. */
public final class PlatformLocaleList {
    public final LocaleList locales;

    public PlatformLocaleList(LocaleList locales) {
        this.locales = locales;
    }
}
