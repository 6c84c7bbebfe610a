/*
 * Exercises the main screen: the library, market and settings tabs, the drawer and back handling,
 * search, importing .bke files, book details, the book page, and the debug tools. setUp points the
 * server address at a local address and resets the test books before every test. start builds
 * MainActivity from an intent, which may name a tab or ask for an import, and then idles the main
 * looper so posted work is done. Books are written directly with TestBooks.install, or packed into
 * real .bke files by packed for the import tests to feed back through activity results.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestBooks.click;
import static unnamed.TestBooks.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import bookserver.BookPacker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DrawerController;
import unnamed.LearnerDatabase;
import unnamed.Strings;
import unnamed.TestBooks;
import unnamed.ValueSlider;

/** The main screen's jobs, each started as the program starts it and driven by clicks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Paths inside a book, used both as entry names for TestBooks.install and as file paths in
     * packed.
     */
    static final String BOOK = "book.json";
    static final String UNIT = "units/u1.json";
    Context ctx;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The same preferences file the app reads. The tests write the server address and the
        // debug flag here, and read back what the settings tab stores.
        prefs = ctx.getSharedPreferences("bookee", Context.MODE_PRIVATE);
        // No market fetch leaves this machine.
        prefs.edit().putString("api", "http://127.0.0.1:9").commit();
        TestBooks.reset();
    }

    /**
     * extra is pasted just before the closing brace, so it must begin with a comma. The search
     * test passes a second, empty meta there, so that Words no longer matches a search for tense.
     */
    static String book(String id, String title, String extra) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"author\":\"A. Writer\",\"kind\":\"book\","
                + "\"categories\":[\"English\",\"B1\"],\"summary\":\"Verbs\",\"tags\":[\"grammar\"],"
                + "\"meta\":{\"frequent_words\":[\"tense\"]},\"units\":[{\"id\":\"u1\",\"title\":\"Tenses\"}]" + extra + "}";
    }

    static final String UNIT_JSON = "{\"title\":\"Tenses\",\"sections\":[]}";

    /**
     * Idling after setup runs whatever the screen posted while starting, so the first assertions
     * see the loaded tab.
     */
    MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Toolbar actions are found by a content description equal to the action's title. The 300 ms
     * idle lets delayed work after the click finish, such as showing or hiding the search bar. An
     * AssertionError reports a missing action.
     */
    void toolbarAction(MainActivity a, int title) {
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : TestBooks.views(a.toolbar)) {
            if (Strings.get(title).contentEquals(String.valueOf(v.getContentDescription()))) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
                return;
            }
        }
        throw new AssertionError("no toolbar action " + Strings.get(title));
    }

    void openDrawerItem(MainActivity a, int item) {
        // Opens the drawer with the navigation button, then looks for the label only inside the
        // start-side drawer, so a same-named text elsewhere on the screen is not clicked.
        a.toolbar.mNavButtonView.performClick();
        click(a.drawer.findDrawer(Gravity.START), Strings.get(item));
    }

    File packed(String id, String title) throws Exception {
        // Each call makes a new temp folder, so one test can pack two books without a clash. The
        // output is a sibling file, the folder path with .bke added, packed with a fixed 32-byte
        // key.
        File dir = Files.createTempDirectory(ctx.getCacheDir().toPath(), "src").toFile();
        new File(dir, "units").mkdirs();
        Files.write(new File(dir, BOOK).toPath(), book(id, title, "").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, UNIT).toPath(), UNIT_JSON.getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);
        File out = new File(dir.getPath() + ".bke");
        BookPacker.pack(dir, key, 4096, true, out);
        return out;
    }

    @Test
    public void startsOnTheEmptyLibraryWhoseButtonOpensTheMarket() {
        // A plain intent opens the library. With no books it shows the empty title, whose button
        // switches currentTab to market, where the import button lives.
        MainActivity a = start(new Intent());
        assertTrue(texts(root(a)).contains(Strings.get(R.string.empty_books_title)));
        click(root(a), Strings.get(R.string.go_market));
        assertEquals("market", a.currentTab);
        assertTrue(texts(root(a)).contains(Strings.get(R.string.import_bke)));
    }

    @Test
    public void drawerItemsOpenTabsAndInfoAndBackClosesInOrder() {
        MainActivity a = start(new Intent());
        // Choosing a tab from the drawer also closes the drawer.
        openDrawerItem(a, R.string.nav_settings);
        assertEquals("settings", a.currentTab);
        assertFalse(DrawerController.isDrawerOpen(a.drawer.findDrawer(Gravity.START)));
        // About is not a tab: it starts InfoActivity with page set to about, and the current tab
        // stays settings.
        openDrawerItem(a, R.string.nav_about);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("about", info.getStringExtra("page"));
        // Back closes an open drawer first and keeps the tab. From another tab, back returns to
        // library. With the search bar open, back hides the bar, which needs the same idle as the
        // toolbar action.
        a.toolbar.mNavButtonView.performClick();
        a.onBackPressed();
        assertFalse(DrawerController.isDrawerOpen(a.drawer.findDrawer(Gravity.START)));
        assertEquals("settings", a.currentTab);
        openDrawerItem(a, R.string.nav_tests);
        a.onBackPressed();
        assertEquals("library", a.currentTab);
        toolbarAction(a, R.string.search);
        assertEquals(View.VISIBLE, a.searchBar.getVisibility());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.searchBar.getVisibility());
        assertEquals("library", a.currentTab);
    }

    @Test
    public void libraryListsBooksWithKeyLabelLetterAndResume() throws Exception {
        // b1 is licensed and b2 is not, so only b2's row ends with the short key-missing label,
        // and it starts with W from its title. The saved position makes the library offer to
        // continue b1, which starts ReaderActivity at unit u1.
        TestBooks.install(ctx, true, BOOK, book("b1", "Grammar", ""), UNIT, UNIT_JSON);
        TestBooks.install(ctx, false, BOOK, book("b2", "Words", ""), UNIT, UNIT_JSON);
        LearnerDatabase.getInstance(ctx).savePosition("b1", "u1", 0);
        MainActivity a = start(new Intent());
        String shown = texts(root(a));
        assertTrue(shown, shown.contains("Grammar\nA. Writer\nEnglish, B1\n"));
        assertTrue(shown, shown.contains("W\nWords\nA. Writer\nEnglish, B1\n" + Strings.get(R.string.key_missing_short)));
        click(root(a), Strings.format(R.string.continue_reading_x, "Grammar"));
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("u1", read.getStringExtra("unit"));
    }

    @Test
    public void searchFiltersByFrequentWordsAndClosingRestores() throws Exception {
        TestBooks.install(ctx, true, BOOK, book("b1", "Grammar", ""), UNIT, UNIT_JSON);
        TestBooks.install(ctx, true, BOOK, book("b2", "Words", ",\"meta\":{}"), UNIT, UNIT_JSON);
        MainActivity a = start(new Intent());
        toolbarAction(a, R.string.search);
        // Setting the text alone filters, with no submit. Tense matches Grammar's frequent word
        // tense despite the different case.
        a.searchField.setText("Tense");
        assertTrue(texts(root(a)).contains("Grammar"));
        assertFalse(texts(root(a)).contains("Words"));
        a.searchField.setText("nothing like it");
        assertTrue(texts(root(a)).contains(Strings.get(R.string.no_search_result)));
        // Pressing search again closes the bar and brings back the full list.
        toolbarAction(a, R.string.search);
        assertTrue(texts(root(a)).contains("Grammar"));
        assertTrue(texts(root(a)).contains("Words"));
    }

    @Test
    public void importButtonInstallsThePickedBookAndRefusesABadFile() throws Exception {
        MainActivity a = start(new Intent().putExtra("tab", "market"));
        click(root(a), Strings.get(R.string.import_bke));
        // The picker request uses ACTION_OPEN_DOCUMENT, and each result below is delivered against
        // that same intent.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File bad = new File(ctx.getCacheDir(), "bad.bke");
        Files.write(bad.toPath(), "not a book".getBytes(StandardCharsets.UTF_8));
        // A file that is not a book ends in a toast that begins with import_failed formatted with
        // an empty argument, and nothing is stored. The await is needed because the import
        // finishes after receiveResult returns.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bad)));
        TestBooks.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Strings.format(R.string.import_failed, "")));
        assertTrue(a.store.listBooks().isEmpty());
        // A real packed book then installs, and the screen switches to the library on its own.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(packed("b1", "Grammar"))));
        TestBooks.await(() -> "library".equals(a.currentTab));
        assertTrue(texts(root(a)).contains("Grammar"));
    }

    @Test
    public void importExtraInstallsEveryBookOfTheImportFolder() throws Exception {
        // Both packed books are copied into the app's external import folder before start. The
        // import_ext extra makes the screen install every file there, and the toast reports 2 with
        // 0 as its second count.
        File folder = ctx.getExternalFilesDir("import");
        Files.copy(packed("b1", "Grammar").toPath(), new File(folder, "one.bke").toPath());
        Files.copy(packed("b2", "Words").toPath(), new File(folder, "two.bke").toPath());
        MainActivity a = start(new Intent().putExtra("import_ext", true));
        TestBooks.await(() -> texts(root(a)).contains("Words"));
        assertTrue(texts(root(a)).contains("Grammar"));
        assertEquals(Strings.format(R.string.imported_n, "2", "0"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressShowsDetailsAndDeletes() throws Exception {
        TestBooks.install(ctx, true, BOOK, book("b1", "Grammar", ""), UNIT, UNIT_JSON);
        MainActivity a = start(new Intent());
        // The first child of the content layout is the only book's row. A long press opens a
        // dialog in the top window showing the summary Verbs. Its Delete removes the stored book
        // file and leaves the empty library.
        View row = a.contentLayout.getChildAt(0);
        row.performLongClick();
        assertTrue(texts(TestBooks.top(root(a))).contains("Verbs"));
        click(root(a), Strings.get(R.string.delete));
        assertFalse(a.store.bookFile("b1").exists());
        assertTrue(texts(root(a)).contains(Strings.get(R.string.empty_books_title)));
    }

    @Test
    public void bookPageShowsTheBookAndOpensItsUnit() throws Exception {
        // publisher and titleFa are added through extra, so the book page shows them between the
        // author and the continue button.
        TestBooks.install(ctx, true, BOOK, book("b1", "Grammar", ",\"publisher\":\"P. House\",\"titleFa\":\"دستور\""),
                UNIT, UNIT_JSON);
        LearnerDatabase.getInstance(ctx).savePosition("b1", "u1", 0);
        MainActivity main = start(new Intent());
        // Tapping the book only starts BookActivity. The test then builds that activity from the
        // started intent and waits for its units to load.
        click(root(main), "Grammar");
        Intent open = shadowOf(main).getNextStartedActivity();
        BookActivity a = Robolectric.buildActivity(BookActivity.class, open).setup().get();
        TestBooks.await(() -> texts(root(a)).contains("Tenses"));
        String shown = texts(root(a));
        assertTrue(shown, shown.contains("Grammar\nA. Writer\nP. House\nدستور\n" + Strings.get(R.string.continue_reading)));
        // Units are labelled through unit_title with their position counted from 1, and the reader
        // intent names both the book and the unit.
        click(root(a), Strings.format(R.string.unit_title, "1", "Tenses"));
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("b1", read.getStringExtra("book"));
        assertEquals("u1", read.getStringExtra("unit"));
    }

    @Test
    public void settingsStoreAndApplyEachChoice() {
        MainActivity a = start(new Intent().putExtra("tab", "settings"));
        click(root(a), Strings.get(R.string.app_theme));
        click(root(a), Strings.get(R.string.theme_dark));
        // Dark is stored as index 2. A fresh screen on the settings tab is then started for the
        // remaining checks.
        assertEquals(2, prefs.getInt("app_theme", 0));
        a = start(new Intent().putExtra("tab", "settings"));
        click(root(a), Strings.get(R.string.reader_theme));
        // Reader themes are picked by name from ReaderActivity.themeNames, and the picked name's
        // index, 3, is what gets stored.
        click(root(a), ReaderActivity.themeNames()[3]);
        assertEquals(3, prefs.getInt("reader_theme", 0));
        // Every ValueSlider is set to progress 10, after which tts_rate must read 1.5.
        for (View v : TestBooks.views(root(a))) if (v instanceof ValueSlider) ((ValueSlider) v).setProgress(10);
        assertEquals(1.5F, prefs.getFloat("tts_rate", 0), 0.001F);
        EditText address = null;
        for (View v : TestBooks.views(root(a))) if (v instanceof com.google.android.material.textfield.TextInputEditText) address = (EditText) v;
        // An address of only spaces stores the default address instead. A real address is kept as
        // typed, trailing slash included, and read back through serverAddress.
        address.setText("  ");
        click(root(a), Strings.get(R.string.save_address));
        assertEquals("https://api.example", prefs.getString("api", null));
        address.setText("http://127.0.0.1:8/");
        click(root(a), Strings.get(R.string.save_address));
        assertEquals("http://127.0.0.1:8/", a.prefs.serverAddress());
        click(root(a), Strings.get(R.string.language));
        click(root(a), Strings.get(R.string.lang_fa));
        // Choosing Persian stores fa as ui_lang, and Strings still reports the default language,
        // which is checked before the final setLanguage call.
        assertEquals("fa", prefs.getString("ui_lang", null));
        assertTrue(Strings.usesDefaultLanguage());
        Strings.setLanguage("");
    }

    @Test
    public void debugToolsImportARawKeyAndShowTheLastCrash() throws Exception {
        // The book has no licence, so it has no key until the raw key is imported. debug must be
        // on before start for the key import and crash entries to appear.
        String id = TestBooks.install(ctx, false, BOOK, book("b1", "Grammar", ""), UNIT, UNIT_JSON);
        prefs.edit().putBoolean("debug", true).commit();
        File crash = new File(ctx.getFilesDir(), "crash.txt");
        Files.write(crash.toPath(), "java.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));
        MainActivity a = start(new Intent().putExtra("tab", "settings"));
        click(root(a), Strings.get(R.string.import_raw_key));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File keyFile = new File(ctx.getCacheDir(), "key.txt");
        // Builds a 64-character hex text from the digits 0 and 7 and imports it as a raw key file.
        // Afterwards the store must both hold a key for the book and unlock it.
        char[] hex = new char[64];
        Arrays.fill(hex, '0');
        for (int i = 1; i < 64; i += 2) hex[i] = '7';
        Files.write(keyFile.toPath(), new String(hex).getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(keyFile)));
        assertTrue(a.store.hasKey(id));
        assertNotNull(a.store.unlockBook(id));
        // The last crash entry shows the saved crash text. Clear deletes crash.txt and removes the
        // entry itself from the settings.
        click(root(a), Strings.get(R.string.last_crash));
        assertTrue(texts(TestBooks.top(root(a))).contains("boom"));
        click(root(a), Strings.get(R.string.clear));
        assertFalse(crash.exists());
        assertFalse(texts(root(a)).contains(Strings.get(R.string.last_crash)));
    }
}
