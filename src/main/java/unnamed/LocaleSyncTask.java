/*
 * Runnable that does one of two locale jobs, chosen by kind. Kind 0, on Android 13 and later,
 * copies the locales from CompatHelpers.readStoredLocales into the platform locale service when
 * the app has none set there, then enables the metadata holder component. On every version it then
 * sets CompatDelegate.frameworkSyncChecked. Any other kind hands the context to
 * CompatDelegate.syncStoredLocales.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

public final class LocaleSyncTask implements Runnable {
    public final int kind;
    public final Context context;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Hands the locales stored by the app to the framework once, then enables the metadata service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ComponentName comp = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // The enabled state of this component works as a done marker: once it is
                    // enabled, later runs skip the copy and only set the flag.
                    if (context.getPackageManager().getComponentEnabledSetting(comp) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        AppLocaleList requestedAppLocales;
                        // The current app locales come from the platform LocaleManager when
                        // isAtLeastTiramisu holds, else from CompatDelegate.requestedLocales; a
                        // null manager or a null value counts as EMPTY.
                        if (SdkVersions.isAtLeastTiramisu()) {
                            Object localeManager = CompatDelegate.getLocaleManager();
                            if (localeManager != null) {
                                LocaleList list = LocaleManagerCalls.getApplicationLocales(localeManager);
                                requestedAppLocales = new AppLocaleList(new PlatformLocaleList(list));
                            } else {
                                requestedAppLocales = AppLocaleList.EMPTY;
                            }
                        } else {
                            requestedAppLocales = CompatDelegate.requestedLocales;
                            if (requestedAppLocales == null) {
                                requestedAppLocales = AppLocaleList.EMPTY;
                            }
                        }
                        // Only an empty list is overwritten, so locales already set through the
                        // platform are kept.
                        if (requestedAppLocales.impl.locales.isEmpty()) {
                            String storedLocales = CompatHelpers.readStoredLocales(context);
                            Object systemService = context.getSystemService("locale");
                            // With no locale service the write is skipped, but the component is
                            // still enabled below.
                            if (systemService != null) {
                                LocaleManagerCalls.setApplicationLocales(systemService, LocaleList.forLanguageTags(storedLocales));
                            }
                        }
                        // DONT_KILL_APP keeps the process alive while the component state changes.
                        context.getPackageManager().setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                CompatDelegate.frameworkSyncChecked = true;
                break;
            }

            default: {
                CompatDelegate.syncStoredLocales(this.context);
            }
        }
    }

    public LocaleSyncTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
}
