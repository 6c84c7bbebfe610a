/*
 * Installs a one-unit book whose only block is an exercise of five items (choice, true/false,
 * fill-in with alternatives, ordering, free answer) and answers it in ReaderActivity by clicks and
 * typed text. open builds the reader and waits until the exercise title is shown before returning.
 * state reads one item's stored answer through a new AnswerStore keyed by the "q1/u1" path and
 * exercise id e1, as text that tests search for "ok" and "ans" fields. Answers persist from one
 * reader to the next, which the reopening and review tests rely on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.ReaderActivity;
import com.belvonex.bookee.ReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Exercises inside a unit, answered by clicks and typing in the reader. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    @Before
    public void setUp() throws Exception {
        TestBooks.install(RuntimeEnvironment.getApplication(), true,
                "book.json", "{\"id\":\"q1\",\"title\":\"Quiz\",\"units\":[{\"id\":\"u1\",\"title\":\"One\"}]}",
                "units/u1.json", "{\"title\":\"One\",\"sections\":[{\"title\":\"S\",\"blocks\":[{\"type\":\"exercise\",\"id\":\"e1\",\"title\":\"Practice\",\"items\":["
                + "{\"kind\":\"mcq\",\"q\":\"Pick one\",\"options\":[\"red\",\"blue\"],\"answer\":1},"
                + "{\"kind\":\"tf\",\"q\":\"Snow is cold\",\"answer\":true},"
                + "{\"kind\":\"fill\",\"q\":\"We ___ home\",\"answer\":[\"go\"],\"alts\":[[\"walk\"]]},"
                + "{\"kind\":\"order\",\"items\":[\"second\",\"first\"],\"answer\":[1,0]},"
                + "{\"kind\":\"open\",\"q\":\"Why?\",\"answer\":\"Because it is\"}]}]}]}");
    }

    ReaderActivity open() throws Exception {
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent()
                .putExtra("book", "q1").putExtra("unit", "u1")).setup().get();
        // TestBooks.await blocks until the condition holds, so the clicks that follow find the
        // exercise views.
        TestBooks.await(() -> TestBooks.findText(reader.root, "Practice") != null);
        return reader;
    }

    void click(ReaderActivity reader, String text) {
        TestBooks.click(reader.root, text);
    }

    String state(int index) {
        // String.valueOf turns a null result into the text "null", so a missing answer makes
        // contains checks fail instead of throwing.
        return String.valueOf(new AnswerStore(RuntimeEnvironment.getApplication()).load("q1/u1", "e1", index));
    }

    @Test
    public void choiceAndTrueFalseAreCheckedStoredAndMoveTheProgress() throws Exception {
        ReaderActivity reader = open();
        click(reader, "red");
        click(reader, "True");
        // One Check grades every item: "red" is wrong because answer index 1 is "blue", and True
        // is right.
        click(reader, "Check");
        assertTrue(state(0).contains("\"ok\":false"));
        assertTrue(state(1).contains("\"ok\":true"));
        // Progress counts correct items over 4, not 5: the free-answer item is left out of the
        // total.
        assertEquals("1/4", reader.progressLabel.getText().toString());
        assertTrue(TestBooks.findText(reader.root, "1 of 4 correct") != null);
    }

    @Test
    public void aMistakeIsReviewedFromTheTestsTabAndLeavesOnceAnsweredRight() throws Exception {
        ReaderActivity first = open();
        click(first, "red");
        click(first, "Check");
        // MainActivity needs a server address stored before it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("bookee", 0).edit().putString("api", "http://127.0.0.1:9").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.toolbar.mNavButtonView.performClick();
        TestBooks.click(main.drawer.findDrawer(Gravity.START), "Tests");
        TestBooks.click(main.getWindow().getDecorView(), "Review mistakes");
        // Robolectric does not launch started activities itself, so the intent Review mistakes
        // started is taken from the shadow and built by hand.
        ActivityController<ReviewActivity> review = Robolectric.buildActivity(ReviewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View list = review.get().getWindow().getDecorView();
        // A mistake row shows the exercise title above "book · unit".
        assertTrue(TestBooks.texts(list).contains("Practice\nq1 · u1"));
        TestBooks.click(list, "Practice");
        // Clicking the row starts ReaderActivity at that exercise, built the same way from the
        // review's started intent.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(review.get()).getNextStartedActivity()).setup().get();
        TestBooks.await(() -> TestBooks.findText(reader.root, "Practice") != null);
        click(reader, "blue");
        click(reader, "Down");
        click(reader, "Check");
        // Pausing and resuming makes the review list reload, and with the exercise now answered
        // right it shows its empty text.
        review.pause().resume();
        assertTrue(TestBooks.texts(list).contains("Nothing to review"));
    }

    @Test
    public void fillInTakesAlternativesWhateverTheCaseAndSpaces() throws Exception {
        ReaderActivity reader = open();
        // Four getParent steps climb from the title's view to the QuizView, so this depends on the
        // exact nesting of the exercise layout; item 2 is the fill-in.
        ExerciseQuestion fill = (ExerciseQuestion) ((QuizView) TestBooks.findText(reader.root, "Practice").getParent().getParent().getParent().getParent()).questions.get(2);
        ((EditText) fill.inputs.get(0)).setText("  WALK ");
        click(reader, "Check");
        assertTrue(state(2).contains("\"ok\":true"));
        ((EditText) fill.inputs.get(0)).setText("went");
        click(reader, "Check");
        // A word in neither list is stored as wrong on the next Check, replacing the earlier
        // result.
        assertTrue(state(2).contains("\"ok\":false"));
    }

    @Test
    public void orderFollowsTheMovesAndIsChecked() throws Exception {
        ReaderActivity reader = open();
        // One Down moves "second" below "first", so the order becomes indices [1,0], which matches
        // the answer.
        click(reader, "Down");
        click(reader, "Check");
        assertTrue(state(3).contains("\"ans\":[1,0]"));
        assertTrue(state(3).contains("\"ok\":true"));
        // Never answered wrong, the exercise gets no row in the review of mistakes.
        assertEquals(0, DatabaseUtils.queryNumEntries(LearnerDatabase.getInstance(reader).getReadableDatabase(), "srs"));
    }

    @Test
    public void freeAnswerIsKeptAndItsModelAnswerShown() throws Exception {
        ReaderActivity reader = open();
        QuizView quiz = (QuizView) TestBooks.findText(reader.root, "Practice").getParent().getParent().getParent().getParent();
        ((ChoiceQuestion) quiz.questions.get(4)).input.setText("It melts");
        // Show answer both stores the typed text and reveals the model answer with an "Answer: "
        // prefix.
        click(reader, "Show answer");
        assertTrue(state(4).contains("It melts"));
        assertTrue(TestBooks.findText(reader.root, "Answer: Because it is") != null);
    }

    @Test
    public void reopeningShowsStoredAnswersAndStartOverClearsThem() throws Exception {
        // The choice is made in a throwaway reader; the second open must restore it from the
        // stored answers.
        click(open(), "blue");
        ReaderActivity reader = open();
        assertTrue(((RadioButton) TestBooks.findText(reader.root, "blue")).isChecked());
        View startOver = null;
        QuizView quiz = (QuizView) TestBooks.findText(reader.root, "Practice").getParent().getParent().getParent().getParent();
        // Start over is found among the touchable views by its content description, as it has no
        // visible text; a null description is treated as empty.
        for (View v : quiz.getTouchables()) if ("Start over".contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())) startOver = v;
        startOver.performClick();
        assertTrue(!((RadioButton) TestBooks.findText(reader.root, "blue")).isChecked());
        // Starting over removes the stored "ans" field of the first item, not just the checked
        // state on screen.
        assertTrue(!state(0).contains("\"ans\""));
    }
}
