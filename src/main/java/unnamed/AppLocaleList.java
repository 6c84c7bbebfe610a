/*
 * A value holder around a platform locale list; EMPTY is one shared instance built on the
 * platform's empty list.
 */
package unnamed;

import android.os.LocaleList;

/** The locales asked for the app; EMPTY when none are. */
public final class AppLocaleList {
    public static final AppLocaleList EMPTY = new AppLocaleList(new PlatformLocaleList(LocaleList.getEmptyLocaleList()));

    public final PlatformLocaleList impl;

    public AppLocaleList(PlatformLocaleList impl) {
        this.impl = impl;
    }
}
