/*
 * Book.load reads only the header of a .bke file and fills a Book from it. The data fields
 * (dataOffset, blockSize, blockCount, iv, offsets, compressed) record where and how the chunks
 * lie. getCoverBitmap decodes an optional cover from the header's meta.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An installed book: the header of its .bke file. */
public final class Book {
    public File file;
    public String id;
    public String title;
    public String author;
    public String publisher;
    public String categories;
    public String summary;
    public String tags;
    public JSONObject meta;
    /** "exam" for a test, else "book" or empty. */
    public String kind;
    public String titleFa;
    public String titleEn;
    public int version;
    /** Size of the decrypted BKC1 container. */
    public long fileSize;
    /**
     * Where the chunks start in the file, 8 + n; for a 300-byte header JSON that is 308.
     */
    public long dataOffset;
    public int blockSize;
    public int blockCount;
    /** The 32-byte nonce that every chunk authenticates with. */
    public byte[] iv;
    /** Stored length of each chunk, or null when each is its plain size plus 28 bytes. */
    public long[] offsets;
    public boolean compressed;

    /**
     * A .bke file is "BKE1", a little-endian u32 n, n bytes of UTF-8 JSON, then the data part
     * (dataOffset = 8 + n) to the end of the file: blockCount AES-GCM chunks of the container.
     * The JSON holds id, title, author, publisher, categories, summary, tags (strings), meta
     * (object), kind, titleFa, titleEn, version, fileSize, blockSize, blockCount, iv (Base64 of the
     * 32-byte nonce), offsets (stored chunk lengths, optional) and compressed (raw deflate).
     */
    public static Book load(File file) throws IOException, JSONException {
        byte[] json;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] hdr = new byte[8];
            // The first 8 bytes hold the magic and the JSON length; readFully throws on a file
            // shorter than that.
            in.readFully(hdr);
            if (hdr[0] != 'B' || hdr[1] != 'K' || hdr[2] != 'E' || hdr[3] != '1') throw new IOException("not a book");
            long jsonLength = BookArchive.readLittleEndian(hdr, 4, 4);
            // The length must fit in what follows the first 8 bytes, so a damaged length fails
            // here instead of reading past the end.
            if (jsonLength > in.length() - 8) throw new IOException("bad header");
            json = new byte[(int) jsonLength];
            // The file is closed once the header is read; the chunks are not read here.
            in.readFully(json);
        }
        JSONObject header = new JSONObject(new String(json, StandardCharsets.UTF_8));
        Book book = new Book();
        book.file = file;
        // id, fileSize, blockSize, blockCount and iv are required and throw JSONException when
        // missing. The other fields fall back to empty text, 0 or false.
        book.id = header.getString("id");
        book.title = header.optString("title");
        book.author = header.optString("author");
        book.publisher = header.optString("publisher");
        book.categories = header.optString("categories");
        book.summary = header.optString("summary");
        book.tags = header.optString("tags");
        // A missing or non-object meta becomes an empty object, so later reads such as
        // getCoverBitmap need no null check.
        book.meta = header.optJSONObject("meta") != null ? header.optJSONObject("meta") : new JSONObject();
        book.kind = header.optString("kind");
        book.titleFa = header.optString("titleFa");
        book.titleEn = header.optString("titleEn");
        book.version = header.optInt("version");
        book.fileSize = header.getLong("fileSize");
        // Uses the number of bytes actually read, which equals the header's n.
        book.dataOffset = 8 + json.length;
        book.blockSize = header.getInt("blockSize");
        book.blockCount = header.getInt("blockCount");
        book.iv = Base64.decode(header.getString("iv"), Base64.NO_WRAP);
        // Without offsets the array stays null, and chunk lengths then follow the rule given on
        // that field.
        JSONArray lens = header.optJSONArray("offsets");
        if (lens != null) {
            book.offsets = new long[lens.length()];
            for (int i = 0; i < book.offsets.length; i++) book.offsets[i] = lens.getLong(i);
        }
        book.compressed = header.optBoolean("compressed");
        return book;
    }

    /** The cover that the header's meta may carry as Base64 ("cover"), or null. */
    public Bitmap getCoverBitmap() {
        // When meta has no cover, the decode yields no bytes and null is returned. A cover that is
        // not a decodable image also gives null, from decodeByteArray.
        byte[] image = Base64.decode(meta.optString("cover"), Base64.DEFAULT);
        return image.length == 0 ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
