package bookserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The publisher's book packer (stand-in server side, not app code): writes a .bke file as
 * Book.load, EncryptedChunkReader and BookArchive read it. Every file under a book folder
 * (book.json, units/*.json, media/..., dict.bin) becomes a BKC1 container entry under its path;
 * the container is cut into blocks, each optionally raw-deflated and sealed with AES-GCM under the
 * given 32-byte content key. The header takes its metadata from book.json.
 */
public final class BookPacker {
    static final String[] HEADER_FIELDS = {"id", "title", "author", "publisher", "categories", "summary", "tags", "kind", "titleFa", "titleEn"};

    public static void pack(File bookDir, byte[] key, int blockSize, boolean compressed, File out) throws IOException, GeneralSecurityException, JSONException {
        List<String> names = new ArrayList<>();
        collect(bookDir, "", names);
        Collections.sort(names);
        byte[] container = container(bookDir, names);
        JSONObject book = new JSONObject(new String(Files.readAllBytes(new File(bookDir, "book.json").toPath()), StandardCharsets.UTF_8));
        SecureRandom random = new SecureRandom();
        byte[] nonce = new byte[32];
        random.nextBytes(nonce);
        int count = (container.length + blockSize - 1) / blockSize;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        JSONArray lengths = new JSONArray();
        for (int i = 0; i < count; i++) {
            byte[] plain = Arrays.copyOfRange(container, i * blockSize, Math.min(container.length, (i + 1) * blockSize));
            if (compressed) plain = deflate(plain);
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] aad = Arrays.copyOf(nonce, 36);
            for (int b = 0; b < 4; b++) aad[32 + b] = (byte) (i >> (8 * b));
            c.updateAAD(aad);
            byte[] sealed = c.doFinal(plain);
            data.write(iv);
            data.write(sealed);
            lengths.put(12 + sealed.length);
        }
        JSONObject header = new JSONObject();
        for (String f : HEADER_FIELDS) {
            Object v = book.opt(f);
            header.put(f, v instanceof JSONArray ? join((JSONArray) v) : v == null ? "" : v.toString());
        }
        header.put("meta", book.optJSONObject("meta") != null ? book.optJSONObject("meta") : new JSONObject());
        header.put("version", book.optInt("version", 1));
        header.put("fileSize", container.length);
        header.put("blockSize", blockSize);
        header.put("blockCount", count);
        header.put("iv", Base64.getEncoder().encodeToString(nonce));
        if (compressed) header.put("offsets", lengths);
        header.put("compressed", compressed);
        byte[] json = header.toString().getBytes(StandardCharsets.UTF_8);
        try (OutputStream o = new FileOutputStream(out)) {
            o.write(new byte[]{'B', 'K', 'E', '1'});
            o.write(le(json.length, 4));
            o.write(json);
            data.writeTo(o);
        }
    }

    static void collect(File dir, String prefix, List<String> names) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) collect(f, prefix + f.getName() + "/", names);
            else names.add(prefix + f.getName());
        }
    }

    /** "BKC1", u32 n, n records (u16 name length, name, u64 offset, u64 size), then the entries. */
    static byte[] container(File dir, List<String> names) throws IOException {
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int indexSize = 8;
        for (String n : names) indexSize += 2 + n.getBytes(StandardCharsets.UTF_8).length + 16;
        for (String n : names) {
            byte[] name = n.getBytes(StandardCharsets.UTF_8);
            byte[] content = Files.readAllBytes(new File(dir, n).toPath());
            index.write(le(name.length, 2));
            index.write(name);
            index.write(le(indexSize + body.size(), 8));
            index.write(le(content.length, 8));
            body.write(content);
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(new byte[]{'B', 'K', 'C', '1'});
        all.write(le(names.size(), 4));
        index.writeTo(all);
        body.writeTo(all);
        return all.toByteArray();
    }

    /**
     * A book's dict.bin as Dictionary reads it: "BKD1", u32 n, u32 keyOffsets[n+1], the headwords
     * (UTF-8, sorted by their bytes), u32 valueOffsets[n+1], then each headword's entry JSON.
     */
    public static byte[] dictionary(JSONObject entries) throws IOException, JSONException {
        List<String> words = new ArrayList<>();
        entries.keys().forEachRemaining(words::add);
        words.sort((a, b) -> Arrays.compareUnsigned(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream keyIndex = new ByteArrayOutputStream(), keys = new ByteArrayOutputStream();
        ByteArrayOutputStream valueIndex = new ByteArrayOutputStream(), values = new ByteArrayOutputStream();
        for (String w : words) {
            keyIndex.write(le(keys.size(), 4));
            keys.write(w.getBytes(StandardCharsets.UTF_8));
            valueIndex.write(le(values.size(), 4));
            values.write(entries.get(w).toString().getBytes(StandardCharsets.UTF_8));
        }
        keyIndex.write(le(keys.size(), 4));
        valueIndex.write(le(values.size(), 4));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(new byte[]{'B', 'K', 'D', '1'});
        all.write(le(words.size(), 4));
        for (ByteArrayOutputStream part : Arrays.asList(keyIndex, keys, valueIndex, values)) part.writeTo(all);
        return all.toByteArray();
    }

    static byte[] deflate(byte[] plain) {
        Deflater d = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        d.setInput(plain);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    static String join(JSONArray a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.length(); i++) s.append(i > 0 ? ", " : "").append(a.optString(i));
        return s.toString();
    }

    static byte[] le(long v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (v >> (8 * i));
        return b;
    }
}
