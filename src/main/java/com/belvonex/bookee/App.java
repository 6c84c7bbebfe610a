package com.belvonex.bookee;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import unnamed.CrashLogger;
import unnamed.LocaleSyncTask;
import unnamed.Strings;

public final class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        // Stored before the language and theme calls below. Application context, so the reference
        // outlives any single activity.
        Strings.sAppContext = context;
        // The empty language and theme 0 are the defaults used when nothing has been saved yet.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("bookee", MODE_PRIVATE);

        // Sprache früh für static context
        Strings.setLanguage(prefs.getString("ui_lang", ""));
        // Theme früh anziehen (vor Activity)
        Strings.applyTheme(prefs.getInt("app_theme", 0));
        // Crash-Logger
        final Thread.UncaughtExceptionHandler default_handler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is handed to CrashLogger rather than discarded.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(this, default_handler));
        // The stored language goes to the platform's per-app locales once, off the main thread.
        new Thread(new LocaleSyncTask(context, 1)).start();
    }
}
