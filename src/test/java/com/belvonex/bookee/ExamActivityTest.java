/*
 * Drives the exam screen through its whole life under Robolectric: the intro with past attempts,
 * answering and moving between questions, the countdown, submitting, the scored result, retaking,
 * leaving, and a book with no key. Each test first writes one fixed four-question exam through
 * install, then builds the activity with start, which waits until the loading text is gone so that
 * later clicks find the real views. The helpers answer, back and find use the activity and root
 * fields that start sets, so they only work after it. The asserted scores follow from the exam
 * JSON: q1 to q3 are worth one point each and q4 is worth two, five in all.
 */
package com.belvonex.bookee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestBooks.click;
import static unnamed.TestBooks.texts;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.Attempt;
import unnamed.LearnerDatabase;
import unnamed.Strings;
import unnamed.TestBooks;

@RunWith(RobolectricTestRunner.class)
// ExamActivity is instrumented, so that its clock reads Robolectric's.
@Config(instrumentedPackages = "com.belvonex.bookee.ExamActivity")
public class ExamActivityTest {
    /**
     * Set by start, and replaced when a test opens a second exam, as the timer test does with ex2.
     */
    ExamActivity activity;
    /**
     * Decor view of activity; every text search and click walks the tree under it.
     */
    View root;

    /** Installs exam book id (four questions, one of each type, in two sections, the first with a passage) and opens it. */
    void open(String id, boolean licensed, int minutes) throws Exception {
        install(id, licensed, minutes);
        start(id);
    }

    /**
     * Static and separate from start so a test can insert database rows for the book after
     * installing it but before the screen loads them, as the intro test does. The minutes value is
     * pasted unquoted into time_limit_min. The timer test passes 0 and then sees elapsed time
     * instead of time left.
     */
    static void install(String id, boolean licensed, int minutes) throws Exception {
        // In q4, answer [1,0] pairs big with right[1] (small) and old with right[0] (young), which
        // the result test reads back as big → small and old → young.
        TestBooks.install(RuntimeEnvironment.getApplication(), licensed,
                "book.json", "{\"id\":\"" + id + "\",\"title\":\"Tenses\",\"kind\":\"exam\"}",
                "exam.json", "{\"title\":\"Tenses\",\"description\":\"Four questions on the past.\",\"version\":2,"
                        + "\"time_limit_min\":" + minutes + ",\"pass_mark\":60,\"sections\":["
                        + "{\"id\":\"s1\",\"heading\":\"Reading\",\"instructions\":\"Read, then answer.\",\"passage_title\":\"A walk\","
                        + "\"passage\":[\"We walked home.\",\"It rained.\"],\"questions\":["
                        + "{\"id\":\"q1\",\"type\":\"tf\",\"prompt\":\"It rained.\",\"answer\":true,\"explanation\":\"Line 2 says so.\"},"
                        + "{\"id\":\"q2\",\"type\":\"mcq\",\"prompt\":\"They ___ home.\",\"options\":[\"walk\",\"walked\",\"walking\"],\"answer\":1}]},"
                        + "{\"id\":\"s2\",\"heading\":\"Words\",\"questions\":["
                        + "{\"id\":\"q3\",\"type\":\"fill\",\"prompt\":\"The past of go:\",\"answer\":[\"went\"]},"
                        + "{\"id\":\"q4\",\"type\":\"match\",\"points\":2,\"prompt\":\"Match the opposites.\",\"left\":[\"big\",\"old\"],"
                        + "\"right\":[\"young\",\"small\"],\"answer\":[1,0]}]}]}");
    }

    /** Opens the exam as the Tests tab does. */
    void start(String id) throws Exception {
        // The exam extra carries the book id, and setup runs the lifecycle through resume. The
        // content replaces the loading text only later, so without the await the first click would
        // see only the loading screen.
        activity = Robolectric.buildActivity(ExamActivity.class, new Intent().putExtra("exam", id)).setup().get();
        root = activity.getWindow().getDecorView();
        TestBooks.await(() -> !texts(root).contains(Strings.get(R.string.exam_loading)));
    }

