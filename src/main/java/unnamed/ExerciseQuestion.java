/*
 * Builds, grades, saves and restores one quiz item of two kinds. Type 0 splits the question text
 * at "___" into clickable word views and EditText blanks, with an optional word bank of chips.
 * Type 1 shows a legend and one Spinner per left-column item over a shared item list whose row 0
 * is a "—" placeholder. The inputs list holds the blanks or spinners in screen order, and grading,
 * saving, restoring, resetting and colouring all walk it by index. Saved spinner values leave out
 * the placeholder, so a position p is stored as p - 1 and restored as value + 1.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ExerciseQuestion — Type 0: Blank Text  |  Type 1: Column Matching
 *
 * Field mapping (Type 0 blank):
 *   answers      = "answer"  — accepted answer per blank
 *   alternatives = "alts"    — optional alternative answers per blank
 *   choices      = word bank chips
 *
 * Field mapping (Type 1 column matching):
 *   answers      = "right"   — right column items (shown in dropdown)
 *   choices      = correct right-column index per left item
 *   alternatives = selected dropdown position per left item
 *   optionLabels = label of each right-column item
 *
 * Shared fields:
 *   inputs       = text blanks or dropdowns
 *   restoring    = set while inputs are changed programmatically
 */
public final class ExerciseQuestion extends QuizQuestion {

    /** Type 0 = Blank Text  |  Type 1 = Column Matching */
    public final int type;

    /**
     * Index i here lines up with index i of answers and alternatives, and for type 1 also of
     * choices.
     */
    public final ArrayList inputs   = new ArrayList<>();
    /**
     * For type 0 this holds Chip views, which updateChipAlphas casts each entry to; for type 1 it
     * holds Integer indexes.
     */
    public final ArrayList choices;
    public final JSONArray answers;
    /** Type 0: alternative answers per blank; type 1: selected position per row. */
    public final Object alternatives;
    /** Type 1: label of each right-column item. */
    public Object optionLabels;

    /** The blank that a word-bank chip fills next. */
    public EditText focusedInput;

    /** Null when nothing is answered yet, otherwise whether every answer is correct. */
    @Override
    public Boolean isCorrect() {
        // The default branch is Column Matching; each spinner counts as answered only past
        // position 0, the placeholder.
        switch (type) {
            default: {
                boolean anyAnswered = false;
                for (Object sp : inputs) {
                    if (((Spinner) sp).getSelectedItemPosition() > 0) {
                        anyAnswered = true; break;
                    }
                }
                // Returning null keeps "nothing chosen yet" apart from a wrong answer.
                if (!anyAnswered) return null;
                for (int i = 0; i < inputs.size(); i++) {
                    int pos = ((Spinner) inputs.get(i)).getSelectedItemPosition();
                    // Example: choices [2, 0] with spinner positions [3, 1] gives 3 - 1 = 2 and 1
                    // - 1 = 0, both matching, so the result is true. A row with no entry in
                    // choices counts as wrong.
                    if (i >= choices.size() || pos - 1 != (Integer) choices.get(i)) {
                        return false;
                    }
                }
                return true;
            }
            case 0: {
                // Blank Text: check if any blank has text
                boolean anyAnswered = false;
                for (Object v : inputs) {
                    // Any non-empty blank, even one holding only a space, counts as answered.
                    if (((EditText) v).length() > 0) { anyAnswered = true; break; }
                }
                if (!anyAnswered) return null;
                for (int i = 0; i < inputs.size(); i++) {
                    // Every blank has to pass isAnswerCorrect; the first failure ends the check.
                    if (!isAnswerCorrect(i)) return false;
                }
                return true;
            }
        }
    }

