/*
 * One listener per card button. onClick applies its action to every question of the QuizView and
 * saves each result, then refreshes the card's score and the activity's progress. While checking,
 * it also notes whether any answer was right or wrong, so it can update the review of mistakes
 * afterwards.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.view.View;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The card's actions. 0 checks the graded questions that have an answer, 1 shows the answers,
 * 2 starts over. Each stores what it changed, and the reader's progress follows.
 */
public final class QuizAction implements View.OnClickListener {
    public final QuizView quiz;
    public final int action;

    public QuizAction(QuizView quiz, int action) {
        this.quiz = quiz;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        Iterator iterator = quiz.questions.iterator();
        // The review of mistakes keys the whole card as source id, a bar and item id, so all its
        // questions share one entry.
        String ref = quiz.sourceId + "|" + quiz.itemId;
        boolean right = false, wrong = false;
        while (iterator.hasNext()) {
            QuizQuestion question = (QuizQuestion) iterator.next();
            switch (action) {
                case 0: {
                    // Ungraded and unanswered questions give null and are skipped, leaving right
                    // and wrong unchanged.
                    Boolean ok = question.graded ? question.isCorrect() : null;
                    if (ok == null) break;
                    question.showResult(ok, true);
                    quiz.saveAnswer(question, ok, false);
                    // A wrong answer comes back in the review of mistakes.
                    if (!ok) quiz.store.db.initSrs("item", ref, System.currentTimeMillis());
                    if (ok) right = true; else wrong = true;
                    break;
                }
                case 1: {
                    question.revealAnswer();
                    try {
                        JSONObject state = quiz.store.load(quiz.sourceId, quiz.itemId, question.index);
                        // If nothing is stored yet, an empty answer is saved first so there is a
                        // state to mark as shown.
                        if (state == null) {
                            quiz.saveAnswer(question, null, false);
                            state = quiz.store.load(quiz.sourceId, quiz.itemId, question.index);
                        }
                        state.put("shown", true);
                        // The key is itemId#index, the question's own entry, and the card title is
                        // stored with it.
                        quiz.store.save(quiz.sourceId, quiz.itemId + "#" + question.index, state, question.kind, quiz.data.optString("title"));
                    } catch (Exception exception) {
                        // saving is best effort
                    }
                    break;
                }
                // Any other action, 2 included, clears the question and stores it with no answer.
                default: {
                    question.reset();
                    quiz.saveAnswer(question, null, false);
                }
            }
        }
        // All checked answers right: a question listed in the review of mistakes is rated "I knew it".
        if (right && !wrong && DatabaseUtils.longForQuery(quiz.store.db.getReadableDatabase(),
                "SELECT COUNT(*) FROM srs WHERE kind=? AND ref=?", new String[]{"item", ref}) > 0) {
            quiz.store.db.updateSrs("item", ref, 2);
        }
        // Score and progress are refreshed even when nothing was checked.
        quiz.updateScore();
        quiz.activity.updateProgress();
    }
}
