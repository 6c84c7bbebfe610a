/*
 * Resolves the app's strings through a context built for a chosen locale and night mode.
 * setLanguage and applyTheme each copy the app context's configuration, change one part of it and
 * pass it to update. update writes the configuration into the app resources and keeps a weakly
 * held configuration context. get and format read from that context, or from sAppContext when it
 * was collected or never made. sAppContext must be set before any call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.Locale;

/** The app's strings in its UI language (the {@code ui_lang} preference: "" follows the system). */
public final class Strings {

    public static Context sAppContext;
    /** The context whose resources carry the chosen language. */
    public static WeakReference<Context> sLocalizedContext;

    /** Persian is the app's default language. */
    public static boolean usesDefaultLanguage() {
        // Reads the first locale of the current resources, so the answer follows the last
        // setLanguage.
        return "fa".equals(resources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static void setLanguage(String lang) {
        Locale locale = lang == null || lang.isEmpty()
                ? Resources.getSystem().getConfiguration().getLocales().get(0) : new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(sAppContext.getResources().getConfiguration());
        config.setLocale(locale);
        // Layout direction follows the locale, so a right-to-left language mirrors the layout.
        config.setLayoutDirection(locale);
        update(config);
    }

    /** The app theme (the {@code app_theme} preference): 0 follows the system, 1 light, 2 dark. */
    public static void applyTheme(int mode) {
        int night = mode == 1 ? Configuration.UI_MODE_NIGHT_NO : mode == 2 ? Configuration.UI_MODE_NIGHT_YES
                : Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Configuration config = new Configuration(sAppContext.getResources().getConfiguration());
        // Clears the old night bits before OR-ing in the new ones, so the rest of uiMode is kept.
        config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK | night;
        update(config);
    }

    static void update(Configuration config) {
        Resources res = sAppContext.getResources();
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Held weakly, so resources() must cope with it being gone; the app resources were updated
        // as well, so the fallback still matches.
        sLocalizedContext = new WeakReference<>(sAppContext.createConfigurationContext(config));
    }

    static Resources resources() {
        Context c = sLocalizedContext == null ? null : sLocalizedContext.get();
        return (c != null ? c : sAppContext).getResources();
    }

    public static String get(int id) {
        return resources().getString(id);
    }

    public static String format(int id, Object... args) {
        return resources().getString(id, args);
    }
}
