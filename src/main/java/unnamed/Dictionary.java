package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prebuilt dictionary reader: one JSON blob per headword. Header "BKD1" + u32 n, then
 * u32 keyOffsets[n+1] | keys | u32 valueOffsets[n+1] | values.
 * Lookup = binary search the keys by UTF-8 bytes, read the value JSON. A value may carry
 * "fa" (a translation), "see" (a redirect to another headword) and "en" (senses with
 * "pos", "gloss" and "ex" examples).
 */
public final class Dictionary {
    public final BookArchive dictFile;
    public final long indexOffset;
    public final long keyOffset;
    public final long valueIndexOffset;
    public final long valueDataOffset;
    public final int entryCount;

    /**
     * Rejects a header without the BKD1 magic. With n = 2 and entry.first = 100, the index is at 108
     * and the keys at 120. The last key offset, read at 116, is the key-section length added to
     * reach the value index.
     */
    public Dictionary(BookArchive archive, LongPair entry) throws IOException {
        this.dictFile = archive;
        long start = entry.first;
        byte[] header = archive.readAt(8, start);
        if (header[0] != 'B' || header[1] != 'K' || header[2] != 'D' || header[3] != '1') {
            throw new IOException("bad dict");
        }
        this.entryCount = (int) BookArchive.readLittleEndian(header, 4, 4);
        this.indexOffset = start + 8;
        this.keyOffset = this.indexOffset + (this.entryCount + 1) * 4L;
        byte[] keyEnd = archive.readAt(4, this.indexOffset + this.entryCount * 4L);
        this.valueIndexOffset = this.keyOffset + BookArchive.readLittleEndian(keyEnd, 0, 4);
        this.valueDataOffset = this.valueIndexOffset + (this.entryCount + 1) * 4L;
    }

    // Suffix rewrites for common inflectional forms (plural, past, -ing, comparative, -ies -> -y).
    public static final String[][] suffixRules = {
            {"ies", "y"}, {"es", ""}, {"es", "e"}, {"s", ""}, {"ed", ""}, {"ed", "e"}, {"ing", ""},
            {"ing", "e"}, {"er", ""}, {"est", ""}, {"er", "e"}, {"est", "e"}, {"men", "man"},
            {"ly", ""}, {"ied", "y"}};

    // Direct lookup with inflection fallback; returns the entry whose headword matches (or null).
    // "Bookmarks" -> entry "bookmark"; "run's", "runs" -> "run".
    public final ValueHolder lookupWord(String word) {
        // U+2019 apostrophes are folded to ASCII first, so curly possessives are also removed.
        String w = word.toLowerCase(Locale.US).replace('\u2019', '\'').trim();
        // Strips leading and trailing non-alphanumerics, so "(run)," becomes "run".
        w = w.replaceAll("^[^a-z0-9]+|[^a-z0-9]+$", "");
        if (w.endsWith("'s")) {
            w = w.substring(0, w.length() - 2); // run's -> run
        }
        if (w.isEmpty()) return null;
        // Insertion order tries the exact word first and then the rule results in table order,
        // with duplicates dropped: "boxes" yields boxes, box, boxe.
        Set<String> cand = new LinkedHashSet<>();
        cand.add(w);
        for (String[] r : suffixRules) {
            // A suffix is stripped only if at least two characters remain, so the "s" rule never
            // reduces "is".
            if (w.endsWith(r[0]) && w.length() > r[0].length() + 1) {
                String base = w.substring(0, w.length() - r[0].length()) + r[1];
                cand.add(base);
                int bl = base.length();
                // Doubled final letters are undone only for rules that append nothing.
                if (r[1].isEmpty() && bl >= 3 && base.charAt(bl - 1) == base.charAt(bl - 2)) {
                    cand.add(base.substring(0, bl - 1)); // running -> runn -> run
                }
            }
        }
        java.util.List<String> list = new java.util.ArrayList<>(cand);
        for (String c : list) {
            ValueHolder e = lookupEntry(c, 0);
            if (e != null) return e;
        }
        return null;
    }

    // One entry (or null if absent), following up to three levels of "see" redirects.
    public final ValueHolder lookupEntry(String word, int depth) {
        byte[] target;
        try {
            target = word.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
        String json = null;
        // A whole search runs under the instance lock.
        synchronized (this) {
            try {
                int low = 0, high = this.entryCount - 1;
                while (low <= high) {
                    // keyOffsets holds n+1 entries, so the 8 bytes at mid give this key's start
                    // and its end.
                    int mid = (low + high) >>> 1;
                    byte[] range =
                            this.dictFile.readAt(8, this.indexOffset + mid * 4L);
                    long startOffset = BookArchive.readLittleEndian(range, 0, 4);
                    long endOffset = BookArchive.readLittleEndian(range, 4, 4);
                    byte[] current =
                            this.dictFile.readAt(
                                    (int) (endOffset - startOffset),
                                    this.keyOffset + startOffset);
                    int minLen = Math.min(current.length, target.length), cmp = 0;
                    for (int i = 0; i < minLen; i++) {
                        // Bytes compare unsigned, which matches UTF-8 order. On a shared prefix,
                        // the shorter key sorts first.
                        cmp = (current[i] & 0xFF) - (target[i] & 0xFF);
                        if (cmp != 0) break;
                    }
                    if (cmp == 0) cmp = current.length - target.length;
                    if (cmp == 0) {
                        byte[] valueRange =
                                this.dictFile.readAt(8, this.valueIndexOffset + mid * 4L);
                        long valueStart = BookArchive.readLittleEndian(valueRange, 0, 4);
                        long valueEnd = BookArchive.readLittleEndian(valueRange, 4, 4);
                        json =
                                new String(
                                        this.dictFile.readAt(
                                                (int) (valueEnd - valueStart),
                                                this.valueDataOffset + valueStart),
                                        StandardCharsets.UTF_8);
                        break;
                    }
                    if (cmp < 0) low = mid + 1;
                    else high = mid - 1;
                }
            } catch (Exception ignored) {
            }
        }
        // A read failure ends the search and counts as not found.
        if (json == null) return null;
        try {
            JSONObject o = new JSONObject(json);
            ValueHolder e = new ValueHolder(4);
            e.name = word;
            e.extra = o.optString("fa", null);
            // Redirects are followed only while depth is below 3, so a lookup makes at most three
            // hops. A resolved target is returned and takes this entry's "fa" if it has none.
            // Otherwise this entry's own senses are used.
            if (o.has("see") && depth < 3) {
                ValueHolder s = lookupEntry(o.optString("see"), depth + 1);
                if (s != null) {
                    if (s.extra == null && e.extra != null) s.extra = e.extra;
                    return s;
                }
            }
            JSONArray en = o.optJSONArray("en");
            if (en != null) {
                for (int i = 0; i < en.length(); i++) {
                    JSONObject s = en.optJSONObject(i);
                    if (s == null) continue;
                    Sense sn = new Sense();
                    sn.pos = s.optString("pos");
                    sn.gloss = s.optString("gloss");
                    sn.ex = new ArrayList<>();
                    JSONArray ex = s.optJSONArray("ex");
                    if (ex != null) {
                        for (int k = 0; k < ex.length(); k++) sn.ex.add(ex.optString(k));
                    }
                    ((ArrayList) e.items).add(sn);
                }
            }
            // An entry with neither a translation nor senses counts as absent. JSON errors also
            // give null.
            return (e.extra != null || !((ArrayList) e.items).isEmpty()) ? e : null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
