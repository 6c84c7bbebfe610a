/*
 * Android version checks. isAtLeastTiramisu is true on API 33 and up, and on API 32 preview builds
 * whose codename sorts at or after Tiramisu.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class SdkVersions {
    static {
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.lookup(30);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.lookup(31);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.lookup(33);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.lookup(1000000);
        }
    }

    public static final boolean isAtLeastTiramisu() {
        String lang;
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        }
        // Preview builds report a codename instead of "REL"
        if (Build.VERSION.SDK_INT >= 32 && !"REL".equals(lang = Build.VERSION.CODENAME)) {
            Locale locale = Locale.ROOT;
            String string = lang.toUpperCase(locale);
            lang = "Tiramisu".toUpperCase(locale);
            // The names are compared alphabetically in upper case under Locale.ROOT. A codename
            // "Tiramisu" gives 0, so true, while "S" sorts before it, so false.
            return string.compareTo(lang) >= 0;
        }
        return false;
    }
}
