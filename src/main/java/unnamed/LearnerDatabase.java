/*
 * Keeps the learner's data in one SQLite file, reached through a lazily created singleton. addMark
 * inserts a mark and, inside one transaction, calls mergeMarks, which cuts, splits or deletes
 * overlapping span marks on the same anchor; the upgrade to version 4 runs that merge over
 * existing rows. Adding a word seeds a schedule row keyed 'book|word'; updateSrs advances it, and
 * getDueRefs and getVocab read it back. Queries with an optional book, unit or exam treat null as
 * an empty string and then match every row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local SQLite store for answers, marks, vocabulary, review scheduling, reading
 * positions, the dictionary cache and exam attempts.
 */
public final class LearnerDatabase extends SQLiteOpenHelper {
  public static LearnerDatabase instance;
  /** Outcome of the last addMark: 0 = stored as given, 1 = changed by merging or duplicated, 2 = removed by merging */
  public int mergeResult;

  /**
   * Synchronized so that concurrent first calls build only one helper; later calls return the
   * cached instance whatever context they pass.
   */
  public static synchronized LearnerDatabase getInstance(Context c) {
    if (instance == null) {
      // Built on the application context, so the singleton holds no activity; version 4 decides
      // which onUpgrade steps an older file runs.
      LearnerDatabase db = new LearnerDatabase(c.getApplicationContext(), "learner.db", null, 4);
      db.mergeResult = 0;
      instance = db;
    }
    return instance;
  }