    /** Takes the exam: tf and mcq right, fill left empty, match half right (3 of 5 points). */
    void answer() {
        // Start leaves the intro. Next is pressed twice after walked, so q3's fill stays empty.
        // Choose opens the picker for the first left item and small pairs it with big, while old
        // stays unmatched, which earns 1 of q4's 2 points.
        click(root, "Start");
        click(root, "True");
        click(root, "Next");
        click(root, "walked");
        click(root, "Next");
        click(root, "Next");
        click(root, "Choose");
        click(root, "small");
    }

    void back() {
        // Presses the toolbar's navigation button as a user would, then idles the main looper so
        // that any dialog or screen change posted by the press is shown before the next assertion.
        activity.toolbar.mNavButtonView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    View find(String text) {
        // Returns the first TextView whose whole text equals text. get throws when none matches,
        // which fails the test.
        return TestBooks.views(root).stream().filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).findFirst().get();
    }

    @Test
    public void introShowsTheExamAndOpensOrDeletesAPastAttempt() throws Exception {
        ContentValues row = new ContentValues();
        // A finished attempt built by hand: started 0 and finished 60000 ms give the one minute
        // that the detail page shows as Took 1:00, and 3 of 5 is 60%, equal to the pass mark, so
        // the row is listed as Passed.
        row.put("exam", "ex1"); row.put("version", 2); row.put("started", 0L); row.put("finished", 60000L);
        row.put("score", 3.0); row.put("max", 5.0); row.put("pct", 60.0); row.put("passed", 1);
        row.put("answers", "{\"q1\":true}"); row.put("result", "{\"q1\":1,\"q2\":0,\"q3\":0,\"q4\":2}");
        install("ex1", true, 20);
        // Inserted after install but before start, so the intro reads the row when it loads.
        LearnerDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("exam_attempts", null, row);
        start("ex1");
        String intro = texts(root);
        // Each stat label and its value are joined by a newline, hence Questions\n4 and Points\n5,
        // where 5 is 1+1+1+2.
        for (String shown : new String[]{"Tenses", "Four questions on the past.", "Questions\n4", "Points\n5", "Time\n20 min", "Pass mark\n60%", "Start", "3 / 5 · 60% · Passed"}) {
            assertTrue(shown + " in " + intro, intro.contains(shown));
        }
        click(root, "3 / 5");
        assertTrue(texts(root).contains("Took 1:00"));
        back();
        // The long press goes to the row's parent, so the handler sits on the container rather
        // than on the text. Delete must empty both the shown list and the exam_attempts rows for
        // ex1.
        View attempt = find("3 / 5 · 60% · Passed");
        ((View) attempt.getParent()).performLongClick();
        click(root, "Delete");
        assertTrue(texts(root), texts(root).contains("No attempts yet"));
        assertTrue(LearnerDatabase.getInstance(activity).getExamAttempts("ex1").isEmpty());
    }

    @Test
    public void answersStayWhileMovingAndTheCounterFollows() throws Exception {
        open("ex1", true, 20);
        click(root, "Start");
        // Passage lines are shown with their numbers, and Hide text removes them until Show text
        // brings them back.
        assertTrue(texts(root).contains("1  We walked home."));
        click(root, "Hide text");
        assertFalse(texts(root).contains("We walked home."));
        click(root, "Show text");
        click(root, "True");
        assertTrue(texts(root).contains("1 of 4 answered"));
        // The radio choice must survive moving to another question and back, and the counter
        // counts questions that have an answer.
        click(root, "Next");
        click(root, "walked");
        click(root, "Previous");
        assertTrue(((RadioButton) find("True")).isChecked());
        // The counter is itself clickable and opens a list of questions to jump to.
        click(root, "2 of 4 answered");
        click(root, "Question 3");
        // Typing into the fill field counts as an answer without pressing any button, as the later
        // 4 of 4 shows.
        EditText fill = (EditText) TestBooks.views(root).stream().filter(v -> v instanceof EditText).findFirst().get();
        fill.setText("went");
        click(root, "Next");
        click(root, "Choose");
        click(root, "small");
        // After a pick, each left item is followed by its chosen right item, and a left item with
        // no choice yet shows Choose….
        assertTrue(texts(root).contains("big\nsmall\nold\nChoose…\n"));
        assertTrue(texts(root).contains("4 of 4 answered"));
        // Jumping back to q3 must show the typed text again.
        click(root, "4 of 4 answered");
        click(root, "Question 3");
        assertTrue(texts(root).contains("went"));
    }