    /** Current answers as a JSON array; for Column Matching the placeholder row counts as -1. */
    @Override
    public Object getAnswer() {
        switch (type) {
            default: {
                JSONArray answer = new JSONArray();
                for (Object v : inputs) {
                    // Subtract 1 for placeholder row (0 = "—")
                    int raw = ((Spinner) v).getSelectedItemPosition();
                    // Example: position 2 is saved as 1, and the placeholder position 0 is saved
                    // as -1.
                    answer.put(raw - 1);
                }
                return answer;
            }
            case 0: {
                JSONArray answer = new JSONArray();
                // Blank text is saved as typed; normalization happens only when grading.
                for (Object v : inputs) answer.put(((EditText) v).getText().toString());
                return answer;
            }
        }
    }

    /** Restore positions: add 1 for placeholder row for Column Matching. */
    @Override
    public void restoreAnswer(Object value) {
        switch (type) {
            default: {
                // Column Matching: add 1 for placeholder row
                restoring = true;
                final JSONArray restored = (JSONArray) value;
                // Only the shorter of the inputs list and the saved array is walked, so extra
                // saved entries or extra inputs are left alone.
                for (int i = 0; i < inputs.size() && i < restored.length(); i++) {
                    // The value is clamped to the spinner's range. Example: with 3 right items the
                    // count is 4, so a saved 7 becomes 8 and is clamped to 3, and a saved -1
                    // becomes 0, the placeholder. The chosen position is also mirrored into
                    // alternatives.
                    int pos = Math.max(0, Math.min(
                        restored.optInt(i) + 1,
                        ((Spinner) inputs.get(i)).getCount() - 1));
                    ((Spinner) inputs.get(i)).setSelection(pos, false);
                    ((ArrayList) alternatives).set(i, pos);
                }
                restoring = false;
                break;
            }
            case 0:
                restoring = true;
                final JSONArray restored = (JSONArray) value;
                for (int i = 0; i < inputs.size() && i < restored.length(); i++)
                    ((EditText) inputs.get(i)).setText(restored.optString(i));
                restoring = false;
                // The chips are refreshed after the restore so that words already in a blank come
                // back dimmed.
                updateChipAlphas();
                break;
        }
    }

