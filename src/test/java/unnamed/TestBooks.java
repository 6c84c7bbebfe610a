package unnamed;

import android.content.Context;
import android.util.Base64;

import bookserver.BookPacker;
import devicekeystore.DeviceKeyStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONObject;

/** Packs, installs and licenses a book for a test, as the publisher and the store would. */
public final class TestBooks {
    /**
     * Packs the files (path, text, path, text, ...) into a book with this id and installs it; with
     * licensed, also saves its licence (the content key wrapped with the device key).
     */
    public static void install(Context context, String id, boolean licensed, String... files) throws Exception {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
        // Fresh singletons for this test's application.
        BookLibrary.instance = null;
        LearnerDatabase.instance = null;
        File dir = Files.createTempDirectory("book").toFile();
        for (int i = 0; i < files.length; i += 2) {
            File f = new File(dir, files[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 5);
        File out = File.createTempFile("book", ".bke");
        BookPacker.pack(dir, key, 256, true, out);
        BookLibrary library = BookLibrary.getInstance(context);
        library.installBook(out);
        if (licensed) {
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            c.init(Cipher.ENCRYPT_MODE, CryptoConfig.getPublicKey(), CryptoConfig.OAEP_PARAMS);
            library.saveLicense(id, new JSONObject().put("license_id", "L-" + id)
                    .put("wrapped_key_b64", Base64.encodeToString(c.doFinal(key), Base64.NO_WRAP)));
        }
    }
}
