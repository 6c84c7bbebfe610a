package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookArchive {
	/**
	 * Its fileSize caps every index read, so a buffer never reaches past the end of the file.
	 */
	public final Book source;
	public final DataSource byteSource;
	/**
	 * Entry name to LongPair(offset, size), kept in index order; a duplicate name keeps its first
	 * position but takes the later pair.
	 */
	public final LinkedHashMap entries;
	public final ArrayList units;
	public JSONObject book;
	public Dictionary dictionary;
	/**
	 * Unit id to parsed Lesson, in insertion order; loadUnit keeps it at four entries or fewer.
	 */
	public final LinkedHashMap loadedUnits;
	public BookArchive(Book source, DataSource byteSource) throws IOException, JSONException {
		this.entries = new LinkedHashMap();
		this.units = new ArrayList();
		this.book = new JSONObject();
		this.loadedUnits = new LinkedHashMap();
		this.source = source;
        this.byteSource = byteSource;
        // Header layout: four magic bytes, then a 4-byte little-endian entry count.
        byte[] hdr = readAt(8, 0);
        if (hdr[0] != 'B' || hdr[1] != 'K' || hdr[2] != 'C' || hdr[3] != '1') throw new IOException("bad container");
        int n = (int) readLittleEndian(hdr, 4, 4);
        if (n < 0 || n > 1000000) throw new IOException("bad entry count");
        // First guess at the index size: 64 bytes per record plus 64 KiB, clipped to the file. For
        // example, n = 100 gives 71936 bytes.
        int bufSize = (int) Math.min(source.fileSize - 8, (long) n * 64 + 65536);
        byte[] idx = readAt(bufSize, 8);
        int pos = 0;
        // each index record: 2-byte name length, name, 8-byte offset, 8-byte size
        for (int i = 0; i < n; i++) {
            // Each regrow re-reads from offset 8, so pos stays valid, and the new size is at least
            // pos + 4096 or double the old size.
            if (pos + 2 > idx.length) {
                bufSize = (int) Math.min(source.fileSize - 8, Math.max(pos + 4096, (long) idx.length * 2));
                idx = readAt(bufSize, 8);
            }
            int nameLen = (int) readLittleEndian(idx, pos, 2);
            pos += 2;
            if (pos + nameLen > idx.length) {
                // The name runs past the buffer: re-read from offset 8 with room for it and more.
                bufSize = (int) Math.min(source.fileSize - 8, Math.max(pos + nameLen + 4112, (long) idx.length * 2));
                idx = readAt(bufSize, 8);
            }
            // The nameLen bytes at pos, decoded as UTF-8.
            String name = new String(idx, pos, nameLen, StandardCharsets.UTF_8);
            pos += nameLen;
            // Makes sure the 8-byte offset and 8-byte size fit in the buffer.
            if (pos + 16 > idx.length) {
                bufSize = (int) Math.min(source.fileSize - 8, Math.max(pos + 4112, (long) idx.length * 2));
                idx = readAt(bufSize, 8);
            }
            long off = readLittleEndian(idx, pos, 8);
            long sz = readLittleEndian(idx, pos + 8, 8);
            pos += 16;
            this.entries.put(name, new LongPair(off, sz));
        }
        // book.json is optional; without it, book stays an empty object and the fallback below
        // builds the units.
        if (this.entries.get("book.json") != null) {
            this.book = new JSONObject(new String(readEntry("book.json"), StandardCharsets.UTF_8));
        }
        JSONArray unitList = this.book.optJSONArray("units");
        if (unitList == null) unitList = this.book.optJSONArray("chapters");
        if (unitList != null) {
            for (int i = 0; i < unitList.length(); i++) {
                JSONObject unitJson = unitList.optJSONObject(i);
                if (unitJson == null) {
                    // A bare string element is taken as the unit id.
                    String id = unitList.optString(i, null);
                    if (id == null) continue;
                    unitJson = new JSONObject();
                    try { unitJson.put("id", id); } catch (Exception ignored) {}
                }
                UnitInfo unit = new UnitInfo();
                // Defaults use the position: a third element without an id gets "unit-3" and
                // number 3.
                unit.id = unitJson.optString("id", "unit-" + (i + 1));
                unit.title = unitJson.optString("title", unit.id);
                unit.number = unitJson.optInt("number", i + 1);
                unit.file = unitJson.optString("file", unitJson.optString("path", unitJson.optString("entry", "")));
                // A missing or unknown file name falls back to the conventional path
                // "units/<id>.json".
                if (unit.file.isEmpty() || !this.entries.containsKey(unit.file)) unit.file = "units/" + unit.id + ".json";
                JSONArray pg = unitJson.optJSONArray("printed_pages");
                if (pg == null) pg = unitJson.optJSONArray("pages");
                // A page range needs at least two elements, and a missing value becomes -1.
                if (pg != null && pg.length() >= 2) {
                    unit.pageStart = pg.optInt(0, -1);
                    unit.pageEnd = pg.optInt(1, -1);
                }
                // Units whose file is not in the archive are dropped.
                if (this.entries.containsKey(unit.file)) this.units.add(unit);
            }
        }
        // no usable unit list: fall back to the sorted units/*.json entries
        if (this.units.isEmpty()) {
            ArrayList<String> files = new ArrayList();
            for (Object nameObj : this.entries.keySet()) {
                String file = (String) nameObj;
                if (file.startsWith("units/") && file.endsWith(".json")) files.add(file);
            }
            // The order is plain string order, so "units/10.json" sorts before "units/2.json".
            Collections.sort(files);
            int index = 1;
            for (String file : files) {
                UnitInfo unit = new UnitInfo();
                unit.file = file;
                // Strips "units/" (6 characters) and ".json" (5): "units/ch01.json" gives "ch01".
                unit.id = file.substring(6, file.length() - 5);
                unit.title = unit.id;
                unit.number = index++;
                this.units.add(unit);
            }
        }
    }
	/**
	 * Builds the value from the highest byte down. For example, bytes {0x34, 0x12} give 0x1234.
	 */
	public static long readLittleEndian(byte[] b, int off, int n) {
		long v = 0;
		for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}
	public final byte[] readAt(int n, long off) throws IOException {
		byte[] buf = new byte[n];
		// Any read shorter than n bytes is an error, including a read past the end of the data.
		if (this.byteSource.read(off, buf, n) != n) throw new IOException("short read");
		return buf;
	}
	public final byte[] readEntry(String name) throws IOException {
		LongPair e = (LongPair) this.entries.get(name);
		if (e == null) throw new IOException("missing " + name);
		// Entries over 64 MiB are rejected before a buffer is allocated for them.
		if (e.second > 64L << 20) throw new IOException("entry too large");
		return readAt((int) e.second, e.first);
	}
	public final synchronized Lesson loadUnit(String unitId) throws IOException, JSONException {
		Lesson cached = (Lesson) this.loadedUnits.get(unitId);
		if (cached != null) {
			return cached;
		}
		UnitInfo info = findUnit(unitId);
		if (info == null) {
			throw new IOException("no unit " + unitId);
		}
		Lesson loaded = new Lesson(new JSONObject(new String(readEntry(info.file), StandardCharsets.UTF_8)));
		// An empty title in the unit JSON falls back to the title from the book index.
		if (loaded.title.isEmpty()) {
			loaded.title = info.title;
		}
		this.loadedUnits.put(unitId, loaded);
		// keep at most four parsed units, evicting the oldest
		if (this.loadedUnits.size() > 4) {
			// A cache hit does not change the insertion order, so the unit removed is the one
			// loaded earliest, not the one used least recently.
			this.loadedUnits.remove(this.loadedUnits.keySet().iterator().next());
		}
		return loaded;
	}
	/**
	 * Returns the first unit with a matching id, or null if none matches.
	 */
	public final UnitInfo findUnit(String id) {
        for (Object o : this.units) {
            UnitInfo u = (UnitInfo) o;
            if (u.id.equals(id)) return u;
        }
        return null;
    }
	public final byte[] read(String name) {
        // Tries the name as given, then under media/, then its last path part under media/. For
        // example, "img/a.png" tries "img/a.png", "media/img/a.png" and "media/a.png". A failed
        // read moves on to the next candidate, and the method returns null if none works.
        String[] cand = {name, "media/" + name, "media/" + name.substring(name.lastIndexOf('/') + 1)};
        for (String c : cand) {
            if (!this.entries.containsKey(c)) continue;
            try {
                return readEntry(c);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
	public final synchronized Dictionary getDictionary() {
		// A failed build leaves dictionary null, so the next call tries again.
		if (this.dictionary == null && this.entries.containsKey("dict.bin")) {
			try {
				this.dictionary = new Dictionary(this, (LongPair) this.entries.get("dict.bin"));
			} catch (Exception ignored) {
			}
		}
		return this.dictionary;
	}
}