    /**
     * The constructor reads the JSON keys "q", "answer", "left", "right", "alts" and "bank"
     * depending on type, fills inputs in display order and ends with finishSetup.
     */
    public ExerciseQuestion(final QuizView quiz, int index, JSONObject json, int type) {
        super(quiz, index, json);
        this.type   = type;

        switch (type) {
            case 1: { // ── Column Matching
                optionLabels = new ArrayList<>();
                alternatives = new ArrayList<>();
                // Correct right-column index per left item
                choices = QuizView.toIntList(json.optJSONArray("answer"));
                // Split left and right columns
                JSONArray lefts  = json.optJSONArray("left");
                final JSONArray right = json.optJSONArray("right");
                answers = right;

                ReaderActivity activity = quiz.activity;

                // Question header
                if (!json.optString("q").isEmpty()) {
                    content.addView(QuizView.createQuestionLabel(index, quiz, json.optString("q")), ViewUtils.matchWidth());
                } else {
                    content.addView(ViewUtils.createText(activity, (index + 1) + ".",
                        R.style.TextAppearance_Material3_BodyLarge), ViewUtils.matchWidth());
                }

                // Shared dropdown items: placeholder + right column
                ArrayList<String> sharedItems = new ArrayList<>();
                // This placeholder at position 0 shifts every right item down by one, which the -1
                // and +1 in isCorrect, getAnswer and restoreAnswer undo.
                sharedItems.add("—");
                if (right != null) {
                    ArrayList localAnswers = (ArrayList) optionLabels;
                    for (int j = 0; j < right.length(); j++) {
                        String raw = right.optString(j);
                        String label = QuizView.extractLabel(raw);
                        // A right item without its own label gets a letter from its index: index 2
                        // is shown as "c. text" in the list and stored as "c" in optionLabels.
                        localAnswers.add(label != null ? label : String.valueOf((char) ('a' + j)));
                        sharedItems.add(label != null ? raw : (char) ('a' + j) + ". " + raw);
                    }
                }

                // Legend
                ViewGroup legend = ViewUtils.verticalLayout(activity);
                // The loop starts at 1 so the legend lists the right items without the
                // placeholder.
                for (int j = 1; j < sharedItems.size(); j++) {
                    TextView chip = ViewUtils.createText(activity, sharedItems.get(j),
                        R.style.TextAppearance_Material3_BodyMedium);
                    ViewUtils.setMuted(chip);
                    legend.addView(chip, ViewUtils.matchWidth());
                }
                LinearLayout.LayoutParams legendLp = ViewUtils.matchWidth();
                ViewUtils.setMarginsDp(legendLp, activity, 0, 2, 0, 6);
                content.addView(legend, legendLp);

                // One row per left item with its own dropdown
                if (lefts != null) {
                    for (int i = 0; i < lefts.length(); i++) {
                        LinearLayout row = ViewUtils.horizontal(activity);
                        // The row is forced left-to-right so the left item stays before its
                        // dropdown in right-to-left locales.
                        row.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                        String rawLeft = lefts.optString(i);
                        String leftLabel = rawLeft;
                        // A left item without its own label is numbered from 1, as in "1) text".
                        if (QuizView.extractLabel(rawLeft) == null) leftLabel = (i + 1) + ") " + rawLeft;
                        row.addView(
                            ViewUtils.createText(activity, leftLabel, R.style.TextAppearance_Material3_BodyLarge),
                            ViewUtils.weightParams(1.2f));

                        Spinner spinner = new Spinner(activity);
                        // Each spinner gets its own adapter, but every adapter shares the same
                        // sharedItems list.
                        ArrayAdapter<String> adapter = new MatchSpinnerAdapter(this, activity, sharedItems);
                        adapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);
                        // The listener gets the row index i, which matches this spinner's slot in
                        // inputs and alternatives.
                        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, i));
                        inputs.add(spinner);
                        ((ArrayList) alternatives).add(0);
                        int spinnerWidth = ViewUtils.dp(activity, 92f);
                        row.addView(spinner, new LinearLayout.LayoutParams(spinnerWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

                        content.addView(row, ViewUtils.matchWidth());
                    }
                }

                finishSetup();
                break;
            }
            default: { // ── Blank Text
                choices = new ArrayList<>();
                answers = json.optJSONArray("answer");
                alternatives = json.optJSONArray("alts");
                String q = json.optString("q");

                ReaderActivity activity = quiz.activity;
                WrapLayout blankLayout = new WrapLayout(
                    activity,
                    ViewUtils.dp(activity, 5f),
                    ViewUtils.dp(activity, 2f));
                blankLayout.addView(ViewUtils.createText(activity, (index + 1) + ".",
                    R.style.TextAppearance_Material3_BodyLarge));
                // The limit of -1 keeps trailing empty parts, so a question that ends in "___"
                // still gets its last blank. Example: "The ___ sat on the ___" gives 3 parts and 2
                // blanks.
                String[] parts = q.split("___", -1);
                for (int j = 0; j < parts.length; j++) {
                    // Each word gets its own view so WrapLayout can break lines between words, and
                    // each word view gets a click listener in mode 0.
                    for (String w : parts[j].trim().split("\\s+")) {
                        if (!w.isEmpty()) {
                            TextView tv = ViewUtils.createText(activity, w,
                                R.style.TextAppearance_Material3_BodyLarge);
                            final String word = w;
                            tv.setOnClickListener(new ChipClickListener(this, word, 0));
                            blankLayout.addView(tv);
                        }
                    }
                    // A blank follows every part except the last, so there is always one blank
                    // fewer than parts.
                    if (j < parts.length - 1) {
                        EditText blank = new EditText(activity);
                        blank.setMinWidth(ViewUtils.dp(activity, 96f));
                        blank.setSingleLine(true);
                        blank.setTextSize(16f);
                        blank.setInputType(
                            InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        blank.setTextDirection(View.TEXT_DIRECTION_LTR);
                        blank.setGravity(Gravity.CENTER);
                        blank.setPadding(ViewUtils.dp(activity, 6f),
                            ViewUtils.dp(activity, 2f),
                            ViewUtils.dp(activity, 6f),
                            ViewUtils.dp(activity, 6f));
                        // Each blank gets a focus listener bound to itself and a text watcher, and
                        // it joins inputs in the same order it is shown.
                        blank.setOnFocusChangeListener(new AnswerFocusListener(this, blank));
                        blank.addTextChangedListener(new SearchTextWatcher(0, this));
                        inputs.add(blank);
                        blankLayout.addView(blank);
                    }
                }
                content.addView(blankLayout, ViewUtils.matchWidth());

                // Render the word bank as clickable chips
                JSONArray bank = json.optJSONArray("bank");
                // With no bank, choices stays empty and updateChipAlphas has nothing to do.
                if (bank != null && bank.length() > 0) {
                    WrapLayout chipRow = new WrapLayout(
                        activity,
                        ViewUtils.dp(activity, 6f), 0);
                    for (int j = 0; j < bank.length(); j++) {
                        String word = bank.optString(j);
                        Chip chip = ViewUtils.createChip(activity, word, false);
                        chip.setTypeface(Typeface.DEFAULT);
                        chip.setOnClickListener(new ChipClickListener(this, chip, 1));
                        choices.add(chip);
                        chipRow.addView(chip);
                    }
                    LinearLayout.LayoutParams chipLp = ViewUtils.matchWidth();
                    ViewUtils.setMarginsDp(chipLp, activity, 0, 4, 0, 0);
                    content.addView(chipRow, chipLp);
                }

                finishSetup();
                break;
            }
        }
    }