    @Test
    public void timeLeftCountsDownAndSubmitsAtZeroOrElapsedTimeShows() throws Exception {
        // A one-minute limit starts the clock at 1:00 left. The countdown follows Robolectric's
        // clock because of the instrumentedPackages setting. After 61 s in all the time has passed
        // zero, so the exam submits itself, shows a toast and stores exactly one attempt.
        open("ex1", true, 1);
        click(root, "Start");
        assertTrue(texts(root).contains("1:00 left"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(texts(root).contains("0:30 left"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Time is up", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LearnerDatabase.getInstance(activity).getExamAttempts("ex1").size());
        // A second exam with a limit of 0 has no countdown; after 4.5 s of idling, the screen
        // shows elapsed time instead.
        open("ex2", true, 0);
        click(root, "Start");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(texts(root), texts(root).contains("0:05"));
    }

    @Test
    public void submitAsksNamingTheUnansweredThenStoresTheScoredAttempt() throws Exception {
        open("ex1", true, 20);
        answer();
        // The first Submit only asks, naming how many questions are unanswered (here just q3) in
        // the top window. The second Submit is the dialog's button.
        click(root, "Submit");
        assertTrue(texts(TestBooks.top(root)).contains("1 questions are unanswered."));
        click(root, "Submit");
        List<?> attempts = LearnerDatabase.getInstance(activity).getExamAttempts("ex1");
        Attempt stored = (Attempt) attempts.get(0);
        // The score of 3 is q1 1 + q2 1 + q3 0 + q4 1. 3 of 5 is 60%, which equals the pass mark
        // and still passes, and passed is stored as the integer 1.
        assertEquals(3, stored.score, 0);
        assertEquals(5, stored.max, 0);
        assertEquals(60, stored.pct, 1e-9);
        assertEquals(Integer.valueOf(1), stored.passed);
        assertTrue(texts(root).contains("60%\n3 / 5\nPassed · pass mark 60%"));
    }

    @Test
    public void resultShowsEachQuestionAndRetakeStartsAgain() throws Exception {
        open("ex1", true, 20);
        answer();
        click(root, "Submit");
        click(root, "Submit");
        String result = texts(root);
        // Each block shows ✓ for full points, ✗ for none or ◐ for partial, then the learner's
        // answer. The correct answer follows only when the points are not full, and q1 shows its
        // explanation.
        for (String shown : new String[]{"Question 1 · ✓ 1 / 1\nIt rained.\nYour answer\nTrue\nLine 2 says so.",
                "Question 3 · ✗ 0 / 1\nThe past of go:\nYour answer\nNo answer\nCorrect answer\nwent",
                "Question 4 · ◐ 1 / 2\nMatch the opposites.\nYour answer\nbig → small\nold → —\nCorrect answer\nbig → small\nold → young"}) {
            assertTrue(shown + " in " + result, result.contains(shown));
        }
        // Retake goes straight to question 1 with no answers kept.
        click(root, "Retake");
        assertTrue(texts(root).contains("Question 1 of 4"));
        assertTrue(texts(root).contains("0 of 4 answered"));
    }

    @Test
    public void leavingMidExamAsksFirst() throws Exception {
        open("ex1", true, 20);
        click(root, "Start");
        // The first back during an exam asks first, and Cancel stays on the same question. Leave
        // returns to the intro without storing an attempt, so the list stays empty.
        back();
        click(root, "Cancel");
        assertTrue(texts(root).contains("Question 1 of 4"));
        back();
        click(root, "Leave");
        assertTrue(texts(root), texts(root).contains("No attempts yet"));
    }

    @Test
    public void examWithoutLicenceShowsKeyMissing() throws Exception {
        // When the book is installed without a licence, the screen shows the no-key message
        // instead of an intro.
        open("ex1", false, 20);
        assertTrue(texts(root).contains("This test has no key yet"));
    }
}
