/*
 * install resets static state, writes the given files to a temp folder, packs them with BookPacker
 * under a fixed key, installs the result through BookLibrary and may save a license carrying that
 * key RSA-wrapped. The view helpers share the pre-order walk of views; click searches the top
 * dialog if there is one, and click and await idle the main looper so that posted work runs.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookserver.BookPacker;
import devicekeystore.DeviceKeyStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONObject;

/** Test helper: packs, installs and licenses a book as the store delivers one; finds and clicks views by text. */
public final class TestBooks {
    /**
     * Clears what outlives a test in the sandbox: the singletons made on the last test's app, its dialogs and
     * covers; registers the device key store (the device's part).
     */
    public static void reset() {
        // The check keeps repeated resets from adding the provider twice; once added, it stays for
        // the whole run.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
        BookLibrary.instance = null;
        LearnerDatabase.instance = null;
        MarketCache.instance = null;
        EnginePackManager.instance = null;
        // A dialog left from an earlier test would otherwise be what top() and click search.
        AlertDialogBuilder.shown.clear();
        CoverCache.bitmapCache.clear();
        CoverCache.pendingKeys.clear();
    }

    /** The first shown view under root whose text (or an icon button's description) is text, else starts with it. */
    public static View findText(View root, String text) {
        View found = null;
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown()) {
                String shown = ((TextView) v).getText().toString();
                // An exact text or description match returns at once; a prefix match is only the
                // fallback, so "Save" beats an earlier "Save all".
                if (shown.equals(text) || text.contentEquals(String.valueOf(v.getContentDescription()))) return v;
                if (found == null && shown.startsWith(text)) found = v;
            }
        }
        return found;
    }

    /**
     * files: path and content pairs, text or bytes (book.json among them). Installs the packed book after a
     * reset, licenses it when asked and returns its id.
     */
    public static String install(Context ctx, boolean licensed, Object... files) throws Exception {
        reset();
        File dir = Files.createTempDirectory(ctx.getCacheDir().toPath(), "book").toFile();
        for (int i = 0; i < files.length; i += 2) {
            File f = new File(dir, (String) files[i]);
            f.getParentFile().mkdirs();
            Object content = files[i + 1];
            Files.write(f.toPath(), content instanceof byte[] ? (byte[]) content
                    : ((String) content).getBytes(StandardCharsets.UTF_8));
        }
        // The same key goes to the packer and, wrapped, into the license.
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);
        // The .bke file sits beside the folder, not in it, so it is not among the files packed.
        File out = new File(dir.getPath() + ".bke");
        BookPacker.pack(dir, key, 4096, true, out);
        BookLibrary library = BookLibrary.getInstance(ctx);
        String id = library.installBook(out);
        if (licensed) {
            // The key is wrapped with CryptoConfig's public key and OAEP parameters and stored as
            // Base64 without line breaks; when licensed is false, no license is saved.
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            c.init(Cipher.ENCRYPT_MODE, CryptoConfig.getPublicKey(), CryptoConfig.OAEP_PARAMS);
            library.saveLicense(id, new JSONObject().put("license_id", "L-" + id)
                    .put("wrapped_key_b64", Base64.encodeToString(c.doFinal(key), Base64.NO_WRAP)));
        }
        return id;
    }

    /** Runs the main looper until the background threads' posts have landed and the test holds. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; it returns without failing when the
        // condition never holds, so the caller asserts afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of every shown TextView under the view, in order, joined by newlines. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (View v : views(view)) {
            if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('\n');
        }
        return out.toString();
    }

    /** The window of the dialog on top, else the view. */
    public static View top(View view) {
        return AlertDialogBuilder.shown.isEmpty() ? view
                : AlertDialogBuilder.shown.get(AlertDialogBuilder.shown.size() - 1).dialog.getWindow().getDecorView();
    }

    /**
     * Clicks the view that findText finds, or the clickable row that holds it; in the top dialog, or else in
     * the view.
     */
    public static void click(View view, String text) {
        View found = findText(top(view), text);
        if (found == null) throw new AssertionError("no " + text + " in:\n" + texts(top(view)));
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        // The loop above climbs to the first clickable ancestor, such as a list row holding the
        // label; with none, the topmost view is clicked.
        found.performClick();
        // Runs what the click posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ArrayList<View> views(View view) {
        ArrayList<View> out = new ArrayList<>();
        out.add(view);
        // The view comes first, then each child's subtree in child order; a view that is not a
        // ViewGroup gives just itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
