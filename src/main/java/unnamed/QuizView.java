/*
 * Card that renders one exercise from a JSON object. It shows a bold title, an optional
 * instruction and translation, an optional timer button, a display-only chip row of choices, then
 * one question view per entry of items, picked by its kind. Each question's saved state is loaded
 * from AnswerStore by source id, exercise id and item position and replayed into it. A button row
 * sends codes 0, 1 and 2 to QuizAction, and updateScore rebuilds the score label from stored
 * results. saveAnswer and resetQuestion write changed state back through the store.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QuizView
extends LinearLayout {
    public static final int DEFAULT_STATE;
    /**
     * Only built questions go in here, so a question's position in this list can differ from its
     * index field.
     */
    public final ArrayList questions;
    public final ReaderActivity activity;
    public final String itemId;
    public final AnswerStore store;
    public final String sourceId;
    public final ReaderActivity host;
    public int correctColor;
    public final TextView scoreView;
    public final TextView placeholder;
    public int pendingCount;
    public final JSONObject data;
    public LinearLayout footer;
    public int gradedCount;
    public final int incorrectColor;

    public QuizView(ReaderActivity activity, String sourceId, JSONObject rawData, ReaderActivity host) {
        super(activity);
        this.questions = new ArrayList();
        this.activity = activity;
        this.data = rawData;
        this.sourceId = sourceId;
        this.host = host;
        // Exercises without an id all use "ex" as this key part.
        this.itemId = rawData.optString("id", "ex");
        this.store = new AnswerStore(activity);
        this.setOrientation(VERTICAL);
        this.correctColor = ResourceUtil.resolveColor(activity, R.attr.colorPrimary, -7829368);
        // Darker colours on light surfaces, lighter ones on dark surfaces
        boolean darkSurface = ColorMath.colorToXyz(ResourceUtil.resolveColor(activity, R.attr.colorSurface, Color.GRAY)) < 0.4;
        this.correctColor = darkSurface ? -8271467 : -14779596;
        this.incorrectColor = darkSurface ? -881790 : -5036514;
        ResourceUtil.resolveColor(activity, R.attr.colorError, -7829368);
        // The card holds an inner vertical layout padded 16, 14, 16 and 12 dp; every row below is
        // added to that inner layout, not to this view.
        ViewGroup card = new OutlinedCard(activity, R.attr.bkOutlinedCard);
        ViewGroup linearLayout = ViewUtils.verticalLayout(activity);
        ViewUtils.setPaddingDp(linearLayout, 16, 14, 16, 12);
        card.addView(linearLayout);
        this.addView(card, ViewUtils.matchWidth());
        LinearLayout header = ViewUtils.horizontal(activity);
        TextView title = ViewUtils.text(activity, rawData.optString("title"), R.style.TextAppearance_Material3_TitleMedium);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, ViewUtils.weightParams(1.0f));
        header.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        linearLayout.addView(header, ViewUtils.matchWidth());
        if (!rawData.optString("instruction").isEmpty()) {
            TextView instruction = ViewUtils.text(activity, rawData.optString("instruction"), R.style.TextAppearance_Material3_BodyMedium);
            ViewUtils.setMuted(instruction);
            instruction.setTypeface(null, Typeface.ITALIC);
            LinearLayout.LayoutParams instructionParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(instructionParams, activity, 0, 2, 0, 2);
            linearLayout.addView(instruction, instructionParams);
        }
        // Uses instruction_fa, else fa, else empty; when empty, no row is added.
        String translated = rawData.optString("instruction_fa", rawData.optString("fa"));
        if (!translated.isEmpty()) {
            TextView translatedView = ViewUtils.createDirectionalTextView(activity, translated, R.style.TextAppearance_Material3_BodyMedium);
            ViewUtils.setMuted(translatedView);
            LinearLayout.LayoutParams translatedParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(translatedParams, activity, 0, 0, 0, 4);
            linearLayout.addView(translatedView, translatedParams);
        }
        // time_limit takes precedence over timed_seconds; zero or less means no timer button.
        int timeLimit = rawData.optInt("time_limit", rawData.optInt("timed_seconds", 0));
        if (timeLimit > 0) {
            MaterialButton timerButton = ViewUtils.button(activity, Strings.format(R.string.timer_s, ResourceUtil.numberText(timeLimit)), R.drawable.ms_update, 1);
            Handler handler = new Handler(Looper.getMainLooper());
            // A one-element array, so the tick and the click listener share one mutable value.
            long[] timerState = {0L};
            TimerTick tick = new TimerTick(timerState, timerButton, timeLimit, handler);
            TimerClickListener timerListener = new TimerClickListener(handler, tick, timerState, timerButton, timeLimit);
            timerButton.setOnClickListener(timerListener);
            LinearLayout.LayoutParams timerParams = ViewUtils.wrapParams();
            ViewUtils.setMarginsDp(timerParams, activity, 0, 4, 0, 4);
            linearLayout.addView(timerButton, timerParams);
        }
        JSONArray choices = rawData.optJSONArray("choices");
        // Chips are made non-clickable, so the row only displays the choices; an empty or missing
        // array adds no row.
        if (choices != null && choices.length() > 0) {
            ViewGroup chipGroup = new WrapLayout(activity, ViewUtils.dp(activity, 6.0f), 0);
            for (int i = 0; i < choices.length(); ++i) {
                Chip chip = ViewUtils.createChip(activity, choices.optString(i), false);
                chip.setTypeface(Typeface.DEFAULT);
                chip.setClickable(false);
                chipGroup.addView(chip);
            }
            LinearLayout.LayoutParams chipParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(chipParams, activity, 0, 2, 0, 6);
            linearLayout.addView(chipGroup, chipParams);
        }
        TextView feedback = ViewUtils.text(activity, "", R.style.TextAppearance_Material3_BodyMedium);
        ViewUtils.setMuted(feedback);
        // Kept hidden here and added after all questions, above the button row.
        this.placeholder = feedback;
        this.placeholder.setVisibility(View.GONE);
        JSONArray items = rawData.optJSONArray("items");
        if (items != null) {
            // itemIndex is the position in "items", counting skipped entries. Stored answers stay tied to
            // the JSON position, not to how many questions were built.
            int itemIndex = 0;
            while (itemIndex < items.length()) {
                JSONObject object = items.optJSONObject(itemIndex);
                if (object != null) {
                    QuizQuestion question;
                    // An unknown or missing kind yields null, so that entry gets no view and no
                    // stored-state lookup.
                    switch (object.optString("kind")) {
                        default: {
                            question = null;
                            break;
                        }
                        case "order": {
                            question = new OrderQuestion(this, itemIndex, object);
                            break;
                        }
                        case "tf": {
                            question = new TrueFalseQuestion(this, itemIndex, object);
                            break;
                        }
                        case "note": {
                            question = new NoteQuestion(this, itemIndex, object);
                            break;
                        }
                        case "open": {
                            question = new ChoiceQuestion(this, itemIndex, object, 1);
                            break;
                        }
                        case "match": {
                            question = new ExerciseQuestion(this, itemIndex, object, 1);
                            break;
                        }
                        case "mcq": 
                        case "odd": {
                            question = new ChoiceQuestion(this, itemIndex, object, 0);
                            break;
                        }
                        case "fill": {
                            question = new ExerciseQuestion(this, itemIndex, object, 0);
                        }
                    }
                    if (question != null) {
                        this.questions.add(question);
                        // A divider goes before every question except the first, so three
                        // questions get two dividers.
                        if (this.questions.size() > 1) {
                            DividerView divider = new DividerView(activity);
                            LinearLayout.LayoutParams dividerParams = ViewUtils.matchWidth();
                            ViewUtils.setMarginsDp(dividerParams, activity, 0, 10, 0, 10);
                            linearLayout.addView(divider, dividerParams);
                        }
                        linearLayout.addView(question.content, ViewUtils.matchWidth());
                        // State is replayed as answer, then result, then reveal.
                        JSONObject saved = this.store.load(sourceId, this.itemId, itemIndex);
                        if (saved != null) {
                            // If the answer cannot be restored, only the answer is dropped; the
                            // result and reveal flags below are still applied.
                            try {
                                question.restoreAnswer(saved.opt("ans"));
                            }
                            catch (Exception exception) {
                                // a stored answer that cannot be restored is skipped
                            }
                            // A missing or null ok means the question was never checked, so no
                            // result is shown.
                            if (saved.has("ok") && !saved.isNull("ok")) {
                                question.showResult(saved.optBoolean("ok"), false);
                            }
                            if (saved.optBoolean("shown")) {
                                question.revealAnswer();
                            }
                        }
                    }
                }
                ++itemIndex;
            }
        }
        LinearLayout.LayoutParams layoutParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(layoutParams, activity, 0, 8, 0, 0);
        linearLayout.addView(this.placeholder, layoutParams);
        LinearLayout actions = ViewUtils.horizontal(activity);
        actions.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The button row depends on the mix of questions. Only "open" questions give Model answer
        // and Start over but no Check. With neither graded nor open questions, only Start over
        // appears.
        boolean hasGraded = false;
        boolean hasOpen = false;
        Iterator iterator = this.questions.iterator();
        while (iterator.hasNext()) {
            QuizQuestion quizQuestion = (QuizQuestion) iterator.next();
            hasGraded |= quizQuestion.graded;
            hasOpen |= quizQuestion.kind.equals("open");
        }
        if (hasGraded) {
            View checkButton = ViewUtils.button(activity, Strings.get(R.string.check), R.drawable.ms_check, 0);
            checkButton.setOnClickListener(new QuizAction(this, 0));
            actions.addView(checkButton, ViewUtils.wrapParams());
        }
        if (hasGraded || hasOpen) {
            View answerButton = ViewUtils.button(activity, Strings.get(hasGraded ? R.string.show_answer : R.string.model_answer), R.drawable.ms_visibility, 3);
            answerButton.setOnClickListener(new QuizAction(this, 1));
            actions.addView(answerButton, ViewUtils.wrapParams());
        }
        View restartButton = ViewUtils.iconButton(activity, R.drawable.ms_restart_alt, Strings.get(R.string.start_over), false);
        restartButton.setOnClickListener(new QuizAction(this, 2));
        actions.addView(restartButton, ViewUtils.wrapParams());
        // Weighted to take the rest of the row, with its text pushed to the end.
        this.scoreView = ViewUtils.createDirectionalTextView(activity, "", R.style.TextAppearance_Material3_LabelLarge);
        LinearLayout.LayoutParams scoreParams = ViewUtils.weightParams(1.0f);
        this.scoreView.setGravity(Gravity.END);
        actions.addView(this.scoreView, scoreParams);
        LinearLayout.LayoutParams actionsParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(actionsParams, activity, 0, 12, 0, 0);
        linearLayout.addView(actions, actionsParams);
        // Run once at the end, so restored results show a score straight away.
        this.updateScore();
    }

    /**
     * Recomputes the label from the store rather than the views. n counts graded questions, n2
     * those with a stored ok, and n3 those stored as correct. The label is blank until at least
     * one graded question has a stored result. For example, 4 graded, 2 checked and 1 correct
     * formats 1 and 4.
     */
    public final void updateScore() {
        Iterator iterator = this.questions.iterator();
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        while (iterator.hasNext()) {
            QuizQuestion quizQuestion = (QuizQuestion) iterator.next();
            if (!quizQuestion.graded) continue;
            ++n;
            // Loads with the question's JSON index, the same key form the constructor uses.
            JSONObject saved = this.store.load(this.sourceId, this.itemId, quizQuestion.index);
            if (saved == null || !saved.has("ok")) continue;
            ++n2;
            if (!saved.optBoolean("ok")) continue;
            ++n3;
        }
        TextView object = this.scoreView;
        if (n != 0 && n2 != 0) {
            object.setText(Strings.format(R.string.n_of_m_correct, ResourceUtil.numberText(n3), ResourceUtil.numberText(n)));
            // n2 is reused for the colour: correctColor only when every graded question is
            // correct, else the theme's onSurfaceVariant.
            n2 = n3 == n ? this.correctColor : ResourceUtil.resolveColor(this.activity, R.attr.colorOnSurfaceVariant, -7829368);
            object.setTextColor(n2);
        } else {
            object.setText("");
        }
    }

    static {
        DEFAULT_STATE = 0;
    }

    public static TextView createQuestionLabel(int index, QuizView quiz, String text) {
        // index + 1 is added before string concatenation, so index 9 gives "10. ", not "91. ".
        String prefix = index + 1 + ". ";
        String label = StringConcat.concat(prefix, text);
        TextView view = ViewUtils.text(quiz.activity, label, R.style.TextAppearance_Material3_BodyLarge);
        // The prefix length, 3 for "1. ", is passed on so the tap handler can tell the number
        // apart from the text.
        int length = prefix.length();
        ViewUtils.setTapHandler(new LabelFormatter(length, quiz, text), view);
        return view;
    }

    /**
     * Returns a leading label of one or two letters or digits, optionally after "(", followed by
     * "." or ")" and whitespace. So "(b) text" gives "b" and "12. text" gives "12".
     */
    public static String extractLabel(String string) {
        Matcher matcher = Pattern.compile("^\\(?([A-Za-z0-9]{1,2})[.)]\\s").matcher(string);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Otherwise a leading "Paragraph 3" or "Paragraphs 3" gives "3"; anything else gives null.
        Matcher matcher2 = Pattern.compile("^Paragraphs?\\s+(\\d+)\\b").matcher(string);
        if (matcher2.find()) {
            return matcher2.group(1);
        }
        return null;
    }

    public static String normalizeText(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        // Lower-casing with Locale.US avoids locale-specific case rules. Straight and curly
        // apostrophes are removed, not spaced, so "Don't" becomes "dont".
        string = string.toLowerCase(Locale.US).replace("\u2019", "").replace("'", "");
        for (int i = 0; i < string.length(); ++i) {
            char c2 = string.charAt(i);
            char c3 = Character.isLetterOrDigit(c2) ? c2 : ' ';
            stringBuilder.append(c3);
        }
        // Every other non-letter, non-digit became a space, so trimming and collapsing turns
        // "Hello,  World!" into "hello world".
        return stringBuilder.toString().trim().replaceAll("\\s+", " ");
    }

    /**
     * After an answer change: clears the shown result and saves the answer, passing true so an
     * earlier reveal stays recorded. The score is then recomputed.
     */
    public static void resetQuestion(QuizView quizView, QuizQuestion quizQuestion) {
        quizQuestion.clearState();
        quizView.saveAnswer(quizQuestion, null, true);
        quizView.updateScore();
    }

    /**
     * A null ok writes no "ok", which reads as unchecked. Unless keepShown is true, "shown" is not
     * carried over, so an ordinary save clears it. The entry is written under itemId + "#" +
     * index, for example "ex#2".
     */
    public final void saveAnswer(QuizQuestion quizQuestion, Boolean ok, boolean keepShown) {
        try {
            JSONObject state = new JSONObject();
            // A null answer leaves "ans" out of the entry.
            Object answer = quizQuestion.getAnswer();
            int index = quizQuestion.index;
            if (answer != null) {
                state.put("ans", answer);
            }
            if (ok != null) {
                state.put("ok", ok.booleanValue());
            }
            // graded is stored with every entry, whether or not ok is present.
            state.put("graded", quizQuestion.graded);
            JSONObject previous = this.store.load(this.sourceId, this.itemId, index);
            // keep the "shown" flag when resetting a revealed answer
            if (keepShown && previous != null && previous.optBoolean("shown")) {
                state.put("shown", true);
            }
            this.store.save(this.sourceId, this.itemId + "#" + index, state, quizQuestion.kind, this.data.optString("title"));
        }
        catch (Exception exception) {
            // saving is best effort
        }
    }

    /**
     * A null array gives an empty list, and non-numeric entries become 0 through optInt.
     */
    public static ArrayList toIntList(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); ++i) {
                arrayList.add(jSONArray.optInt(i));
            }
        }
        return arrayList;
    }
}
