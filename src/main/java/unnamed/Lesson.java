/*
 * Builds a lesson from JSON into a title, a number and a list of sections, each holding its title
 * and its raw block objects. countQuestions later walks those blocks to count question items. A
 * missing number becomes 0, and array entries that aren't objects are skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Lesson {
    /**
     * Holds Section objects in the order they appear in the JSON.
     */
    public final ArrayList sections = new ArrayList();
    public String title;
    public final int number;

    public Lesson(JSONObject lesson) {
        lesson.optString("id");
        this.title = lesson.optString("title");
        this.number = lesson.optInt("number", 0);
        JSONArray secs = lesson.optJSONArray("sections");
        if (secs != null) {
            for (int j = 0; j < secs.length(); j++) {
                JSONObject sec = secs.optJSONObject(j);
                if (sec != null) {
                    Section row = new Section();
                    sec.optString("id", "s" + j);
                    row.title = sec.optString("title");
                    sec.optString("kind");
                    JSONArray blocks = sec.optJSONArray("blocks");
                    if (blocks != null) {
                        for (int k = 0; k < blocks.length(); k++) {
                            JSONObject b = blocks.optJSONObject(k);
                            if (b != null) {
                                // Blocks are kept as raw JSONObject so countQuestions can read
                                // their fields later.
                                row.blocks.add(b);
                            }
                        }
                    }
                    this.sections.add(row);
                }
            }
        }
    }

    /**
     * True only for these six item kinds; a null or unknown kind gives false.
     */
    public static boolean isQuestionKind(String kind) {
        return "mcq".equals(kind) || "tf".equals(kind) || "fill".equals(kind) || "match".equals(kind) || "odd".equals(kind) || "order".equals(kind);
    }

    /**
     * Sums, over every block whose type is "exercise", the items whose kind passes isQuestionKind.
     * Example: one exercise with items mcq, tf, note and another with fill, odd give 2 + 2 = 4.
     * Non-object items and blocks of other types add nothing.
     */
    public final int countQuestions() {
        List all = new ArrayList();
        Iterator it = this.sections.iterator();
        while (it.hasNext()) {
            Section sec = (Section) it.next();
            Iterator it2 = sec.blocks.iterator();
            while (it2.hasNext()) {
                JSONObject b = (JSONObject) it2.next();
                if ("exercise".equals(b.optString("type"))) {
                    JSONArray items = b.optJSONArray("items");
                    int n = 0;
                    if (items != null) {
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject it3 = items.optJSONObject(j);
                            if (it3 != null && isQuestionKind(it3.optString("kind"))) {
                                n++;
                            }
                        }
                    }
                    // Each row stores id, title, count and section title, but only the count at
                    // index 2 is summed below.
                    all.add(new Object[]{b.optString("id"), b.optString("title"), Integer.valueOf(n), sec.title});
                }
            }
        }
        Iterator it4 = all.iterator();
        int total = 0;
        while (it4.hasNext()) {
            total += ((Integer) ((Object[]) it4.next())[2]).intValue();
        }
        return total;
    }
}
