/*
 * Robolectric tests for the engine section of settings, reached through the drawer, with packs
 * served from target/packs by a local PackServer. Each test starts a fresh server and clears the
 * EnginePackManager singleton and the recorded dialogs, so no state leaks between tests. settle
 * waits for the manager's work and then drains the main looper, so the UI checks see the results
 * of status lookups and downloads. The tests cover the status with and without a catalogue,
 * download progress, cancel, failure, install, and delete with confirmation.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestBooks.click;
import static unnamed.TestBooks.texts;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import bookserver.PackServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlertDialogBuilder;
import unnamed.EnginePackManager;
import unnamed.ResourceUtil;
import unnamed.Strings;
import unnamed.TestBooks;

/** Settings' engine section, opened from the drawer and served by the packs stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineSettingsTest {
    static final File PACKS = new File("target/packs");
    /**
     * The first engine id; every check concerns this one pack.
     */
    static final String ID = EnginePackManager.engineIds[0];
    PackServer server;
    Context ctx;

    @Before
    public void setUp() throws Exception {
        server = PackServer.start(PACKS);
        // Cleared so the next get builds a new manager for this test.
        EnginePackManager.instance = null;
        // Otherwise dialogs recorded by earlier tests would still be found.
        AlertDialogBuilder.shown.clear();
        ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("bookee", Context.MODE_PRIVATE).edit().putString("api", "http://127.0.0.1:9").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    MainActivity openSettings() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Opens the drawer through the toolbar's navigation button, as a user would.
        a.toolbar.mNavButtonView.performClick();
        click(a.drawer.findDrawer(Gravity.START), Strings.get(R.string.nav_settings));
        settle();
        return a;
    }

    /** Waits for the packs' thread, then lets its posted refreshes run. */
    static void settle() throws Exception {
        // Blocks until an empty task, queued behind earlier work on the packs' thread, has run.
        EnginePackManager.get(RuntimeEnvironment.getApplication()).executor.submit(() -> { }).get();
        // Runs everything posted to the main looper, including refreshes that the pack work
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(MainActivity a) {
        return a.getWindow().getDecorView();
    }

    static String installed() {
        EnginePackManager packs = EnginePackManager.get(RuntimeEnvironment.getApplication());
        // Builds the expected installed label from the size of the pack directory on disk,
        // formatted the way the app formats sizes.
        return Strings.format(R.string.eng_installed, ResourceUtil.formatSize(EnginePackManager.sizeOf(packs.packDir(ID))));
    }

    @Test
    public void statusShowsTheCatalogueSizeAndWithoutOneAQuestionMarkAndNoDownload() throws Exception {
        // With the server down the size is unknown: the status shows a question mark and Download
        // is disabled.
        server.stop();
        MainActivity a = openSettings();
        assertTrue(texts(root(a)).contains(Strings.format(R.string.eng_not_installed, "?")));
        assertFalse(TestBooks.findText(root(a), Strings.get(R.string.download)).isEnabled());
        server = PackServer.start(PACKS);
        // A new server and a cleared manager, so the catalogue is fetched again rather than
        // reused.
        EnginePackManager.instance = null;
        a = openSettings();
        // The expected size is the length of the zip in the served data folder.
        String size = ResourceUtil.formatSize(new File(PACKS, "data/" + ID + ".zip").length());
        assertTrue(texts(root(a)).contains(Strings.format(R.string.eng_not_installed, size)));
        assertTrue(TestBooks.findText(root(a), Strings.get(R.string.download)).isEnabled());
    }

    @Test
    public void downloadShowsProgressThenInstallsAndCancelOrFailureLeavesNothing() throws Exception {
        MainActivity a = openSettings();
        EnginePackManager packs = EnginePackManager.get(ctx);
        // The server pause keeps the download running long enough for the progress bar and Cancel
        // to appear.
        server.pauseMillis = 100;
        click(root(a), Strings.get(R.string.download));
        TestBooks.await(() -> TestBooks.views(a.engineList).stream().anyMatch(v -> v instanceof ProgressBar));
        // The downloading label is matched with an empty argument.
        assertTrue(texts(root(a)).contains(Strings.format(R.string.downloading, "")));
        click(root(a), Strings.get(R.string.cancel));
        settle();
        assertFalse(packs.isInstalled(ID));
        // No ID.new directory remains after a cancel, so partial data is never left beside the
        // packs.
        assertFalse(new File(packs.packsDir, ID + ".new").exists());
        assertTrue(texts(root(a)).contains(Strings.get(R.string.download)));

        // With the server stopped, the next download fails.
        server.stop();
        click(root(a), Strings.get(R.string.download));
        settle();
        // The screen texts are passed as the message, so a failing check shows what was displayed.
        assertTrue(texts(root(a)), texts(root(a)).contains(Strings.format(R.string.failed_x, "")));
        assertFalse(packs.isInstalled(ID));

        server = PackServer.start(PACKS);
        click(root(a), Strings.get(R.string.download));
        settle();
        assertTrue(packs.isInstalled(ID));
        assertTrue(texts(root(a)).contains(installed()));
        // After a successful install the download directory is left empty.
        assertEquals(0, packs.downloadDir.list().length);
    }

    @Test
    public void deleteAsksThenRemovesThePack() throws Exception {
        MainActivity a = openSettings();
        click(root(a), Strings.get(R.string.download));
        settle();
        assertTrue(texts(root(a)).contains(installed()));
        // The first Delete only opens the confirmation; the pack is still installed.
        click(root(a), Strings.get(R.string.delete));
        // top gives the topmost window's view, where the question is shown.
        assertTrue(texts(TestBooks.top(root(a))).contains(Strings.get(R.string.eng_delete_q)));
        // The second Delete, on the dialog, removes the pack.
        click(root(a), Strings.get(R.string.delete));
        assertFalse(EnginePackManager.get(ctx).isInstalled(ID));
        // The status goes back to not installed, matched with an empty size argument.
        assertTrue(texts(root(a)).contains(Strings.format(R.string.eng_not_installed, "")));
    }
}
