/*
 * Robolectric test that restarts the app with a saved interface language and theme. It then checks
 * a newly opened screen, the crash handler the start installs and the platform's per-app locale.
 * The default uncaught-exception handler is captured before the test and restored afterwards,
 * because the app's start replaces it.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppLocalesMetadataHolderService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CompatDelegate;
import unnamed.Strings;
import unnamed.TestBooks;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Captured when the test object is built, before the test installs its own handler, so
     * restoreHandler can put it back.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void startAppliesSavedLanguageAndThemeAndLogsCrashes() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so language fa and theme 2 are stored before onCreate reads
        // them; the assertions below expect theme 2 to give night mode.
        app.getSharedPreferences("bookee", 0).edit().putString("ui_lang", "fa").putInt("app_theme", 2).commit();
        Throwable[] passedOn = new Throwable[1];
        // Installed before onCreate so the crash handler set up during the start can pass
        // exceptions on to it; passedOn records what arrives.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        // Robolectric's own start of the app has handed the empty language over already: undone.
        TestBooks.await(() -> CompatDelegate.frameworkSyncChecked);
        ComponentName holder = new ComponentName(app, AppLocalesMetadataHolderService.class);
        // Puts the locales holder service back to its default state, so the final wait can see the
        // app enable it again.
        app.getPackageManager().setComponentEnabledSetting(holder, 0, 1);
        // The flag is reset so the restart below goes through the language hand-over once more.
        CompatDelegate.frameworkSyncChecked = false;
        // Runs the app's start a second time, now with the stored language and theme.
        app.onCreate();

        // A screen opened after the start shows Persian, right to left, in the dark theme.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity screen = controller.get();
        // The theme is set before the content view, so attributes resolve against the app theme.
        screen.setTheme(R.style.Theme_Bookee);
        LinearLayout root = new LinearLayout(screen);
        screen.setContentView(root);
        // The screen is brought to resumed and visible so its configuration and layout direction
        // are applied.
        controller.start().resume().visible();
        assertEquals("کتابخانه", Strings.get(R.string.nav_library));
        assertTrue(Strings.usesDefaultLanguage());
        // Right-to-left follows from the Persian language.
        assertEquals(View.LAYOUT_DIRECTION_RTL, root.getLayoutDirection());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        TypedValue surface = new TypedValue();
        screen.getTheme().resolveAttribute(R.attr.colorSurface, surface, true);
        // Expected value of the dark theme's surface color.
        assertEquals(0xFF1A1C1E, surface.data);

        RuntimeException crash = new RuntimeException("boom");
        // The installed handler is called directly rather than by throwing, so the test thread
        // survives; it must write crash.txt in the files directory and pass on the same throwable.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.txt").toPath()),
                StandardCharsets.UTF_8);
        // The log begins with the exception's string form: class name, then message.
        assertTrue(log.startsWith("java.lang.RuntimeException: boom"));
        assertSame(crash, passedOn[0]);

        // The language also reaches the platform's per-app locales, then the service marking that is enabled.
        TestBooks.await(() -> app.getPackageManager().getComponentEnabledSetting(holder) == 1);
        // LocaleManager then reports fa as the app's locales.
        assertEquals("fa", app.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
    }
}
