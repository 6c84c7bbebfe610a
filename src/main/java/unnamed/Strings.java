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
    public static WeakReference<Context> sCachedField;

    /** Persian is the app's default language. */
    public static boolean usesDefaultLanguage() {
        return "fa".equals(resources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static void setLanguage(String lang) {
        Locale locale = lang == null || lang.isEmpty()
                ? Resources.getSystem().getConfiguration().getLocales().get(0) : new Locale(lang);
        Locale.setDefault(locale);
        Resources res = sAppContext.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        sCachedField = new WeakReference<>(sAppContext.createConfigurationContext(config));
    }

    static Resources resources() {
        Context c = sCachedField == null ? null : sCachedField.get();
        return (c != null ? c : sAppContext).getResources();
    }

    public static String get(int id) {
        return resources().getString(id);
    }

    public static String format(int id, Object... args) {
        return resources().getString(id, args);
    }
}