    /** Clears all blanks or dropdowns. */
    @Override
    public void reset() {
        switch (type) {
            default: {
                // Column Matching reset moves every spinner and its alternatives slot back to 0
                // while restoring is raised.
                clearState();
                restoring = true;
                for (int i = 0; i < inputs.size(); i++) {
                    ((Spinner) inputs.get(i)).setSelection(0, false);
                    ((ArrayList) alternatives).set(i, 0);
                }
                restoring = false;
                break;
            }
            case 0: {
                clearState();
                restoring = true;
                // The blanks are cleared while restoring is raised, and then every chip is shown
                // at full opacity again.
                for (Object v : inputs) ((EditText) v).setText("");
                restoring = false;
                updateChipAlphas();
                break;
            }
        }
    }

    /**
     * A chip is dimmed to 0.4 when any blank's normalized text equals its normalized label, and is
     * otherwise set to 1.0. Example: a blank holding the chip's word dims it. This casts the
     * entries of inputs to EditText, so it suits type 0 only.
     */
    public void updateChipAlphas() {
        for (Object o : choices) {
            Chip chip     = (Chip) o;
            boolean placed = false;
            for (Object input : inputs) {
                if (QuizView.normalizeText(((EditText) input).getText().toString())
                        .equals(QuizView.normalizeText(chip.getText().toString()))) {
                    placed = true;
                    break;
                }
            }
            if (placed) {
                chip.setAlpha(0.4f);
            } else {
                chip.setAlpha(1.0f);
            }
        }
    }

    /**
     * The blank matches when its normalized text equals the expected answer at the same index, or
     * any entry of alts[blankIdx], both normalized the same way. A blank past the end of answers
     * can still pass through its alternatives.
     */
    public boolean isAnswerCorrect(int blankIdx) {
        EditText blank = (EditText) inputs.get(blankIdx);
        String raw = blank.getText().toString();
        String typed = QuizView.normalizeText(raw);

        JSONArray answer = answers;

        if (answer != null && blankIdx < answer.length()) {
            String correct = answer.optString(blankIdx);
            if (typed.equals(QuizView.normalizeText(correct))) return true;
        }

        JSONArray alts = (JSONArray) alternatives;
        JSONArray altArr = alts != null ? alts.optJSONArray(blankIdx) : null;
        if (altArr != null) {
            for (int altIdx = 0; altIdx < altArr.length(); altIdx++) {
                String alt = altArr.optString(altIdx);
                if (typed.equals(QuizView.normalizeText(alt))) return true;
            }
        }

        return false;
    }

