/*
 * Reads and writes quiz answers as JSON rows in the shared learner database, keyed by unit and
 * item. A question's item key is the item id, then #, then the question's index.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/** A quiz's saved answers: rows of the learner database's answers table. */
public final class AnswerStore {
    public final LearnerDatabase db;

    public AnswerStore(Context context) {
        this.db = LearnerDatabase.getInstance(context);
    }

    /** The saved state of question index of an item, or null. */
    public JSONObject load(String unitKey, String itemId, int index) {
        // Item id q1 with index 2 gives key q1#2, so save must be given the same form for the row
        // to be found.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT state FROM answers WHERE unit_key=? AND item_key=?", new String[]{unitKey, itemId + "#" + index});
        try {
            return c.moveToFirst() ? new JSONObject(c.getString(0)) : null;
        } catch (JSONException e) {
            return null;
        } finally {
            c.close();
        }
    }

    /** Replaces the row of unitKey and itemKey; ok is the state's "ok", or NULL without one. */
    public void save(String unitKey, String itemKey, JSONObject state, String kind, String title) {
        ContentValues v = new ContentValues();
        v.put("unit_key", unitKey);
        v.put("item_key", itemKey);
        v.put("state", state.toString());
        // ok is stored as 1 or 0, and a state without ok stores NULL.
        v.put("ok", state.has("ok") ? Integer.valueOf(state.optBoolean("ok") ? 1 : 0) : null);
        v.put("kind", kind);
        v.put("title", title);
        v.put("ts", System.currentTimeMillis());
        // A conflicting row is replaced; which columns conflict depends on the table's
        // constraints.
        db.getWritableDatabase().insertWithOnConflict("answers", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
