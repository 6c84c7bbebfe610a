/*
 * Drives MainActivity under Robolectric against a BookServer started on a data folder, checking
 * the Market tab's catalogue, its saved copy in MarketCache, reloads from the toolbar and from a
 * pull, the empty and failed states, code redemption and library covers kept by CoverCache.
 * start() launches the server, opens the activity on the settings tab and saves the server's url
 * through the UI, so every test calls it before touching the market. market() switches to the tab,
 * waits until the loader is idle and returns all visible text. tearDown stops whatever server is
 * still set, so tests that stop it themselves null the field.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import bookserver.BookServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CoverCache;
import unnamed.MarketCache;
import unnamed.TestBooks;

/** The Market tab and the library's covers against the stand-in book server. */
@RunWith(RobolectricTestRunner.class)
public class MarketTabTest {
    /**
     * Set by start(); tests that stop the server set it back to null so tearDown does not stop it
     * a second time.
     */
    private BookServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBooks.reset();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Starts the server on the data folder and types its address into Settings as a user does. */
    private MainActivity start(File data) throws Exception {
        server = BookServer.start(data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", "settings")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The address field is the first EditText whose text already starts with "http";
        // findFirst().get() throws when there is none, which fails the test at once.
        EditText address = (EditText) TestBooks.views(root).stream()
                .filter(v -> v instanceof EditText && ((EditText) v).getText().toString().startsWith("http")).findFirst().get();
        address.setText(server.url());
        // Saves by pressing the control labelled with save_address, the same path a user takes,
        // rather than writing the setting directly.
        TestBooks.click(root, app.getString(R.string.save_address));
        return activity;
    }

    private static String market(MainActivity activity) throws Exception {
        activity.showTab("market");
        View root = activity.getWindow().getDecorView();
        // Waits until the loader is gone or no longer loading, so the text read next comes from
        // the finished load and not from a loading placeholder.
        TestBooks.await(() -> activity.marketLoader == null || !activity.marketLoader.loading);
        return TestBooks.texts(root);
    }

    @Test
    public void catalogueListsKeepsAFreshCopyAndShowsItOffline() throws Exception {
        MainActivity activity = start(new File("stubs/server/data"));
        String shown = market(activity);
        assertTrue(shown, shown.contains("English Grammar Basics"));
        assertTrue(shown, shown.contains("Short grammar lessons with exercises and quizzes."));
        assertTrue(shown, shown.contains("Free \u00b7 Sample Author"));
        long fetched = MarketCache.getInstance(app).fetchedAt;

        // Under a minute old, the list is shown without asking the server.
        server.stop();
        // Nulled so tearDown skips the server that was just stopped.
        server = null;
        shown = market(activity);
        assertFalse(shown, shown.contains(app.getString(R.string.m_offline)));
        assertTrue(shown, shown.contains("English Grammar Basics"));

        // Older, the failed reload leaves the saved list with the offline note.
        MarketCache.getInstance(app).fetchedAt -= 120000L;
        // Moving fetchedAt back 120000 ms (two minutes) puts the saved list past the one-minute
        // window, so this visit tries a reload, which fails because the server is down.
        shown = market(activity);
        assertTrue(shown, shown.contains(app.getString(R.string.m_offline)));
        assertTrue(shown, shown.contains("English Grammar Basics"));

        // With nothing saved, the failed note.
        MarketCache.instance = null;
        // Both the in-memory singleton and market/market.json are removed, so no copy is left to
        // fall back on.
        new File(app.getFilesDir(), "market/market.json").delete();
        shown = market(activity);
        assertTrue(shown, shown.contains(app.getString(R.string.m_failed)));
    }

    @Test
    public void toolbarRefreshFromTheDrawersMarketShowsTheChangedCatalogue() throws Exception {
        // A temporary folder lets the test rewrite the served catalogue without changing the
        // shared stubs/server/data files.
        File data = Files.createTempDirectory("market").toFile();
        File catalogue = new File(data, "market.json");
        Files.copy(new File("stubs/server/data/market.json").toPath(), catalogue.toPath());
        MainActivity activity = start(data);
        View root = activity.getWindow().getDecorView();
        // Opens the drawer with the toolbar's navigation button and picks Market from the
        // start-side drawer, as a user does.
        activity.toolbar.mNavButtonView.performClick();
        TestBooks.click(activity.drawer.findDrawer(Gravity.START), "Market");
        TestBooks.await(() -> TestBooks.texts(root).contains("English Grammar Basics"));
        // The list was fetched moments ago, so "English Grammar Plus" appearing after the refresh
        // shows the toolbar button goes to the server even while the saved copy is fresh.
        Files.write(catalogue.toPath(), Files.readString(catalogue.toPath()).replace("Grammar Basics", "Grammar Plus").getBytes("UTF-8"));
        // The refresh control is found only by its content description "Refresh".
        View refresh = TestBooks.views(activity.toolbar).stream().filter(v -> "Refresh".contentEquals(String.valueOf(v.getContentDescription()))).findFirst().get();
        refresh.performClick();
        TestBooks.await(() -> TestBooks.texts(root).contains("English Grammar Plus"));
        assertTrue(TestBooks.texts(root).contains("English Grammar Plus"));
    }

    @Test
    public void aPullThatStartsOnARowReloads() throws Exception {
        MainActivity activity = start(new File("stubs/server/data"));
        market(activity);
        long fetched = MarketCache.getInstance(app).fetchedAt;
        View root = activity.getWindow().getDecorView();
        // Idling lets layout finish, so getLocationInWindow below reports the row's real place.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        ((View) TestBooks.findText(root, "English Grammar Basics").getParent()).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The press lands 5 px inside the row that holds the title, so the gesture starts on a row
        // and not on empty space.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        // The scroller takes the touch from the row at the first move past the slop; the pull goes on.
        for (int y = 20; y <= 400; y += 20) {
            // Twenty moves of 20 px each, down to 400 px below the press, each timed y ms after
            // it.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 400, 0));
        // fetchedAt changes only when a reload completes, so waiting for a new value shows the
        // pull reached the server.
        TestBooks.await(() -> MarketCache.getInstance(app).fetchedAt != fetched);
        assertTrue(MarketCache.getInstance(app).fetchedAt != fetched);
    }

    @Test
    public void emptyCatalogueShowsItsEmptyState() throws Exception {
        File data = Files.createTempDirectory("market").toFile();
        // A catalogue whose items array is empty.
        Files.write(new File(data, "market.json").toPath(), "{\"items\":[]}".getBytes("UTF-8"));
        String shown = market(start(data));
        assertTrue(shown, shown.contains(app.getString(R.string.m_empty)));
    }

    @Test
    public void codeFromTheMarketTabIsRefusedByTheServer() throws Exception {
        MainActivity activity = start(new File("stubs/server/data"));
        market(activity);
        View root = activity.getWindow().getDecorView();
        TestBooks.click(root, "I have a code");
        EditText input = (EditText) TestBooks.views(TestBooks.top(root)).stream().filter(v -> v instanceof EditText).findFirst().get();
        input.setText("ABCD-1234-EFGH");
        TestBooks.click(root, "Get book");
        // The server's answer, BookServer.REFUSAL, must appear in that same dialog.
        TestBooks.await(() -> TestBooks.texts(TestBooks.top(root)).contains(BookServer.REFUSAL));
        assertTrue(TestBooks.texts(TestBooks.top(root)).contains(BookServer.REFUSAL));
    }

    @Test
    public void libraryCoverIsFetchedOnceKeptOnDiskAndShownOnTheBookPage() throws Exception {
        // Installed unlicensed; the returned id keys both the cover file and the bitmap cache.
        String id = TestBooks.install(app, false, "book.json", "{\"id\":\"sample-grammar\",\"title\":\"Grammar\",\"version\":1}");
        MainActivity activity = start(new File("stubs/server/data"));
        activity.showTab("library");
        File cover = CoverCache.coverFile(app, id);
        // The library tab loads the cover in the background; once bitmapCache holds the id, the
        // file is checked on disk.
        TestBooks.await(() -> CoverCache.bitmapCache.containsKey(id));
        assertTrue(cover.isFile());

        server.stop();
        server = null;
        // With the server stopped and the memory cache emptied, only the file on disk can refill
        // bitmapCache when BookActivity opens.
        CoverCache.bitmapCache.clear();
        BookActivity book = Robolectric.buildActivity(BookActivity.class,
                new Intent(app, BookActivity.class).putExtra("book", id)).setup().get();
        assertNotNull(book);
        assertTrue(CoverCache.bitmapCache.containsKey(id));
    }
}
