/*
 * Checks the market item page against a local BookServer that serves files from stubs/server/data.
 * It covers a paid item with its seller link and code entry, an installed item offering open and
 * update, code checks before and after any request, and a refused free download. setUp starts the
 * server, points the app's api preference at it, resets the test books and saves market.json into
 * the market cache, so each page finds its item in that saved catalogue. tearDown stops the server
 * after every test.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import bookserver.BookServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlertDialogBuilder;
import unnamed.BookLibrary;
import unnamed.MarketCache;
import unnamed.TestBooks;

/** The item page against the stand-in book server, its catalogue saved as the Market tab saves it. */
@RunWith(RobolectricTestRunner.class)
public class MarketItemActivityTest {
    private BookServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BookServer.start(new File("stubs/server/data"));
        app.getSharedPreferences("bookee", Context.MODE_PRIVATE).edit().putString("api", server.url()).commit();
        TestBooks.reset();
        MarketCache cache = MarketCache.getInstance(app);
        // The catalogue is fetched from the server and written atomically into the cache folder
        // before any activity starts, so the page has a catalogue to look the item up in.
        MarketCache.writeFileAtomically(new File(cache.cacheDir, "market.json"), cache.fetchMarketFile("market.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View open(String id) throws Exception {
        // The item id travels in the id extra, and the root is returned only once the loading text
        // is gone.
        MarketItemActivity activity = Robolectric.buildActivity(MarketItemActivity.class,
                new Intent(app, MarketItemActivity.class).putExtra("id", id)).setup().get();
        View root = activity.getWindow().getDecorView();
        TestBooks.await(() -> !TestBooks.texts(root).contains(app.getString(R.string.m_loading)));
        return root;
    }

    @Test
    public void itemForSaleShowsItsPageAndTheSellersLink() throws Exception {
        View root = open("sample-grammar");
        String shown = TestBooks.texts(root);
        assertTrue(shown, shown.contains("English Grammar Basics"));
        assertTrue(shown, shown.contains("Ten short lessons of English grammar"));
        assertTrue(shown, shown.contains("I have a code"));
        assertFalse(shown, shown.contains("Download"));
        TestBooks.click(root, "Buy via @example_contact");
        // The buy button starts a link intent through the application, where the shadow
        // application records it.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://t.me/example_contact", link.getDataString());
    }

    @Test
    public void installedItemOffersOpenAndTheNewerVersion() throws Exception {
        // Installing version 0 of the same id makes the market's copy the newer one, so the page
        // offers Update and Open and hides the code entry.
        TestBooks.install(app, false, "book.json", "{\"id\":\"sample-grammar\",\"title\":\"Grammar\",\"version\":0}");
        View root = open("sample-grammar");
        String shown = TestBooks.texts(root);
        assertTrue(shown, shown.contains("Update"));
        assertTrue(shown, shown.contains("Open"));
        assertFalse(shown, shown.contains("I have a code"));
    }

    @Test
    public void shortCodeIsRefusedAtOnceAndALongOneByTheServer() throws Exception {
        View root = open("sample-grammar");
        TestBooks.click(root, "I have a code");
        // The code field sits in the dialog in the top window.
        EditText input = (EditText) TestBooks.views(TestBooks.top(root)).stream().filter(v -> v instanceof EditText).findFirst().get();
        // ABC123 is rejected before any request: the same dialog stays, still the only one shown,
        // with the too-short message. ABCD-1234-EFGH passes that check and goes to the server, and
        // the server's REFUSAL text then appears in the dialog.
        input.setText("ABC123");
        TestBooks.click(root, "Get book");
        assertEquals(1, AlertDialogBuilder.shown.size());
        assertTrue(TestBooks.texts(TestBooks.top(root)).contains("The code is too short"));
        input.setText("ABCD-1234-EFGH");
        TestBooks.click(root, "Get book");
        TestBooks.await(() -> TestBooks.texts(TestBooks.top(root)).contains(BookServer.REFUSAL));
        assertTrue(TestBooks.texts(TestBooks.top(root)).contains(BookServer.REFUSAL));
    }

    @Test
    public void freeDownloadIsRefusedAndNothingInstalled() throws Exception {
        // The free item offers Download. The server refuses it, and afterwards the library has no
        // book with that id.
        View root = open("sample-words");
        TestBooks.click(root, "Download");
        TestBooks.await(() -> TestBooks.texts(TestBooks.top(root)).contains(BookServer.REFUSAL));
        assertTrue(TestBooks.texts(TestBooks.top(root)).contains(BookServer.REFUSAL));
        assertNull(BookLibrary.getInstance(app).findBook("sample-words"));
    }
}
