/*
 * Parses a four-question exam into a Grader and checks the static score and isAnswered helpers on
 * true/false, multiple choice, fill-in and matching questions. Points default to 1 where "points"
 * is absent, and a match earns its points split evenly over its pairs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class GraderTest {
    /**
     * tf and fill carry no points field, mcq is worth 2 and match 3, so the exam totals 7 points.
     */
    static final String EXAM = "{\"title\":\"T\",\"pass_mark\":50,\"time_limit_min\":5,\"sections\":[{\"questions\":["
            + "{\"id\":\"tf\",\"type\":\"tf\",\"answer\":false},"
            + "{\"id\":\"mcq\",\"type\":\"mcq\",\"points\":2,\"options\":[\"a\",\"b\",\"c\"],\"answer\":2},"
            + "{\"id\":\"fill\",\"type\":\"fill\",\"answer\":[\"went\",\"had gone\"]},"
            + "{\"id\":\"match\",\"type\":\"match\",\"points\":3,\"left\":[\"x\",\"y\",\"z\"],\"right\":[\"1\",\"2\",\"3\"],\"answer\":[2,0,1]}]}]}";

    @Test
    public void scoresEachTypeRightWrongPartlyAndUnanswered() throws Exception {
        Grader exam = new Grader("e1", new JSONObject(EXAM));
        assertEquals(5, exam.timeLimit);
        assertEquals(50, exam.passMark, 0);
        Question tf = (Question) exam.questions.get(0), mcq = (Question) exam.questions.get(1),
                fill = (Question) exam.questions.get(2), match = (Question) exam.questions.get(3);

        assertEquals(1, Grader.score(tf, false), 0);
        assertEquals(0, Grader.score(tf, true), 0);
        assertEquals(2, Grader.score(mcq, 2), 0);
        assertEquals(0, Grader.score(mcq, 1), 0);
        // Fill answers are matched after trimming and ignoring case, against any of the listed
        // answers.
        assertEquals(1, Grader.score(fill, "  Had Gone "), 0);
        assertEquals(0, Grader.score(fill, "go"), 0);
        assertEquals(3, Grader.score(match, new JSONArray("[2,0,1]")), 0);
        // Two of three pairs right gives 3 × 2/3 = 2, and the 1e-9 tolerance covers floating-point
        // rounding of that fraction; -1 leaves a left item unpaired.
        assertEquals(2, Grader.score(match, new JSONArray("[2,0,-1]")), 1e-9);
        // All three pairs wrong scores 0, with no partial credit.
        assertEquals(0, Grader.score(match, new JSONArray("[0,1,2]")), 0);

        assertFalse(Grader.isAnswered(tf, null));
        assertFalse(Grader.isAnswered(mcq, null));
        // Whitespace-only fill text counts as unanswered, while a match counts as answered once
        // any single pair is set.
        assertFalse(Grader.isAnswered(fill, "   "));
        assertFalse(Grader.isAnswered(match, new JSONArray("[-1,-1,-1]")));
        assertTrue(Grader.isAnswered(match, new JSONArray("[-1,1,-1]")));
        assertEquals(0, Grader.score(match, new JSONArray("[-1,-1,-1]")), 0);
        // Null and all-unpaired answers score 0 instead of throwing.
        assertEquals(0, Grader.score(fill, null), 0);
    }
}
