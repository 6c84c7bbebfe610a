/*
 * Robolectric test of LearnerDatabase's review scheduling for one vocab entry: it grades the entry
 * through updateSrs and reads the stored due time straight from the srs table to check how far
 * ahead each grade puts it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewSchedulingTest {
    static final long DAY = 86400000L;

    /** Days from now until the word is due (minutes for a wrong answer). */
    static double dueIn(LearnerDatabase db, long unit) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT due FROM srs WHERE kind=? AND ref=?", new String[]{"vocab", "b|w"})) {
            c.moveToFirst();
            // A few milliseconds pass between the update and this read, which the assertions'
            // tolerances absorb.
            return (c.getLong(0) - System.currentTimeMillis()) / (double) unit;
        }
    }

    @Test
    public void rightAnswersSpreadTheDueTimeAndAWrongOneBringsItBackInTenMinutes() {
        LearnerDatabase db = LearnerDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.addVocab("b", "w", "", "u1");
        assertEquals(1, db.getDueRefs("vocab", 50).size());
        db.updateSrs("vocab", "b|w", 2);
        assertEquals(1, dueIn(db, DAY), 0.01);
        db.updateSrs("vocab", "b|w", 2);
        assertEquals(3, dueIn(db, DAY), 0.01);
        db.updateSrs("vocab", "b|w", 2);
        // 7.5 days = 3 × 2.5: after the steps of 1 and 3 days, the interval is multiplied by the
        // ease.
        assertEquals(7.5, dueIn(db, DAY), 0.01);
        // Due in 7.5 days, so it is no longer returned as due.
        assertEquals(0, db.getDueRefs("vocab", 50).size());
        db.updateSrs("vocab", "b|w", 0);
        // Grade 0 puts it ten minutes ahead; the unit here is a minute.
        assertEquals(10, dueIn(db, 60000L), 0.1);
        // After a lapse the ease is 2.3 and the interval starts again at one day.
        db.updateSrs("vocab", "b|w", 2);
        db.updateSrs("vocab", "b|w", 2);
        db.updateSrs("vocab", "b|w", 2);
        assertEquals(6.9, dueIn(db, DAY), 0.01);
    }
}
