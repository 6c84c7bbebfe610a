package unnamed;

import android.content.Context;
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

import javax.crypto.Cipher;

import org.json.JSONObject;

/** Test books: a folder of files packed, installed and licensed as the store would (the key wrapped with the device key). */
public final class TestBooks {
    public static final byte[] KEY = new byte[32];

    /** Writes a file of the book folder, making its parent folders. */
    public static void write(File dir, String name, byte[] content) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
    }

    public static void write(File dir, String name, String content) throws Exception {
        write(dir, name, content.getBytes(StandardCharsets.UTF_8));
    }

    /** The first view under root whose text is text (a button, a label, an option). */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Packs the folder (its book.json names the id), installs the book and saves its licence. */
    public static void install(Context context, File dir, String id) throws Exception {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
        File out = new File(dir.getParentFile(), id + ".bke");
        BookPacker.pack(dir, KEY, 256, true, out);
        BookLibrary library = BookLibrary.getInstance(context);
        library.installBook(out);
        Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        c.init(Cipher.ENCRYPT_MODE, CryptoConfig.getPublicKey(), CryptoConfig.OAEP_PARAMS);
        library.saveLicense(id, new JSONObject().put("license_id", "L-" + id).put("wrapped_key_b64", Base64.encodeToString(c.doFinal(KEY), Base64.NO_WRAP)));
    }
}
