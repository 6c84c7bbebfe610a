/*
 * Starts MainActivity as a launcher would and prints every visible text on its screen. The book
 * server is started on a local data folder and its URL stored as the "api" preference before the
 * activity is built, so the activity has that address when it is created; collect then walks the
 * view tree depth first.
 */
package com.belvonex.bookee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookserver.BookServer;
import devicekeystore.DeviceKeyStore;

import java.io.File;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (the README's start command; not part of the test run): does the host's part
 * (the stand-in book server as the Settings server address, the device's AndroidKeyStore), starts
 * MainActivity as the launcher does and prints the text on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // The DeviceKeyStore provider is registered before any activity code runs, so key lookups
        // through the JCA find it.
        Security.addProvider(new DeviceKeyStore());
        BookServer server = BookServer.start(new File("stubs/server/data"));
        RuntimeEnvironment.getApplication().getSharedPreferences("bookee", Context.MODE_PRIVATE)
                .edit().putString("api", server.url()).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        collect(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
        // The server is stopped only when every step before it completes without throwing.
        server.stop();
    }

    static void collect(View view, StringBuilder out) {
        // A hidden view is skipped with its whole subtree; isShown is also false for a view with a
        // hidden ancestor.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // The loop condition re-checks instanceof on every pass, so a plain View ends the loop at
        // once and only ViewGroups recurse into their children in index order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
