/*
 * Keeps a folder of encrypted book files and a JSON file of per-book licenses under the app's
 * files directory. It opens books for reading by unwrapping each book's content key with a device
 * private key. Parsed book metadata is cached by path and reparsed when a file's modification time
 * changes. Opened archives sit in a map kept in least-recently-used order, and the least recently
 * used one is closed once more than three are open. For tinting, the no-argument constructor fills
 * the same fields with drawable id arrays instead of files and maps, and the static helpers build
 * tint lists and rating-bar layers.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Debug;
import android.util.Base64;

import com.belvonex.bookee.R;
import com.belvonex.bookee.sec.Vault;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookLibrary {
    /**
     * Builds four entries checked in the order disabled, pressed, focused, enabled, so a disabled
     * button that is also pressed still gets the disabled colour. Pressed and focused both use
     * baseColor composited with colorControlHighlight.
     */
    public static ColorStateList buildButtonTint(Context context, int baseColor) {
        int[] colors = new int[4];
        int highlight = ThemeHelper.resolveAttrColor(context, R.attr.colorControlHighlight);
        colors[0] = ThemeHelper.resolveColor(context, R.attr.colorButtonNormal);
        int[][] states = new int[4][];
        states[0] = ThemeHelper.DISABLED_STATES;
        states[1] = ThemeHelper.PRESSED_STATES;
        int pressedColor = ColorMath.compositeOver(baseColor, highlight);
        states[2] = ThemeHelper.FOCUSED_STATES;
        int focusedColor = ColorMath.compositeOver(baseColor, highlight);
        states[3] = ThemeHelper.ENABLED_STATES;
        colors[1] = pressedColor;
        colors[2] = focusedColor;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        int[] defaultTints = ThemeHelper.ENABLED_STATES;
        // mutate gives the drawable its own state, so the filter does not reach other drawables
        // sharing its constant state. A null mode falls back to DrawableManager.DEFAULT_MODE.
        drawable.mutate().setColorFilter(DrawableManager.getPorterDuffColorFilter(color, mode == null ? DrawableManager.DEFAULT_MODE : mode));
    }

    /**
     * Linear scan; an empty array yields false.
     */
    public static boolean containsId(int[] ids, int key) {
        int index = 0;
        while (index < ids.length) {
            int k = ids[index];
            index++;
            if (k == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the tint list for a known AppCompat drawable id and null for any other id. The three
     * id-array lookups read booksDir, modifiedTimes and openBooks as int arrays, which holds for
     * an instance built by the no-argument constructor.
     */
    public ColorStateList getDrawableTint(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return AppCompatHelper.getTintList(context, R.color.abc_tint_edittext);
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return AppCompatHelper.getTintList(context, R.color.abc_tint_switch_track);
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            // A stateful theme list supplies its own disabled and default colours. Otherwise each
            // of the three colours is resolved from theme attributes one by one.
            ColorStateList switchThumbState = ThemeHelper.resolveColorStateList(context, R.attr.colorSwitchThumbNormal);
            if (switchThumbState != null && switchThumbState.isStateful()) {
                return new ColorStateList(new int[][]{ThemeHelper.DISABLED_STATES, ThemeHelper.CHECKED_STATES, ThemeHelper.ENABLED_STATES}, new int[]{switchThumbState.getColorForState(ThemeHelper.DISABLED_STATES, 0), ThemeHelper.resolveAttrColor(context, R.attr.colorControlActivated), switchThumbState.getDefaultColor()});
            }
            return new ColorStateList(new int[][]{ThemeHelper.DISABLED_STATES, ThemeHelper.CHECKED_STATES, ThemeHelper.ENABLED_STATES}, new int[]{ThemeHelper.resolveColor(context, R.attr.colorSwitchThumbNormal), ThemeHelper.resolveAttrColor(context, R.attr.colorControlActivated), ThemeHelper.resolveAttrColor(context, R.attr.colorSwitchThumbNormal)});
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return buildButtonTint(context, ThemeHelper.resolveAttrColor(context, R.attr.colorButtonNormal));
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            return buildButtonTint(context, 0);
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return buildButtonTint(context, ThemeHelper.resolveAttrColor(context, R.attr.colorAccent));
        }
        if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
            return AppCompatHelper.getTintList(context, R.color.abc_tint_spinner);
        }
        if (containsId((int[]) booksDir, resId)) {
            return ThemeHelper.resolveColorStateList(context, R.attr.colorControlNormal);
        }
        if (containsId((int[]) modifiedTimes, resId)) {
            return AppCompatHelper.getTintList(context, R.color.abc_tint_default);
        }
        if (containsId((int[]) openBooks, resId)) {
            return AppCompatHelper.getTintList(context, R.color.abc_tint_btn_checkable);
        }
        if (resId == R.drawable.abc_seekbar_thumb_material) {
            return AppCompatHelper.getTintList(context, R.color.abc_tint_seek_thumb);
        }
        return null;
    }

    /**
     * dimenId is a dimension resource id. Both stars are drawn at that square pixel size.
     */
    public static LayerDrawable buildRatingDrawable(DrawableManager manager, Context context, int dimenId) {
        int iconSize = context.getResources().getDimensionPixelSize(dimenId);
        Drawable star = manager.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStar = manager.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        BitmapDrawable emptyDrawable;
        BitmapDrawable filledDrawable;
        // A bitmap star already at the target size is reused as is. Anything else is rasterised
        // into a new ARGB_8888 bitmap of iconSize by iconSize.
        if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == iconSize && star.getIntrinsicHeight() == iconSize) {
            emptyDrawable = (BitmapDrawable) star;
            filledDrawable = new BitmapDrawable(emptyDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            star.setBounds(0, 0, iconSize, iconSize);
            star.draw(c);
            emptyDrawable = new BitmapDrawable(bitmap);
            filledDrawable = new BitmapDrawable(bitmap);
        }
        // Only the progress layer repeats horizontally, so one star bitmap tiles across the bar
        // width. In the rasterised branch the background and progress layers share a single
        // bitmap.
        filledDrawable.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable halfDrawable;
        if (halfStar instanceof BitmapDrawable && halfStar.getIntrinsicWidth() == iconSize && halfStar.getIntrinsicHeight() == iconSize) {
            halfDrawable = (BitmapDrawable) halfStar;
        } else {
            Bitmap halfBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(halfBitmap);
            halfStar.setBounds(0, 0, iconSize, iconSize);
            halfStar.draw(c);
            halfDrawable = new BitmapDrawable(halfBitmap);
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{emptyDrawable, halfDrawable, filledDrawable});
        // These ids follow the progress-drawable layout: background, then secondaryProgress with
        // the half star, then progress.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * Process-wide instance, created lazily by getInstance.
     */
    public static BookLibrary instance;

    public final Object context;

    /**
     * A File for the books folder in the Context constructor; an int array of drawable ids in the
     * no-argument one.
     */
    public final Serializable booksDir;

    public final Serializable licenseFile;

    /**
     * Parsed Book per file path, paired with modifiedTimes so a file changed on disk is reparsed.
     */
    public final Object bookCache;

    public final Object modifiedTimes;

    /**
     * Open archives by book id. Insertion order doubles as recency order because every hit is
     * removed and put back.
     */
    public final Object openBooks;

    /**
     * Returns a cached archive if one is open. Otherwise it runs the environment checks, looks up
     * the book and its license, unwraps the content key and opens a new archive. A failed check
     * throws SecurityException, IOException or KeyMissingException before any key is decrypted.
     */
    public synchronized BookArchive unlockBook(String bookId) throws IOException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, KeyStoreException, NoSuchAlgorithmException, BadPaddingException, NoSuchProviderException, CertificateException, UnrecoverableKeyException, JSONException, KeyMissingException {
        // Removing and re-putting moves a hit to the end of the map's order, which the eviction
        // loop below relies on.
        BookArchive cached = (BookArchive) ((LinkedHashMap) openBooks).remove(bookId);
        if (cached != null) {
            ((LinkedHashMap) openBooks).put(bookId, cached);
            return cached;
        }
        // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; a debuggable build skips the debugger check
        // and ignores the trace bit below.
        boolean debuggable = (((Context) context).getApplicationInfo().flags & 2) != 0;
        String bad = null;
        if (!debuggable && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
            bad = Strings.get(R.string.g_debugger);
        } else {
            // A status of 0 means no findings, and it stays 0 when Vault is not loaded or the call
            // throws. For example, a status of 3 in a release build reports the trace message
            // because that branch is tested first, while the same 3 in a debuggable build reports
            // tamper.
            int st = 0;
            try {
                if (Vault.loaded) {
                    st = Vault.v();
                }
            } catch (Throwable t) {
                st = 0;
            }
            if ((st & 1) != 0 && !debuggable) {
                bad = Strings.get(R.string.g_trace);
            } else if ((st & 2) != 0) {
                bad = Strings.get(R.string.g_tamper);
            }
        }
        if (bad != null) {
            throw new SecurityException(bad);
        }
        Book b = findBook(bookId);
        if (b == null) {
            throw new IOException(Strings.get(R.string.book_not_found));
        }
        JSONObject lic = getLicense(bookId);
        // A missing license and a license with an empty or absent wrapped_key_b64 are treated
        // alike.
        if (lic == null || lic.optString("wrapped_key_b64").isEmpty()) {
            throw new KeyMissingException(Strings.get(R.string.key_missing_short));
        }
        String wrappedKeyB64 = lic.optString("wrapped_key_b64");
        CryptoConfig.prepare();
        // The device key pair is looked up in the Android keystore under a fixed alias; load(null)
        // must run before any lookup.
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        PrivateKey privateKey = (PrivateKey) ks.getKey("bookee_device_rsa_v1", null);
        Cipher wrapCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE, using the OAEP parameters from CryptoConfig after prepare
        // has run.
        wrapCipher.init(2, privateKey, CryptoConfig.OAEP_PARAMS);
        // Flag 0 is Base64.DEFAULT. The decrypted bytes are the content key passed to Vault.open
        // along with the book's block layout.
        byte[] wrappedKey = Base64.decode(wrappedKeyB64, 0);
        byte[] key = wrapCipher.doFinal(wrappedKey);
        DataSource byteSource = Vault.open(b.file, b.dataOffset, b.blockSize, b.blockCount, b.fileSize, key, b.iv, b.offsets, b.compressed);
        BookArchive archive;
        // If the archive cannot be built, the freshly opened source is closed before rethrowing,
        // so no handle is left open and nothing is cached.
        try {
            archive = new BookArchive(b, byteSource);
        } catch (Exception ex) {
            byteSource.close();
            throw ex;
        }
        ((LinkedHashMap) openBooks).put(bookId, archive);
        // Keep at most three books open, closing the least recently used ones.
        while (((LinkedHashMap) openBooks).size() > 3) {
            // The first key in iteration order is the least recently used one, and its source is
            // closed as it is dropped.
            String eldest = (String) ((LinkedHashMap) openBooks).keySet().iterator().next();
            ((BookArchive) ((LinkedHashMap) openBooks).remove(eldest)).byteSource.close();
        }
        return archive;
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The application context is
     * stored so that no activity is held.
     */
    public static synchronized BookLibrary getInstance(Context context) {
        if (instance == null) {
            instance = new BookLibrary(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the books folder if it is absent; the mkdirs result is not checked. The license file
     * is only named here and may not exist yet.
     */
    public BookLibrary(Context context) {
        bookCache = new HashMap<>();
        modifiedTimes = new HashMap<>();
        openBooks = new LinkedHashMap<>();
        this.context = context;
        booksDir = new File(context.getFilesDir(), "books");
        ((File) booksDir).mkdirs();
        licenseFile = new File(context.getFilesDir(), "licenses.json");
    }

    /**
     * Keeps the sorted order of scanBookFiles but drops books whose kind is exam; a null kind is
     * kept.
     */
    public synchronized ArrayList listBooks() {
        ArrayList result = new ArrayList();
        ArrayList all = scanBookFiles();
        int index = 0;
        int size = all.size();
        while (index < size) {
            Book book = (Book) all.get(index);
            index++;
            if (!"exam".equals(book.kind)) {
                result.add(book);
            }
        }
        return result;
    }

    /**
     * Rescans the folder on each call and, unlike findListedBook, also finds exam books. Returns
     * null when no id matches.
     */
    public Book findBook(String bookId) {
        ArrayList all = scanBookFiles();
        int index = 0;
        int size = all.size();
        while (index < size) {
            Book book = (Book) all.get(index);
            index++;
            if (book.id.equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    /**
     * listFiles gives null when the folder is missing or unreadable, which yields an empty list.
     * Only names ending in .bke are read, so import.tmp is never listed.
     */
    public synchronized ArrayList<Book> scanBookFiles() {
        ArrayList books = new ArrayList();
        File[] files = ((File) booksDir).listFiles();
        if (files != null) {
            int index = 0;
            int count = files.length;
            while (index < count) {
                File f = files[index];
                index++;
                if (f.getName().endsWith(".bke")) {
                    Long time = (Long) ((HashMap) modifiedTimes).get(f.getPath());
                    Book book = (Book) ((HashMap) bookCache).get(f.getPath());
                    // Reparses when either map lacks the path or the stored time differs from
                    // lastModified. For example, a file cached at time 1000 and later touched to
                    // 2000 is reloaded.
                    if (book == null || time == null || time.longValue() != f.lastModified()) {
                        try {
                            book = Book.load(f);
                            ((HashMap) bookCache).put(f.getPath(), book);
                            ((HashMap) modifiedTimes).put(f.getPath(), Long.valueOf(f.lastModified()));
                        } catch (Exception ignored) {
                            // A file that fails to parse is skipped silently. Any Book cached
                            // earlier for that path stays in the map but is not returned.
                            continue;
                        }
                    }
                    books.add(book);
                }
            }
        }
        Collections.sort(books, new BookComparator(2));
        return books;
    }

    /**
     * Like findBook but searches listBooks, so exam books are never returned.
     */
    public Book findListedBook(String bookId) {
        ArrayList listed = listBooks();
        int index = 0;
        int size = listed.size();
        while (index < size) {
            Book book = (Book) listed.get(index);
            index++;
            if (book.id.equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    /**
     * Every character outside A-Z, a-z, 0-9, dot, underscore and hyphen becomes an underscore, so
     * id "my book/1" maps to my_book_1.bke. Distinct ids such as "a b" and "a/b" map to the same
     * file.
     */
    public File bookFile(String bookId) {
        return new File((File) booksDir, bookId.replaceAll("[^A-Za-z0-9._-]", "_") + ".bke");
    }

    /**
     * Any failure of the nio read, including a missing file or bad JSON, falls back to a stream
     * read. If that also fails, an empty object is returned, so callers see no licenses rather
     * than an error.
     */
    public synchronized JSONObject readLicenses() {
        JSONObject licenses;
        try {
            licenses = new JSONObject(new String(Files.readAllBytes(((File) licenseFile).toPath()), "UTF-8"));
        } catch (Throwable t1) {
            try {
                String string;
                try (InputStream in = new FileInputStream((File) licenseFile)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    while (true) {
                        int n = in.read(buf);
                        if (n <= 0) {
                            break;
                        }
                        out.write(buf, 0, n);
                    }
                    string = out.toString("UTF-8");
                }
                licenses = new JSONObject(string);
            } catch (Throwable t2) {
                return new JSONObject();
            }
        }
        return licenses;
    }

    /**
     * Null when the id is absent or its value is not a JSON object.
     */
    public synchronized JSONObject getLicense(String bookId) {
        return readLicenses().optJSONObject(bookId);
    }

    /**
     * Reads, modifies and rewrites the whole file under the instance lock, so two saves on this
     * instance cannot drop each other's entry. The text goes to a .tmp sibling first and is
     * renamed over licenses.json only after a complete write.
     */
    public synchronized void saveLicense(String bookId, JSONObject lic) throws IOException {
        JSONObject all = readLicenses();
        try {
            all.put(bookId, lic);
        } catch (Exception e) {
            // JSON errors are rethrown as IOException to fit the declared throws.
            throw new IOException(e);
        }
        File tmp = new File(((File) licenseFile).getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(all.toString().getBytes("UTF-8"));
        }
        if (!tmp.renameTo((File) licenseFile)) {
            throw new IOException("could not save license");
        }
    }

    /**
     * The same test unlockBook applies before it throws KeyMissingException.
     */
    public boolean hasKey(String bookId) {
        JSONObject l = getLicense(bookId);
        return l != null && !l.optString("wrapped_key_b64").isEmpty();
    }

    /**
     * After trimming, accepts a 32-byte key written either as exactly 64 hex digits in any case or
     * as Base64 that decodes to 32 bytes; anything else returns null. Hex is tried first, and a
     * pair such as ff gives 255, which is stored as byte -1.
     */
    public static byte[] parseKey(String str) {
        str = str.trim();
        if (str.matches("(?i)[0-9a-f]{64}")) {
            byte[] k = new byte[32];
            int i = 0;
            while (i < 32) {
                k[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
                i++;
            }
            return k;
        }
        try {
            byte[] b = Base64.decode(str, 0);
            // Base64 of any other decoded length, or input that Base64.decode rejects with
            // IllegalArgumentException, falls through to null.
            if (b.length == 32) {
                return b;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Copies the picked document into books/import.tmp with a 64 KiB buffer, then installs that
     * file. A null stream from the resolver becomes an IOException.
     */
    public String importBook(Uri uri) throws IOException, NoSuchAlgorithmException, JSONException {
        File tmp = new File((File) booksDir, "import.tmp");
        try (InputStream in = ((Context) context).getContentResolver().openInputStream(uri)) {
            try (OutputStream out = new FileOutputStream(tmp)) {
                if (in == null) {
                    throw new IOException("cannot open file");
                }
                byte[] buf = new byte[65536];
                while (true) {
                    int n = in.read(buf);
                    if (n > 0) {
                        out.write(buf, 0, n);
                    } else {
                        break;
                    }
                }
            }
        }
        return installBook(tmp);
    }

    /**
     * Parses the temporary file first and deletes it if parsing fails, so a bad import leaves
     * nothing behind. Returns the id read from the file contents.
     */
    public synchronized String installBook(File tmp) throws IOException, NoSuchAlgorithmException, JSONException {
        Book b;
        try {
            b = Book.load(tmp);
        } catch (Exception e) {
            tmp.delete();
            throw e;
        }
        File dest = bookFile(b.id);
        synchronized (this) {
            // Any open archive for this id is closed before its file is replaced underneath it.
            BookArchive archive = (BookArchive) ((LinkedHashMap) openBooks).remove(b.id);
            if (archive != null) {
                archive.byteSource.close();
            }
        }
        if (dest.exists()) {
            // The old file is removed first because File.renameTo is not guaranteed to replace an
            // existing target.
            dest.delete();
        }
        if (!tmp.renameTo(dest)) {
            throw new IOException("could not install");
        }
        ((HashMap) bookCache).remove(dest.getPath());
        return b.id;
    }

    /**
     * Fills the six fields with drawable id arrays for the tint lookups instead of files and maps.
     * getDrawableTint reads only booksDir, modifiedTimes and openBooks.
     */
    public BookLibrary() {
        this.context = new int[] {R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
        this.booksDir = new int[] {R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        this.licenseFile = new int[] {R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
        this.bookCache = new int[] {R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        this.modifiedTimes = new int[] {R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        this.openBooks = new int[] {R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }
}