  public LearnerDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) { super(context, name, factory, version); }

  /**
   * Runs only for a new file and creates the full version 4 schema at once, so onUpgrade never
   * runs on it; marks keeps its end offset in the end_ column.
   */
  @Override public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE answers(unit_key TEXT, item_key TEXT, state TEXT, ok INTEGER, kind TEXT, title TEXT, ts INTEGER, PRIMARY KEY(unit_key, item_key))");
    db.execSQL("CREATE TABLE marks(id INTEGER PRIMARY KEY AUTOINCREMENT, book TEXT, unit TEXT, type TEXT, anchor TEXT, start INTEGER, end_ INTEGER, text TEXT, note TEXT, ts INTEGER)");
    db.execSQL("CREATE INDEX marks_bu ON marks(book, unit)");
    db.execSQL("CREATE TABLE vocab(book TEXT, word TEXT, context TEXT, unit TEXT, ts INTEGER, PRIMARY KEY(book, word))");
    db.execSQL("CREATE TABLE srs(kind TEXT, ref TEXT, due INTEGER, ivl REAL, ease REAL, reps INTEGER, lapses INTEGER, PRIMARY KEY(kind, ref))");
    db.execSQL("CREATE TABLE pos(book TEXT PRIMARY KEY, unit TEXT, scroll INTEGER, ts INTEGER)");
    db.execSQL("CREATE TABLE IF NOT EXISTS pdict(word TEXT PRIMARY KEY, def TEXT, ts INTEGER)");
    db.execSQL("CREATE TABLE IF NOT EXISTS exam_attempts(id INTEGER PRIMARY KEY AUTOINCREMENT, exam TEXT, version INTEGER, started INTEGER, finished INTEGER, score REAL, max REAL, pct REAL, passed INTEGER, answers TEXT, result TEXT)");
    db.execSQL("CREATE INDEX IF NOT EXISTS exam_attempts_e ON exam_attempts(exam, finished)");
  }

  // Cached definition for a word from pdict; null when none is stored.
  public String getDefinition(String w) {
    Cursor c = getReadableDatabase().rawQuery("SELECT def FROM pdict WHERE word=?", new String[]{w});
    try { return c.moveToFirst() ? c.getString(0) : null; } finally { c.close(); }
  }

  /**
   * Steps are cumulative: a version 1 file gets pdict, then exam_attempts and its index, then the
   * mark merge, while a version 3 file gets only the merge.
   */
  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 2) db.execSQL("CREATE TABLE IF NOT EXISTS pdict(word TEXT PRIMARY KEY, def TEXT, ts INTEGER)");
    if (oldVersion < 3) {
      db.execSQL("CREATE TABLE IF NOT EXISTS exam_attempts(id INTEGER PRIMARY KEY AUTOINCREMENT, exam TEXT, version INTEGER, started INTEGER, finished INTEGER, score REAL, max REAL, pct REAL, passed INTEGER, answers TEXT, result TEXT)");
      db.execSQL("CREATE INDEX IF NOT EXISTS exam_attempts_e ON exam_attempts(exam, finished)");
    }
    if (oldVersion < 4) {
      // Reconcile every anchor that already holds more than one span mark.
      List<String[]> dup = new ArrayList<>();
      // Selects only the groups addMark would have merged: a non-null anchor and a span with start
      // at zero or more and end past start, held by two or more rows of one book and unit.
      Cursor c = db.rawQuery("SELECT book, unit, anchor FROM marks WHERE start>=0 AND end_>start AND anchor IS NOT NULL GROUP BY book, unit, anchor HAVING COUNT(*)>1", null);
      // Every group is read and the cursor closed before merging begins, so no rows are updated,
      // split or deleted while this query is still being read.
      try { while (c.moveToNext()) dup.add(new String[]{c.getString(0), c.getString(1), c.getString(2)}); } finally { c.close(); }
      // -1 takes the place of a new row's id, because no single mark was just added.
      for (String[] d : dup) mergeMarks(db, d[0], d[1], d[2], -1);
    }
  }
  /**
   * Empty override, so opening with a lower version leaves the schema as it is instead of failing,
   * as SQLiteOpenHelper does by default.
   */
  @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  /** Inserts a mark and, for a non-empty anchored span, reconciles it with the other
   *  span marks on the same anchor: marks taken earlier in priority order cut the
   *  spans of later ones. Notes are never changed. Empty and anchorless marks are
   *  stored without reconciling. */
  public void addMark(String book, String unit, String type, String anchor, int start, int end, String text, String note) {
    mergeResult = 0;
    ContentValues v = new ContentValues();
    v.put("book", book); v.put("unit", unit); v.put("type", type); v.put("anchor", anchor);
    v.put("start", start); v.put("end_", end); v.put("text", text); v.put("note", note);
    // Fragments split from this mark copy this timestamp, and the duplicate count below matches on
    // it exactly.
    v.put("ts", System.currentTimeMillis());
    SQLiteDatabase db = getWritableDatabase();
    // The insert, the merge and the checks commit together; if any step throws, endTransaction
    // rolls all of it back.
    db.beginTransaction();
    try {
      long id = db.insert("marks", null, v);
      // Same filter mergeMarks applies: start 4 and end 9 are merged, while start 4 and end 4 are
      // stored as they are.
      if (id != -1 && anchor != null && start >= 0 && end > start) {
        mergeMarks(db, book, unit, anchor, id);
        // Report the new row's own fate after folding.
        int[] surv = null;
        // Re-reads the row by id, because merging may have narrowed it, put its first fragment in
        // it, or deleted it.
        Cursor s = db.rawQuery("SELECT start, end_ FROM marks WHERE id=?", new String[]{"" + id});
        try { if (s.moveToFirst()) surv = new int[]{s.getInt(0), s.getInt(1)}; } finally { s.close(); }
        if (surv == null || surv[0] != start || surv[1] != end) {
          mergeResult = (surv == null) ? 2 : 1; // dropped : changed
        } else {
          // More than one row with this book, unit, anchor, type and timestamp
          // means the mark was split or duplicated.
          boolean dupRange = false;
          Cursor d = db.rawQuery("SELECT COUNT(*) FROM marks WHERE book=? AND unit=? AND anchor=? AND type=? AND ts=?",
            new String[]{ book, unit, anchor, type, "" + v.getAsLong("ts") });
          try { if (d.moveToFirst() && d.getInt(0) > 1) dupRange = true; } finally { d.close(); }
          if (dupRange) mergeResult = 1;
        }
      }
      db.setTransactionSuccessful();
    } finally { db.endTransaction(); }
  }

  /**
   * Loads every non-empty span mark on one book, unit and anchor, sorts them with
   * DescendingPriorityComparator(newId), then cuts each mark by the ranges that the marks before
   * it already claimed. The first surviving piece goes back into the original row, the others
   * become new rows, and a fully covered mark is deleted. The caller passes the database, so this
   * runs inside addMark's transaction or during onUpgrade.
   */
  public static void mergeMarks(SQLiteDatabase db, String book, String unit, String anchor, long newId) {
    List<MarkEntry> marks = new ArrayList<>();
    Cursor mc = db.rawQuery("SELECT id,type,start,end_,text,note,ts FROM marks WHERE book=? AND unit=? AND anchor=? AND start>=0 AND end_>start",
      new String[]{ book, unit, anchor });
    try { while (mc.moveToNext()) {
      MarkEntry e = new MarkEntry(); e.id = mc.getLong(0); e.type = mc.getString(1);
      e.start = mc.getInt(2); e.end = mc.getInt(3); e.text = mc.getString(4);
      e.note = mc.getString(5); e.ts = mc.getLong(6);
      // kind: 3 = note, 2 = "bm_" types, 1 = everything else
      e.kind = "note".equals(e.type) ? 3 : (e.type != null && e.type.startsWith("bm_") ? 2 : 1);
      marks.add(e);
    } } finally { mc.close(); }
    if (marks.size() < 2) return; // nothing to reconcile yet
    // Order decides ownership: a mark earlier in this order keeps its range, and later marks lose
    // the overlapping part.
    Collections.sort(marks, new DescendingPriorityComparator(newId));
    List<int[]> occupied = new ArrayList<>();
    for (MarkEntry m : marks) {
      if (m.kind == 3) { // notes stay as they are; their spans cut the marks that follow
        occupied.add(new int[]{ m.start, m.end });
        continue;
      }
      List<int[]> segs = new ArrayList<>(); segs.add(new int[]{ m.start, m.end });
      for (int[] occ : occupied) {
        List<int[]> next = new ArrayList<>();
        for (int[] g : segs) {
          // Ends are exclusive. For example, fragment [0,10] against claimed [3,5] becomes [0,3]
          // and [5,10], against [0,12] it vanishes, and against [10,14] it stays whole.
          if (occ[1] <= g[0] || occ[0] >= g[1]) { next.add(g); continue; } // disjoint
          if (occ[0] > g[0]) next.add(new int[]{ g[0], occ[0] });
          if (occ[1] < g[1]) next.add(new int[]{ occ[1], g[1] });
        }
        segs = next;
      }
      // drop empty fragments, then order the rest
      List<int[]> kept = new ArrayList<>();
      for (int[] g : segs) if (g[1] > g[0]) kept.add(g);
      segs = kept;
      Collections.sort(segs, new RangeComparator(1));
      // A single fragment equal to the original span means nothing cut this mark:
      // keep the row as it is.
      if (segs.size() == 1 && segs.get(0)[0] == m.start && segs.get(0)[1] == m.end) {
        occupied.add(new int[]{ m.start, m.end });
        continue;
      }
      if (segs.isEmpty()) {
        db.delete("marks", "id=?", new String[]{ "" + m.id }); // fully covered → removed
      } else {
        // Pieces after the first copy book, unit, type, anchor, note and the original ts, so each
        // piece carries the whole note.
        for (int i = 0; i < segs.size(); i++) {
          int[] sg = segs.get(i);
          ContentValues up = new ContentValues(); // same identity (unit/type/anchor kept)
          up.put("start", sg[0]); up.put("end_", sg[1]);
          // Slice the stored snippet only when it covers the full span; otherwise keep it.
          String t = m.text;
          // Offsets count from the mark's start: for span [10,20], text 'abcdefghij' and fragment
          // [15,20], the slice is substring(5,10), which gives 'fghij'.
          if (t != null && t.length() == (m.end - m.start)) t = t.substring(sg[0] - m.start, sg[1] - m.start);
          else t = m.text;
          up.put("text", t);
          if (i == 0) {
            db.update("marks", up, "id=?", new String[]{ "" + m.id });
          } else {
            up.put("book", book); up.put("unit", unit); up.put("type", m.type); up.put("anchor", anchor);
            up.put("note", m.note); up.put("ts", m.ts);
            db.insert("marks", null, up);
          }
          // Each written piece is claimed, so marks later in the order are cut by it too.
          occupied.add(sg);
        }
      }
    }
  }

  /**
   * A null or empty unit makes the ?='' test true and returns every unit of the book, oldest ts
   * first; type, text and ts fill kind, quote and time.
   */
  public ArrayList loadMarks(String book, String unit) {
    ArrayList<Annotation> out = new ArrayList<>();
    Cursor c = getReadableDatabase().rawQuery("SELECT id,book,unit,type,anchor,start,end_,text,note,ts FROM marks WHERE book=? AND (?='' OR unit=?) ORDER BY ts", new String[]{ book, unit == null ? "" : unit, unit == null ? "" : unit });
    try { while (c.moveToNext()) { Annotation a = new Annotation(); a.id = c.getLong(0); c.getString(1); a.unit = c.getString(2); a.kind = c.getString(3); a.anchor = c.getString(4); a.start = c.getInt(5); a.end = c.getInt(6); a.quote = c.getString(7); a.note = c.getString(8); a.time = c.getLong(9); out.add(a); } } finally { c.close(); }
    return out;
  }

  /**
   * Deletes only this row; the other marks on the anchor are not merged again.
   */
  public void deleteMark(long id) {
    getWritableDatabase().delete("marks", "id=?", new String[]{ "" + id });
  }

  /**
   * Also sets ts to now, which moves the mark later in loadMarks order.
   */
  public void updateNote(long id, String note) {
    ContentValues v = new ContentValues();
    v.put("note", note); v.put("ts", System.currentTimeMillis());
    getWritableDatabase().update("marks", v, "id=?", new String[]{ "" + id });
  }

  /**
   * CONFLICT_IGNORE returns -1 for an existing book and word pair, so the stored context stays and
   * this returns false; only a new word gets a schedule.
   */
  public boolean addVocab(String book, String word, String context, String unit) {
    ContentValues v = new ContentValues();
    v.put("book", book); v.put("word", word); v.put("context", context); v.put("unit", unit); v.put("ts", System.currentTimeMillis());
    long r = getWritableDatabase().insertWithOnConflict("vocab", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    if (r != -1) initSrs("vocab", book + "|" + word, System.currentTimeMillis());
    return r != -1;
  }

  /**
   * Each entry is {book, word, context, due}, with due 0 when no schedule row exists; the newest
   * words come first.
   */
  public ArrayList getVocab(String book) {
    ArrayList<String[]> out = new ArrayList<>();
    Cursor c = getReadableDatabase().rawQuery("SELECT v.book, v.word, v.context, IFNULL(s.due,0) FROM vocab v LEFT JOIN srs s ON s.kind='vocab' AND s.ref=v.book||'|'||v.word WHERE (?='' OR v.book=?) ORDER BY v.ts DESC", new String[]{ book == null ? "" : book, book == null ? "" : book });
    try { while (c.moveToNext()) out.add(new String[]{ c.getString(0), c.getString(1), c.getString(2), "" + c.getLong(3) }); } finally { c.close(); }
    return out;
  }

  /**
   * Due is now, so the item can be reviewed at once; CONFLICT_IGNORE leaves an existing schedule
   * and its progress untouched.
   */
  public void initSrs(String kind, String ref, long now) {
    ContentValues v = new ContentValues();
    v.put("kind", kind); v.put("ref", ref); v.put("due", now); v.put("ivl", 0.0); v.put("ease", 2.5); v.put("reps", 0); v.put("lapses", 0);
    getWritableDatabase().insertWithOnConflict("srs", null, v, SQLiteDatabase.CONFLICT_IGNORE);
  }

  /** SM-2-lite: rating 0 = again, 1 = hard, anything else = good */
  public void updateSrs(String kind, String ref, int rating) {
    Cursor c = getReadableDatabase().rawQuery("SELECT ivl, ease, reps, lapses FROM srs WHERE kind=? AND ref=?", new String[]{ kind, ref });
    // A missing row falls back to these starting values, and the REPLACE below then creates it.
    double ivl = 0, ease = 2.5; int reps = 0, lapses = 0;
    try { if (c.moveToFirst()) { ivl = c.getDouble(0); ease = c.getDouble(1); reps = c.getInt(2); lapses = c.getInt(3); } } finally { c.close(); }
    long now = System.currentTimeMillis(), day = 86400000L;
    // Again: ease drops by 0.2 to a floor of 1.3, the interval resets to 0, reps stay as they are,
    // and the item is due in 10 minutes.
    if (rating == 0) { lapses++; ease = Math.max(1.3, ease - 0.2); ivl = 0; now += 10 * 60000; }
    else {
      // Hard: ivl 5 becomes 6 days and ease 2.5 becomes 2.35, while ivl 0 is raised to 1 day.
      if (rating == 1) { ivl = Math.max(1, ivl * 1.2); ease = Math.max(1.3, ease - 0.15); }
      else { if (ivl < 1) ivl = 1; else if (ivl < 3) ivl = 3; else ivl *= ease; }
      reps++; now += (long)(ivl * day);
    }
    ContentValues v = new ContentValues();
    v.put("kind", kind); v.put("ref", ref); v.put("due", now); v.put("ivl", ivl); v.put("ease", ease); v.put("reps", reps); v.put("lapses", lapses);
    getWritableDatabase().insertWithOnConflict("srs", null, v, SQLiteDatabase.CONFLICT_REPLACE);
  }

  public ArrayList getDueRefs(String kind, int max) {
    ArrayList<String> out = new ArrayList<>();
    // Items are returned oldest due first, and an item due exactly now is included; max is written
    // straight into LIMIT.
    Cursor c = getReadableDatabase().rawQuery("SELECT ref FROM srs WHERE kind=? AND due<=? ORDER BY due LIMIT " + max, new String[]{ kind, "" + System.currentTimeMillis() });
    try { while (c.moveToNext()) out.add(c.getString(0)); } finally { c.close(); }
    return out;
  }

  public void savePosition(String book, String unit, int scroll) {
    ContentValues v = new ContentValues();
    v.put("book", book); v.put("unit", unit); v.put("scroll", scroll); v.put("ts", System.currentTimeMillis());
    // pos is keyed by book, so REPLACE keeps one row per book; ts lets getPosition find the
    // latest.
    getWritableDatabase().insertWithOnConflict("pos", null, v, SQLiteDatabase.CONFLICT_REPLACE);
  }

  public String[] getPosition(String book) {
    // With a null or empty book this gives the latest position of any book. The result is {book,
    // unit, scroll}, or null when nothing is saved.
    Cursor c = getReadableDatabase().rawQuery("SELECT book, unit, scroll FROM pos WHERE (?='' OR book=?) ORDER BY ts DESC LIMIT 1", new String[]{ book == null ? "" : book, book == null ? "" : book });
    try { return c.moveToFirst() ? new String[]{ c.getString(0), c.getString(1), "" + c.getInt(2) } : null; } finally { c.close(); }
  }

  public ArrayList getExamAttempts(String exam) {
    ArrayList<Attempt> out = new ArrayList<>();
    Cursor c = getReadableDatabase().rawQuery("SELECT id,exam,version,started,finished,score,max,pct,passed,answers,result FROM exam_attempts WHERE (?='' OR exam=?) ORDER BY finished DESC", new String[]{ exam == null ? "" : exam, exam == null ? "" : exam });
    try { while (c.moveToNext()) {
      Attempt a = new Attempt(); a.id = c.getLong(0); a.exam = c.getString(1); a.version = c.getInt(2);
      a.started = c.getLong(3); a.finished = c.getLong(4); a.score = c.getDouble(5);
      a.max = c.getDouble(6); a.pct = c.getDouble(7);
      // A NULL passed column stays null instead of being read as 0.
      a.passed = c.isNull(8) ? null : c.getInt(8);
      a.answers = c.getString(9); a.result = c.getString(10); out.add(a);
    } } finally { c.close(); }
    return out;
  }
}
