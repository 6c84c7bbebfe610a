/*
 * Exercises BookLibrary end to end: a book folder is packed with BookPacker under a 32-byte
 * content key, the packed file installed, a licence saved that wraps the same key with RSA-OAEP
 * under the device public key, and the archive unlocked to read units, sections and media. setUp
 * registers the DeviceKeyStore provider and fills the key with one fixed byte, so pack and license
 * always agree on it. Further tests cover a large index, a missing licence, a corrupted chunk, a
 * rejected file leaving the installed copy untouched, and key parsing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Base64;

import bookserver.BookPacker;
import devicekeystore.DeviceKeyStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookLibraryTest {
    /**
     * Each test gets fresh folders for book sources and packed output, removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final byte[] key = new byte[32];
    BookLibrary library;

    @Before
    public void setUp() {
        // The check avoids adding the provider again in later tests, as the JCA provider list
        // lasts for the whole JVM.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
        Arrays.fill(key, (byte) 7);
        library = new BookLibrary(RuntimeEnvironment.getApplication());
    }

    /** Packs a two-unit book with an image; small compressed blocks, so a unit spans chunks. */
    File pack(String id) throws Exception {
        File dir = tmp.newFolder();
        new File(dir, "units").mkdirs();
        new File(dir, "media").mkdirs();
        write(new File(dir, "book.json"), "{\"id\":\"" + id + "\",\"title\":\"Grammar\",\"author\":\"A. Writer\",\"kind\":\"book\","
                + "\"categories\":[\"English\",\"B1\"],\"meta\":{\"frequent_words\":[\"tense\"]},\"version\":3,"
                + "\"units\":[{\"id\":\"u1\",\"title\":\"Tenses\",\"pages\":[5,9]},\"u2\"]}");
        write(new File(dir, "units/u1.json"), "{\"title\":\"Tenses\",\"sections\":[{\"title\":\"Past\",\"blocks\":"
                + "[{\"type\":\"p\",\"text\":\"We walked to school every day.\"},{\"type\":\"img\",\"src\":\"img/a.png\"}]}]}");
        write(new File(dir, "units/u2.json"), "{\"sections\":[]}");
        write(new File(dir, "media/a.png"), "PNG-DATA");
        File out = tmp.newFile();
        BookPacker.pack(dir, key, 64, true, out);
        return out;
    }

    /** A licence as the store issues one: the content key wrapped with the device public key. */
    void license(String id) throws Exception {
        // Uses CryptoConfig's public key and OAEP parameters so the library's unwrap side sees the
        // same padding; the result is stored as Base64 without line breaks under wrapped_key_b64.
        Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        c.init(Cipher.ENCRYPT_MODE, CryptoConfig.getPublicKey(), CryptoConfig.OAEP_PARAMS);
        JSONObject lic = new JSONObject().put("license_id", "L1").put("wrapped_key_b64", Base64.encodeToString(c.doFinal(key), Base64.NO_WRAP));
        library.saveLicense(id, lic);
    }

    static void write(File f, String s) throws IOException {
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void installedBookIsListedAndOpensWithItsLicence() throws Exception {
        assertEquals("b1", library.installBook(pack("b1")));
        Book b = (Book) library.listBooks().get(0);
        assertEquals("Grammar", b.title);
        assertEquals("A. Writer", b.author);
        assertEquals("English, B1", b.categories);
        assertEquals(3, b.version);
        assertEquals("tense", b.meta.getJSONArray("frequent_words").getString(0));
        // Before a licence is saved the installed book has no key.
        assertFalse(library.hasKey("b1"));

        license("b1");
        BookArchive archive = library.unlockBook("b1");
        assertEquals(2, archive.units.size());
        UnitInfo u1 = archive.findUnit("u1");
        assertEquals(5, u1.pageStart);
        Lesson lesson = archive.loadUnit("u1");
        Section past = (Section) lesson.sections.get(0);
        assertEquals("Past", past.title);
        assertEquals("We walked to school every day.", ((JSONObject) past.blocks.get(0)).getString("text"));
        assertEquals("PNG-DATA", new String(archive.read("img/a.png"), StandardCharsets.UTF_8));
    }

    @Test
    public void archiveWhoseIndexOutgrowsTheFirstReadOpens() throws Exception {
        File dir = tmp.newFolder();
        new File(dir, "media").mkdirs();
        write(new File(dir, "book.json"), "{\"id\":\"b5\",\"title\":\"Pictures\",\"units\":[]}");
        // Each file name is a number followed by 99 'x' characters, so 1500 entries give an index
        // of over 150,000 bytes (1500 × more than 100), far more than the archive's first read.
        String name = "x".repeat(99);
        for (int i = 0; i < 1500; i++) write(new File(dir, "media/" + i + name), "P" + i);
        File out = tmp.newFile();
        BookPacker.pack(dir, key, 4096, true, out);
        library.installBook(out);
        license("b5");
        // Reading the very last entry proves the whole index was loaded, not only the part in the
        // first read.
        assertEquals("P1499", new String(library.unlockBook("b5").read("media/1499" + name), StandardCharsets.UTF_8));
    }

    @Test
    public void bookWithoutLicenceHasNoKey() throws Exception {
        library.installBook(pack("b2"));
        try {
            library.unlockBook("b2");
            // Reaching fail() means unlockBook returned an archive instead of throwing
            // KeyMissingException.
            fail();
        } catch (KeyMissingException expected) {
        }
    }

    @Test
    public void changedChunkFailsVerification() throws Exception {
        File f = pack("b3");
        // Book.load reads the packed file's header to get dataOffset, where the chunk data begins.
        Book b = Book.load(f);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.seek(b.dataOffset + 20);
            int v = r.read();
            r.seek(b.dataOffset + 20);
            // Flipping the lowest bit of the byte 20 past the data start alters one chunk but
            // leaves the header readable, so installing still succeeds and only unlocking fails.
            r.write(v ^ 1);
        }
        library.installBook(f);
        license("b3");
        try {
            library.unlockBook("b3");
            fail();
        } catch (IOException e) {
            assertEquals("book data failed verification", e.getMessage());
        }
    }

    @Test
    public void badFileIsNotInstalledAndLeavesTheInstalledBook() throws Exception {
        library.installBook(pack("b4"));
        byte[] installed = Files.readAllBytes(library.bookFile("b4").toPath());
        // The bad file sits inside booksDir as import.tmp; the test expects the failed install to
        // delete it.
        File bad = new File((File) library.booksDir, "import.tmp");
        write(bad, "BKE1 not a book");
        try {
            library.installBook(bad);
            fail();
        } catch (Exception expected) {
        }
        assertFalse(bad.exists());
        // The earlier book's bytes are unchanged and it is still listed, so a failed install
        // leaves the installed copy intact.
        assertArrayEquals(installed, Files.readAllBytes(library.bookFile("b4").toPath()));
        assertEquals("Grammar", library.findBook("b4").title);
    }

    @Test
    public void parseKeyTakesHexOrBase64OfThirtyTwoBytesOnly() {
        // "00ff" repeated 16 times is 64 hex digits, 32 bytes alternating 0x00 and 0xff, so k[1]
        // is 0xff; upper-casing checks that hex is read case-insensitively.
        String hex = "00ff".repeat(16);
        byte[] k = BookLibrary.parseKey(hex.toUpperCase());
        assertEquals(32, k.length);
        assertEquals((byte) 0xff, k[1]);
        assertArrayEquals(k, BookLibrary.parseKey(Base64.encodeToString(k, Base64.NO_WRAP)));
        // Dropping two digits leaves 31 bytes and is rejected; an odd digit count ending in the
        // non-hex 'g' is rejected, and so is Base64 of 16 bytes.
        assertNull(BookLibrary.parseKey(hex.substring(2)));
        assertNull(BookLibrary.parseKey(hex.substring(1) + "g"));
        assertNull(BookLibrary.parseKey(Base64.encodeToString(new byte[16], Base64.NO_WRAP)));
    }
}