    @Override
    public void updateAnswerColors(boolean showCorrectAnswers) {
        switch (type) {
            case 0: { // Fill-in-blanks
                for (int i = 0; i < inputs.size(); i++) {
                    EditText blank = (EditText) inputs.get(i);
                        // When answers are not being shown, each blank goes back to the theme's
                        // colorOnSurface, with gray as the fallback.
                        if (!showCorrectAnswers) {
                            blank.setTextColor(ResourceUtil.resolveColor(quiz.activity, R.attr.colorOnSurface, Color.GRAY));
                            continue;
                        }
                    blank.setTextColor(isAnswerCorrect(i) ? quiz.correctColor : quiz.incorrectColor);
                }
                break;
            }
            case 1: {
                // Dropdowns show selected text via spinner — no color change needed
                break;
            }
        }
    }

    @Override
    public void revealAnswer() {
        switch (type) {
            case 0: { // Fill-in-blanks
                // Only the main answers are joined with " / " for the hint; the alternatives are
                // not listed.
                ArrayList<String> answer = new ArrayList<>();
                        JSONArray correctAnswer = answers;
                    if (correctAnswer != null) {
                        for (int i = 0; i < correctAnswer.length(); i++) {
                            answer.add(correctAnswer.optString(i));
                        }
                    }

                feedback.setVisibility(View.VISIBLE);
                String current = feedback.getText().toString();
                String hint = Strings.format(R.string.answer_x, TextUtils.join(" / ", answer));
                // The hint is added on a new line only if it is not already there, so repeated
                // reveals do not repeat it. The text colour changes only when the feedback was
                // empty before.
                if (!current.contains(hint))
                    feedback.setText(current.isEmpty() ? hint : current + "\n" + hint);
                feedback.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                if (current.isEmpty())
                    feedback.setTextColor(quiz.correctColor);
                break;
            }
                default: { // Column Matching
                    // For Column Matching the hint is the full mapping built from choices and
                    // optionLabels.
                    String leftLabels = buildColumnAnswer();
                    feedback.setVisibility(View.VISIBLE);
                    String current = feedback.getText().toString();
                    String hint = Strings.format(R.string.answer_x, leftLabels);
                    if (!current.contains(hint))
                        feedback.setText(current.isEmpty() ? hint : current + "\n" + hint);
                    if (current.isEmpty())
                        feedback.setTextColor(quiz.correctColor);
                    break;
                }
            }
        }

    /** Builds the correct column matching as "1→a   2→b" from the question's labels. */
    private String buildColumnAnswer() {
        // One pair is built per entry in choices. The left side uses the item's own label or its
        // 1-based number, and the right side uses optionLabels, or "?" when the index is out of
        // range. Example: choices [1, 0] with labels ["a", "b"] gives "1→b   2→a".
        StringBuilder sb = new StringBuilder();
        JSONArray lefts = questionData.optJSONArray("left");
        for (int i = 0; i < choices.size(); i++) {
            String leftLabel = lefts != null ? QuizView.extractLabel(lefts.optString(i)) : null;
            int correctIdx = (Integer) choices.get(i);
            if (i > 0) sb.append("   ");
            sb.append(leftLabel != null ? leftLabel : String.valueOf(i + 1));
            sb.append("→");
            String rightLabel = correctIdx >= 0 && correctIdx < ((ArrayList) optionLabels).size()
                    ? (String) ((ArrayList) optionLabels).get(correctIdx) : "?";
            sb.append(rightLabel);
        }
        return sb.toString();
    }
}
