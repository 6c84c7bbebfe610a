/*
 * Runs one quiz from start to finish through four screen states kept in `state`: loading, intro,
 * take and result. onCreate builds a fixed frame of a toolbar, a scrolling content column and a
 * bottom nav bar, then starts ExamActivityTask on the background executor. showIntro, showQuestion
 * and showResult each clear the content column and rebuild it from the loaded Grader. While a test
 * is being taken, answers, currentIndex, startTime and deadline are shared state: showQuestion
 * reads and restores answers, tick posts itself again each second, and submit scores every
 * question, inserts one exam_attempts row and switches to the result screen. The submitted flag
 * lets submit run only once and stops both the clock and confirmSubmit after it has run.
 */
package com.belvonex.bookee;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Attempt;
import unnamed.Book;
import unnamed.BookLibrary;
import unnamed.AlertDialogBuilder;
import unnamed.AnimUtil;
import unnamed.BackgroundExecutor;
import unnamed.BaseActivity;
import unnamed.ChoiceListener;
import unnamed.ClickDispatcher;
import unnamed.ClickHandler;
import unnamed.DividerView;
import unnamed.ExamActivityTask;
import unnamed.FillAnswerWatcher;
import unnamed.Grader;
import unnamed.IndexClickListener;
import unnamed.LearnerDatabase;
import unnamed.LicenseClickListener;
import unnamed.LongClickHandler;
import unnamed.ExamClockTick;
import unnamed.SimpleMenu;
import unnamed.OutlinedCard;
import unnamed.ProgressBar;
import unnamed.Question;
import unnamed.ResourceUtil;
import unnamed.ExamSection;
import unnamed.Strings;
import unnamed.ToolbarMenuListener;
import unnamed.ViewUtils;

/**
 * Owns the views and the in-progress answers for a single test, chosen by the "exam" intent extra.
 * Every screen method runs on the main thread and replaces the contents of `content` rather than
 * starting new activities.
 */
public final class ExamActivity extends BaseActivity {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Bound to the main looper so the posted timerTick can update the toolbar subtitle. start,
     * submit and onDestroy all remove timerTick from this handler, so no clock update outlives a
     * session.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Used by showIntro to list past attempts and by submit to insert a new one.
     */
    public LearnerDatabase database;
    /**
     * The loaded test: its title, description, questions, timeLimit in minutes, passMark and
     * version. It is not assigned in onCreate, so it must be set before showIntro, start,
     * showQuestion or showResult run, because all of them dereference it.
     */
    public Grader exam;
    /**
     * Holds the same id that onCreate read from the "exam" extra, and it may be null when the
     * extra is missing.
     */
    public String examId;
    /**
     * tick, confirmSubmit and handleBack compare this string with "take" or "result", so any new
     * state name must also be handled in those methods.
     */
    public String state = "loading";   // loading | intro | take | result

    // The exam-in-progress
    public final HashMap answers = new HashMap();   // questionId → answer
    /**
     * Keyed by section id, so hiding a passage on one question also hides it on every other
     * question in that section. start clears it for each new session.
     */
    public final HashSet hiddenPassages = new HashSet();  // ids of sections whose passage text is hidden
    /**
     * Zero-based index into exam.questions. showQuestion requires 0 <= currentIndex <
     * questions.size(), and the nav buttons enable or disable themselves from this value.
     */
    public int currentIndex;
    /**
     * Wall-clock start of the session in epoch milliseconds. It is saved as attempt.started and is
     * also the base for elapsed time in untimed tests.
     */
    public long startTime;
    /**
     * Absolute epoch-millisecond time at which tick submits the test automatically.
     */
    public long deadline;              // 0 when the test has no time limit
    /**
     * Set at the top of submit and reset only by start. It blocks a second submit, for example
     * when the clock runs out while the confirm dialog is open, and it also stops tick and
     * confirmSubmit.
     */
    public boolean submitted;

    public MaterialToolbar toolbar;
    public ScrollView scroll;
    public LinearLayout content;
    public LinearLayout navBar;

    // ============================================================================= Lifecycle

    @Override
    public final void onCreate(Bundle saved) {
        // The theme is set before super.onCreate and before any view is built, because
        // resolveColor and the text appearances used below read attributes from it.
        setTheme(R.style.Theme_Bookee);
        super.onCreate(saved);

        // Obtained once through getInstance and kept in a field for reads in showIntro and the
        // insert in submit.
        database = LearnerDatabase.getInstance(this);
        // Which test to open; the same id looks up the book whose title heads the toolbar
        String wanted = getIntent().getStringExtra("exam");
        // Copied into the field before any background work starts, so other code can read the id
        // at any later point.
        examId = wanted;

        LinearLayout root = ViewUtils.verticalLayout(this);
        root.setBackgroundColor(ResourceUtil.resolveColor(this,
                R.attr.colorSurface, Color.GRAY));

        // When the extra is missing, the library lookup is skipped and the toolbar title falls
        // back to the generic tests label. A lookup that finds no book gives the same fallback.
        Book book = wanted == null
                ? null
                : BookLibrary.getInstance(this).findBook(wanted);

        // The toolbar is created here because the click listeners that follow are attached to it.
        toolbar = createToolbar(book != null ? book.title : Strings.get(R.string.nav_tests));
        // Replace the navigation button's click handler
        IndexClickListener navigationListener = new IndexClickListener(this, 4);
        // Forces the toolbar to create its navigation button first, so the mNavButtonView field
        // written on the next step is not null.
        toolbar.ensureNavButtonView();
        toolbar.mNavButtonView.setOnClickListener(navigationListener);
        // The menu listener is set directly on the field. It will receive the submit item that
        // start adds to this toolbar's menu.
        toolbar.mOnMenuItemClickListener = new ToolbarMenuListener(this);
        root.addView(toolbar, ViewUtils.matchWidth());

        // Every screen adds its views to `content`, which sits inside this ScrollView, so long
        // reviews and long passages scroll.
        scroll = new ScrollView(this);
        content = ViewUtils.verticalLayout(this);
        ViewUtils.setPaddingDp(content, 20, 8, 20, 24);
        scroll.addView(content);
        // A height of 0 combined with weight 1 makes the scroll view take all space left between
        // the toolbar and navBar, which keeps navBar fixed at the bottom.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        root.addView(scroll, scrollParams);
        ((LinearLayout.LayoutParams) scroll.getLayoutParams()).weight = 1f;

        // Stays empty and hidden outside the take state. showQuestion fills it with exactly three
        // children: prev, the counter and next.
        navBar = ViewUtils.horizontal(this);
        ViewUtils.setPaddingDp(navBar, 12, 6, 12, 6);
        root.addView(navBar, ViewUtils.matchWidth());

        setContentView(root);
        // Applies window insets to the whole root so the toolbar and navBar stay clear of the
        // system bars.
        applyInsets(root);

        // Load the exam off the main thread
        content.removeAllViews();
        // Temporary loading text. It remains until a later screen method calls
        // content.removeAllViews().
        TextView spinner = ViewUtils.createText(this, Strings.get(R.string.exam_loading),
                R.style.TextAppearance_Material3_BodyMedium);
        ViewUtils.setMuted(spinner);
        LinearLayout.LayoutParams spinParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(spinParams, this, 0, 24, 0, 0);
        content.addView(spinner, spinParams);
        // The task runs on the shared background executor, so this thread returns immediately and
        // the loading text stays visible until the task finishes.
        BackgroundExecutor.executor.execute(new ExamActivityTask(this, 3));
    }

    // ============================================================================= Intro

    /** Exam summary, start button and past attempts. */
    public final void showIntro() {
        // The toolbar menu and subtitle are cleared because they may still hold the submit action
        // and the clock text from a previous take or result screen.
        state = "intro";
        toolbar.getMenu().clear();
        toolbar.setSubtitle(null);
        content.removeAllViews();
        navBar.removeAllViews();
        // The intro has no question navigation, so the bar is emptied and removed from the layout
        // with GONE, which frees its space.
        navBar.setVisibility(View.GONE);

        // A local copy of the field that the rest of this method reads from.
        Grader exam = this.exam;

        // Title
        TextView title = ViewUtils.createText(this, exam.title,
                R.style.TextAppearance_Material3_TitleLarge);
        // FIRST_STRONG takes the text direction from the first strong character, so a
        // right-to-left title lays out right to left whatever the device locale is.
        title.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        LinearLayout.LayoutParams titleParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(titleParams, this, 0, 12, 0, 6);
        content.addView(title, titleParams);

        // The description must be non-null here, and an empty description adds no view at all.
        if (!exam.description.isEmpty()) {
            TextView about = ViewUtils.createText(this, exam.description,
                    R.style.TextAppearance_Material3_BodyMedium);
            ViewUtils.setMuted(about);
            about.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            content.addView(about, ViewUtils.matchWidth());
        }

        // Facts
        LinearLayout.LayoutParams factsParams = ViewUtils.matchWidth();
        // Only the first fact row gets a top margin, which separates the block of facts from the
        // title and description.
        ViewUtils.setMarginsDp(factsParams, this, 0, 16, 0, 0);
        content.addView(buildRow(Strings.get(R.string.exam_questions),
                ResourceUtil.numberText(exam.questions.size())), factsParams);
        // Adds up the points of every question, so questions worth 1, 2 and 0.5 give 3.5, which
        // formatScore shows as "3.5".
        double totalPoints = 0;
        for (Object questionObject : exam.questions) {
            totalPoints += ((Question) questionObject).points;
        }
        content.addView(buildRow(Strings.get(R.string.exam_points),
                formatScore(totalPoints)), ViewUtils.matchWidth());
        // timeLimit is in minutes. Zero or a negative value shows the no-limit text, the same test
        // start uses to leave deadline at 0.
        content.addView(buildRow(Strings.get(R.string.exam_time),
                exam.timeLimit > 0
                        ? Strings.format(R.string.n_minutes, ResourceUtil.numberText(exam.timeLimit))
                        : Strings.get(R.string.exam_no_limit)), ViewUtils.matchWidth());
        // A negative passMark means the test has no pass mark, so the row is left out and submit
        // stores passed as null.
        if (exam.passMark >= 0) {
            content.addView(buildRow(Strings.get(R.string.exam_pass_mark),
                    formatPercent(exam.passMark)), ViewUtils.matchWidth());
        }

        // Start button
        MaterialButton start = ViewUtils.button(this, Strings.get(R.string.exam_start),
                R.drawable.ms_play_arrow, 0);
        start.setOnClickListener(new IndexClickListener(this, 5));
        // The button is disabled for a test with no questions, because showQuestion starts by
        // reading questions.get(0).
        start.setEnabled(!exam.questions.isEmpty());
        LinearLayout.LayoutParams startParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(startParams, this, 0, 20, 0, 8);
        content.addView(start, startParams);

        // Past attempts
        List attempts = database.getExamAttempts(exam.examId);
        TextView attemptsTitle = ViewUtils.createText(this, Strings.get(R.string.exam_history),
                R.style.TextAppearance_Material3_TitleMedium);
        LinearLayout.LayoutParams historyParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(historyParams, this, 0, 20, 0, 4);
        content.addView(attemptsTitle, historyParams);

        // An empty list shows the placeholder text, and the loop that follows then adds no rows.
        if (attempts.isEmpty()) {
            TextView none = ViewUtils.createText(this, Strings.get(R.string.exam_no_attempts),
                    R.style.TextAppearance_Material3_BodyMedium);
            ViewUtils.setMuted(none);
            content.addView(none, ViewUtils.matchWidth());
        }
        for (Object attemptObject : attempts) {
            // Each attempt becomes one tappable row with its date on the left and its score on the
            // right.
            Attempt attempt = (Attempt) attemptObject;
            LinearLayout row = ViewUtils.horizontal(this);
            ViewUtils.setPaddingDp(row, 0, 10, 0, 10);

            // The medium date and the short time of the finish moment, both in the device's
            // formats, are joined with a single space.
            String when = DateFormat.getMediumDateFormat(this).format(new Date(attempt.finished))
                    + " " + DateFormat.getTimeFormat(this).format(new Date(attempt.finished));
            TextView date = ViewUtils.createText(this, ResourceUtil.normalize(when),
                    R.style.TextAppearance_Material3_BodyMedium);
            // Weight 1 makes the date take the free width, which pushes the score text to the end
            // of the row.
            row.addView(date, ViewUtils.weightParams(1));

            // Built from the stored score, max and pct; for example, score 7.5, max 10 and pct
            // 74.6 give the values "7.5", "10" and "75%". A pass or fail word is added only when
            // the attempt recorded a verdict.
            String scoreText = Strings.format(R.string.score_of, formatScore(attempt.score),
                    formatScore(attempt.max)) + " · " + formatPercent(attempt.pct);
            // passed is null for attempts saved while the test had no pass mark, so those rows
            // show no verdict and no colour.
            if (attempt.passed != null) {
                scoreText += " · "
                        + Strings.get(attempt.passed == 1 ? R.string.exam_passed : R.string.exam_failed);
            }
            TextView score = ViewUtils.createText(this, scoreText,
                    R.style.TextAppearance_Material3_LabelLarge);
            if (attempt.passed != null) {
                // The primary colour marks a pass and the error colour marks a fail. Grey is the
                // fallback when the attribute cannot be resolved.
                score.setTextColor(ResourceUtil.resolveColor(this,
                        attempt.passed == 1 ? R.attr.colorPrimary : R.attr.colorError, Color.GRAY));
            }
            row.addView(score, ViewUtils.wrapParams());

            // A tap and a long press each get their own handler object, built with the attempt
            // they belong to.
            row.setOnClickListener(new ClickDispatcher(this, attempt, 2));
            row.setOnLongClickListener(new LongClickHandler(this, attempt, 0));
            // Uses the theme's selectableItemBackground as the row background, so a touch shows
            // the standard pressed feedback.
            TypedValue ripple = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true);
            row.setBackgroundResource(ripple.resourceId);

            // A divider goes above each attempt row, so the first row is also separated from the
            // history heading.
            content.addView(new DividerView(this), ViewUtils.matchWidth());
            content.addView(row, ViewUtils.matchWidth());
        }

        // The ScrollView keeps its old offset after its content is replaced, so the intro is
        // scrolled back to the top.
        scroll.scrollTo(0, 0);
    }

    // ============================================================================= Question

    /** Render the current question and its input. */
    public final void showQuestion() {
        // The whole question screen is rebuilt on every call, so any change of currentIndex or of
        // the answers is reflected simply by calling this method again.
        content.removeAllViews();
        AnimUtil.fadeIn(content, 0L);

        // Throws if currentIndex is outside the list, so callers must keep it within range.
        Question question = (Question) exam.questions.get(currentIndex);

        // Progress
        ProgressBar progress = new ProgressBar(this);
        progress.setMax(exam.questions.size());
        // Progress counts from 1; on the third of ten questions the bar shows 3 out of 10.
        progress.setProgress(currentIndex + 1, false);
        LinearLayout.LayoutParams progressParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(progressParams, this, 0, 4, 0, 8);
        content.addView(progress, progressParams);

        ExamSection section = question.section;

        // Section heading, then its instructions
        boolean sectionStarts = currentIndex == 0
                || ((Question) exam.questions.get(currentIndex - 1)).section != section;
        // The section heading is shown on every question of the section, not only on its first
        // one.
        String heading = (String) section.heading;
        if (heading != null && !heading.isEmpty()) {
            TextView headingView = ViewUtils.text(this, (String) section.heading,
                    R.style.TextAppearance_Material3_TitleSmall);
            content.addView(headingView, ViewUtils.matchWidth());
        }
        // Matching questions show the instructions only at the section's first question
        String instructions = (String) section.instructions;
        // Instructions appear on every question of a non-match type. For "match" questions they
        // appear only on the first question of a section, so a section with three match questions
        // shows them once. The note is nested inside, so it follows the same rule.
        if (instructions != null && !instructions.isEmpty()
                && (sectionStarts || !"match".equals(question.type))) {
            TextView instruction = ViewUtils.text(this, (String) section.instructions,
                    R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(instruction);
            content.addView(instruction, ViewUtils.matchWidth());
            String noteText = (String) section.note;
            if (noteText != null && !noteText.isEmpty()) {
                TextView note = ViewUtils.createDirectionalTextView(this, (String) section.note,
                        R.style.TextAppearance_Material3_BodySmall);
                ViewUtils.setMuted(note);
                content.addView(note, ViewUtils.matchWidth());
            }
        }

        // Passage lines in a card, with a button to hide or show them
        List passage = section.passage;
        // The passage must be a non-null list. An empty list adds no card and no show/hide button.
        if (!passage.isEmpty()) {
            OutlinedCard passageCard = new OutlinedCard(this, R.attr.bkOutlinedCard);
            LinearLayout passageParts = ViewUtils.verticalLayout(this);
            ViewUtils.setPaddingDp(passageParts, 14, 6, 14, 10);
            passageCard.addView(passageParts);

            // The hidden flag decides both the button label and whether the lines are drawn below.
            // The button's handler receives the section itself.
            boolean hidden = hiddenPassages.contains((String) section.id);
            MaterialButton peek = ViewUtils.button(this,
                    Strings.get(hidden ? R.string.exam_show_text : R.string.exam_hide_text),
                    R.drawable.ms_menu_book, 3);
            peek.setOnClickListener(new ClickDispatcher(this, section, 3));
            passageParts.addView(peek, ViewUtils.wrapParams());

            if (!hidden) {
                String passageTitleText = (String) section.passageTitle;
                if (passageTitleText != null && !passageTitleText.isEmpty()) {
                    TextView passageTitle = ViewUtils.text(this, (String) section.passageTitle,
                            R.style.TextAppearance_Material3_TitleSmall);
                    LinearLayout.LayoutParams titleParams = ViewUtils.matchWidth();
                    ViewUtils.setMarginsDp(titleParams, this, 0, 0, 0, 4);
                    passageParts.addView(passageTitle, titleParams);
                }
                // One selectable row per line, numbered when there is more than one
                int line = 1;
                for (Object passageLine : passage) {
                    String number = "";
                    if (passage.size() > 1) {
                        number = line++ + "  ";
                    }
                    TextView lineText = ViewUtils.text(this,
                            number + (String) passageLine,
                            R.style.TextAppearance_Material3_BodyMedium);
                    // Selectable text lets the reader copy words from the passage.
                    lineText.setTextIsSelectable(true);
                    LinearLayout.LayoutParams lineParams = ViewUtils.matchWidth();
                    ViewUtils.setMarginsDp(lineParams, this, 0, 3, 0, 3);
                    passageParts.addView(lineText, lineParams);
                }
            }
            LinearLayout.LayoutParams cardParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(cardParams, this, 0, 8, 0, 8);
            content.addView(passageCard, cardParams);
        }

        // Prompt
        TextView counter = ViewUtils.createText(this,
                Strings.format(R.string.exam_q_of, ResourceUtil.numberText(currentIndex + 1),
                        ResourceUtil.numberText(exam.questions.size()))
                        + " · " + Strings.format(R.string.n_points, formatScore(question.points)),
                R.style.TextAppearance_Material3_LabelMedium);
        counter.setTextColor(ResourceUtil.resolveColor(this,
                R.attr.colorPrimary, Color.GRAY));
        LinearLayout.LayoutParams counterParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(counterParams, this, 0, 12, 0, 4);
        content.addView(counter, counterParams);

        if (!question.prompt.isEmpty()) {
            TextView prompt = ViewUtils.text(this, question.prompt,
                    R.style.TextAppearance_Material3_TitleMedium);
            LinearLayout.LayoutParams promptParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(promptParams, this, 0, 0, 0, 10);
            content.addView(prompt, promptParams);
        }

        // Input
        Object current = answers.get(question.id);
        View input;
        switch (question.type) {
            case "tf":
            case "mcq": {
                // True/false and multiple choice both use one RadioGroup. For "tf" the two options
                // are the localized true and false words.
                RadioGroup group = new RadioGroup(this);
                List options = question.type.equals("tf")
                        ? Arrays.asList(Strings.get(R.string.k_true), Strings.get(R.string.k_false))
                        : question.options;
                for (int i = 0; i < options.size(); i++) {
                    RadioButton button = new RadioButton(this);
                    // IDs are offset from 1000, so the button for option i always has the id 1000
                    // + i inside this group.
                    button.setId(1000 + i);
                    button.setText((String) options.get(i));
                    button.setTypeface(ViewUtils.getUiTypeface(this, false));
                    button.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                    button.setTextSize(16);
                    ViewUtils.setPaddingDp(button, 4, 8, 4, 8);
                    group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // tf answers are stored as a Boolean, with button 0 meaning true, and mcq
                    // answers as an Integer index. A stored Boolean.FALSE therefore checks button
                    // 1, and an Integer 2 checks the third option.
                    boolean chosen = question.type.equals("tf")
                            ? (current instanceof Boolean && (Boolean) current == (i == 0))
                            : (current instanceof Integer && (Integer) current == i);
                    if (chosen) {
                        button.setChecked(true);
                    }
                }
                // The listener is attached only after the buttons have been checked, so restoring
                // a saved answer does not fire it.
                group.setOnCheckedChangeListener(new ChoiceListener(this, question));
                input = group;
                break;
            }

            case "fill": {
                TextInputLayout layout = new TextInputLayout(this);

                // The edit text is created with the layout's own context, so it picks up the
                // TextInputLayout's styling.
                TextInputEditText edit = new TextInputEditText(layout.getContext());
                edit.setHint(Strings.get(R.string.exam_your_answer));
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // Answers are typed left to right whatever the locale. Suggestions are turned off,
                // and input is limited to a single line.
                edit.setTextDirection(View.TEXT_DIRECTION_LTR);
                edit.setSingleLine(true);
                // The saved text is restored before the watcher is added, so restoring it does not
                // count as an edit.
                if (current instanceof String) {
                    edit.setText((String) current);
                }
                edit.addTextChangedListener(new FillAnswerWatcher(this, question));
                layout.addView(edit);
                input = layout;
                break;
            }

            case "match": {
                LinearLayout list = ViewUtils.verticalLayout(this);
                JSONArray matching;
                // A match answer is a JSONArray with one slot per left-hand statement. Each slot
                // holds an index into matchRight, or -1 when nothing is chosen; three statements
                // start as [-1,-1,-1].
                if (current instanceof JSONArray) {
                    matching = (JSONArray) current;
                } else {
                    matching = new JSONArray();
                    for (int i = 0; i < question.matchLeft.size(); i++) {
                        matching.put(-1);
                    }
                }
                // Saving the array right away means even an untouched match question has an entry,
                // and every picker below receives this same array instance.
                answers.put(question.id, matching);

                List left = question.matchLeft;
                for (int row = 0; row < left.size(); row++) {
                    TextView statement = ViewUtils.text(this, (String) left.get(row),
                            R.style.TextAppearance_Material3_BodyLarge);
                    LinearLayout.LayoutParams statementParams = ViewUtils.matchWidth();
                    ViewUtils.setMarginsDp(statementParams, this, 0, 10, 0, 2);
                    list.addView(statement, statementParams);

                    // A missing slot reads as -1. Any index outside matchRight shows the "choose"
                    // label; for example, 5 shows it when there are only four right-hand items.
                    int chosen = matching.optInt(row, -1);
                    String label = chosen >= 0 && chosen < question.matchRight.size()
                            ? (String) question.matchRight.get(chosen)
                            : Strings.get(R.string.exam_choose);
                    // The style argument depends only on chosen >= 0, so it changes as soon as a
                    // row has any selection.
                    MaterialButton picker = ViewUtils.button(this, label,
                            R.drawable.ms_expand_more,
                            chosen >= 0 ? 1 : 2);
                    picker.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_END);
                    picker.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                    // Each picker is built with its row index and the shared array, so a choice
                    // can be written into the correct slot.
                    picker.setOnClickListener(new ClickHandler(this, question, row, matching, 0));
                    list.addView(picker, ViewUtils.matchWidth());
                }
                input = list;
                break;
            }

            // Any type other than tf, mcq, fill or match shows a notice and no input, which means
            // such a question cannot be answered here.
            default: {
                // Unknown question type
                TextView notice = ViewUtils.createText(this,
                        Strings.get(R.string.exam_unsupported),
                        R.style.TextAppearance_Material3_BodyMedium);
                ViewUtils.setMuted(notice);
                input = notice;
                break;
            }
        }
        content.addView(input, ViewUtils.matchWidth());

        // Nav bar
        navBar.setVisibility(View.VISIBLE);
        // The bar is cleared and refilled on every question, so the three-child layout is rebuilt
        // each time.
        navBar.removeAllViews();

        MaterialButton prev = ViewUtils.button(this, Strings.get(R.string.exam_prev),
                R.drawable.ms_chevron_left, 3);
        // Disabled on the first question, so the index cannot go below zero.
        prev.setEnabled(currentIndex > 0);
        prev.setOnClickListener(new IndexClickListener(this, 1));
        navBar.addView(prev, ViewUtils.wrapParams());

        // Answered count
        TextView answered = ViewUtils.createText(this,
                Strings.format(R.string.exam_answered_n, ResourceUtil.numberText(countAnswered()),
                        ResourceUtil.numberText(exam.questions.size())),
                R.style.TextAppearance_Material3_LabelMedium);
        ViewUtils.setMuted(answered);
        answered.setGravity(Gravity.CENTER);
        answered.setOnClickListener(new IndexClickListener(this, 2));
        // The children must stay in this order: prev, this counter, then next.
        // refreshAnsweredCount updates the text by looking for a child count of 3 and a TextView
        // at position 1.
        navBar.addView(answered, ViewUtils.weightParams(1));

        // On the final question the forward button becomes Submit with a check icon, and the same
        // flag is passed to its click listener.
        boolean last = currentIndex == exam.questions.size() - 1;
        MaterialButton next = ViewUtils.button(this,
                Strings.get(last ? R.string.exam_submit : R.string.exam_next),
                last ? R.drawable.ms_check : R.drawable.ms_chevron_right,
                last ? 0 : 1);
        next.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_END);
        next.setOnClickListener(new LicenseClickListener(this, last, 0));
        navBar.addView(next, ViewUtils.wrapParams());

        scroll.post(new ExamActivityTask(this, 0));
    }

    /** Summary of an attempt, then each question with its score, answers and explanation. */
    public final void showResult(Attempt attempt) {
        // Used both right after submit and for opening a stored attempt, so it depends only on the
        // attempt and the loaded exam.
        state = "result";
        toolbar.getMenu().clear();
        toolbar.setSubtitle(null);
        content.removeAllViews();
        // The nav bar is emptied but not hidden; its only children were the take-screen buttons.
        navBar.removeAllViews();

        JSONObject answeredMap;
        try {
            // A null value or unparsable JSON falls back to an empty object, so the review then
            // treats every question as unanswered and does not throw.
            answeredMap = new JSONObject(attempt.answers != null ? attempt.answers : "{}");
        } catch (Exception e) {
            answeredMap = new JSONObject();
        }
        JSONObject scoreMap;
        try {
            // The scores map gets the same fallback. With it empty, each question's score is
            // worked out again from the given answer further below.
            scoreMap = new JSONObject(attempt.result != null ? attempt.result : "{}");
        } catch (Exception e) {
            scoreMap = new JSONObject();
        }

        // Score hero
        TextView percent = ViewUtils.createText(this, formatPercent(attempt.pct),
                R.style.TextAppearance_Material3_HeadlineSmall);
        percent.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams heroParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(heroParams, this, 0, 16, 0, 0);
        content.addView(percent, heroParams);

        TextView fraction = ViewUtils.createText(this,
                Strings.format(R.string.score_of, formatScore(attempt.score), formatScore(attempt.max)),
                R.style.TextAppearance_Material3_TitleMedium);
        fraction.setGravity(Gravity.CENTER);
        content.addView(fraction, ViewUtils.matchWidth());

        if (attempt.passed != null) {
            TextView verdict = ViewUtils.createText(this,
                    Strings.get(attempt.passed == 1 ? R.string.exam_passed : R.string.exam_failed)
                            + (exam.passMark >= 0
                            ? " · " + Strings.format(R.string.exam_pass_mark_x,
                            formatPercent(exam.passMark)) : ""),
                    R.style.TextAppearance_Material3_TitleSmall);
            verdict.setGravity(Gravity.CENTER);
            verdict.setTextColor(ResourceUtil.resolveColor(this,
                    attempt.passed == 1 ? R.attr.colorPrimary : R.attr.colorError, Color.GRAY));
            LinearLayout.LayoutParams verdictParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(verdictParams, this, 0, 4, 0, 0);
            content.addView(verdict, verdictParams);
        }

        // The duration is clamped at zero, so a finish time earlier than the start time shows
        // "0:00" rather than a negative time.
        TextView took = ViewUtils.createText(this,
                Strings.format(R.string.exam_took,
                        formatDuration(Math.max(0, attempt.finished - attempt.started))),
                R.style.TextAppearance_Material3_BodySmall);
        ViewUtils.setMuted(took);
        took.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tookParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(tookParams, this, 0, 2, 0, 0);
        content.addView(took, tookParams);

        // Shown when the stored version differs from the loaded one. The review below still uses
        // the current questions, so prompts and correct answers may differ from what was asked.
        if (attempt.version != exam.version) {
            TextView old = ViewUtils.createText(this,
                    Strings.get(R.string.exam_old_version),
                    R.style.TextAppearance_Material3_BodySmall);
            ViewUtils.setMuted(old);
            old.setGravity(Gravity.CENTER);
            content.addView(old, ViewUtils.matchWidth());
        }

        LinearLayout actions = ViewUtils.horizontal(this);
        actions.setGravity(Gravity.CENTER);
        MaterialButton again = ViewUtils.button(this, Strings.get(R.string.exam_retake),
                R.drawable.ms_restart_alt, 1);
        // The retake and done buttons each get their own IndexClickListener code.
        again.setOnClickListener(new IndexClickListener(this, 0));
        actions.addView(again, ViewUtils.wrapParams());

        MaterialButton done = ViewUtils.button(this, Strings.get(R.string.exam_done),
                0, 3);
        done.setOnClickListener(new IndexClickListener(this, 3));
        LinearLayout.LayoutParams doneParams = ViewUtils.wrapParams();
        ViewUtils.setMarginsDp(doneParams, this, 8, 0, 0, 0);
        actions.addView(done, doneParams);

        LinearLayout.LayoutParams actionsParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(actionsParams, this, 0, 12, 0, 8);
        content.addView(actions, actionsParams);

        TextView reviewTitle = ViewUtils.createText(this, Strings.get(R.string.exam_review),
                R.style.TextAppearance_Material3_TitleMedium);
        LinearLayout.LayoutParams reviewTitleParams = ViewUtils.matchWidth();
        ViewUtils.setMarginsDp(reviewTitleParams, this, 0, 12, 0, 4);
        content.addView(reviewTitle, reviewTitleParams);

        // Looked up once and reused as the display text for every true/false answer in the loop.
        String yesWord = Strings.get(R.string.k_true);
        String noWord = Strings.get(R.string.k_false);

        // Headings are printed only where the section object changes, so a run of questions from
        // one section shares a single heading.
        ExamSection lastSection = null;
        for (int i = 0; i < exam.questions.size(); i++) {
            Question question = (Question) exam.questions.get(i);

            if (question.section != lastSection) {
                lastSection = question.section;
                String heading = (String) lastSection.heading;
                if (heading != null && !heading.isEmpty()) {
                    TextView headingView = ViewUtils.text(this, (String) lastSection.heading,
                            R.style.TextAppearance_Material3_TitleSmall);
                    LinearLayout.LayoutParams headingParams = ViewUtils.matchWidth();
                    ViewUtils.setMarginsDp(headingParams, this, 0, 14, 0, 2);
                    content.addView(headingView, headingParams);
                }
            }

            Object given = answeredMap.opt(question.id);
            // The stored per-question score is preferred. Grader.score is only the fallback, used
            // when the stored map has no entry for this question id.
            double earned = scoreMap.optDouble(question.id, Grader.score(question, given));
            // A question is "correct" only with full points, within a 1e-9 tolerance, and only
            // when it is worth more than 0 points. A 2-point question scored 1 is neither correct
            // nor wrong, and it is shown with the half symbol and the error colour.
            boolean correct = earned >= question.points - 1e-9 && question.points > 0;
            boolean wrong = earned <= 1e-9;

            OutlinedCard card = new OutlinedCard(this, R.attr.bkOutlinedCard);
            LinearLayout cardParts = ViewUtils.verticalLayout(this);
            ViewUtils.setPaddingDp(cardParts, 14, 10, 14, 10);
            card.addView(cardParts);

            String status = correct ? "✓ " : wrong ? "✗ " : "◐ ";
            TextView verdict = ViewUtils.createText(this,
                    Strings.format(R.string.exam_q_n, ResourceUtil.numberText(i + 1)) + " · " + status + Strings.format(R.string.score_of, formatScore(earned), formatScore(question.points)),
                    R.style.TextAppearance_Material3_LabelLarge);
            verdict.setTextColor(ResourceUtil.resolveColor(this,
                    correct ? R.attr.colorPrimary : R.attr.colorError, Color.GRAY));
            cardParts.addView(verdict, ViewUtils.matchWidth());

            if (!question.prompt.isEmpty()) {
                TextView prompt = ViewUtils.text(this, question.prompt,
                        R.style.TextAppearance_Material3_BodyLarge);
                LinearLayout.LayoutParams promptParams = ViewUtils.matchWidth();
                ViewUtils.setMarginsDp(promptParams, this, 0, 4, 0, 4);
                cardParts.addView(prompt, promptParams);
            }

            // The answer as given, in readable form
            String yourAnswer = "";
            // Unanswered questions leave yourAnswer empty, and the no-answer text is shown
            // instead.
            if (Grader.isAnswered(question, given)) {
                switch (question.type) {
                    case "tf":
                        // Accepts a Boolean or anything whose string form is "true". Every other
                        // value reads as false.
                        yourAnswer = (given instanceof Boolean ? (Boolean) given : "true".equals(String.valueOf(given))) ? yesWord : noWord;
                        break;
                    case "mcq": {
                        int index = -1;
                        try {
                            // The index may be stored as a number or as a numeric string. A parse
                            // failure leaves -1, which gives an empty answer and so the no-answer
                            // text.
                            index = given instanceof Number ? ((Number) given).intValue() : Integer.parseInt(String.valueOf(given));
                        } catch (Exception e) {
                        }
                        yourAnswer = index >= 0 && index < question.options.size() ? (String) question.options.get(index) : "";
                        break;
                    }
                    case "fill":
                        yourAnswer = String.valueOf(given).trim();
                        break;
                    case "match": {
                        // Lists one "statement → choice" line per left-hand item, with "—" for any
                        // slot that is unmatched or out of range.
                        JSONArray answeredRows = (JSONArray) given;
                        StringBuilder lines = new StringBuilder();
                        for (int j = 0; j < question.matchLeft.size(); j++) {
                            int n = answeredRows.optInt(j, -1);
                            lines.append(j > 0 ? "\n" : "").append((String) question.matchLeft.get(j)).append(" → ")
                                    .append(n >= 0 && n < question.matchRight.size() ? (String) question.matchRight.get(n) : "—");
                        }
                        yourAnswer = lines.toString();
                        break;
                    }
                }
            }

            // The label is always added, even when no answer was given.
            TextView yourLabel = ViewUtils.createText(this,
                    Strings.get(R.string.exam_your_answer_h),
                    R.style.TextAppearance_Material3_LabelMedium);
            ViewUtils.setMuted(yourLabel);
            cardParts.addView(yourLabel, ViewUtils.matchWidth());
            TextView yours;
            if (yourAnswer.isEmpty()) {
                yours = ViewUtils.createText(this, Strings.get(R.string.exam_no_answer), R.style.TextAppearance_Material3_BodyMedium);
                ViewUtils.setMuted(yours);
            } else {
                yours = ViewUtils.text(this, yourAnswer, R.style.TextAppearance_Material3_BodyMedium);
            }
            yours.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            cardParts.addView(yours, ViewUtils.matchWidth());

            // The correct answer, unless full points were earned
            if (!correct) {
                // The correct answer is shown whenever full points were not earned, which includes
                // partial credit.
                TextView correctLabel = ViewUtils.createText(this,
                        Strings.get(R.string.exam_correct_answer),
                        R.style.TextAppearance_Material3_LabelMedium);
                ViewUtils.setMuted(correctLabel);
                LinearLayout.LayoutParams correctLabelParams = ViewUtils.matchWidth();
                ViewUtils.setMarginsDp(correctLabelParams, this, 0, 6, 0, 0);
                cardParts.addView(correctLabel, correctLabelParams);

                String rightAnswer = "";
                switch (question.type) {
                    case "tf":
                        rightAnswer = question.answerTrue ? yesWord : noWord;
                        break;
                    case "mcq":
                        // Uses correctIndex directly as an index into the options list.
                        rightAnswer = (String) question.options.get(question.correctIndex);
                        break;
                    case "fill":
                        // All accepted fill answers are listed, separated by " / ".
                        rightAnswer = TextUtils.join(" / ", question.fillAnswers);
                        break;
                    case "match": {
                        StringBuilder lines = new StringBuilder();
                        for (int j = 0; j < question.matchLeft.size(); j++) {
                            // matchCorrect gives the right-hand index for each left-hand row, and
                            // an out-of-range value is shown as "—".
                            int c = question.matchCorrect[j];
                            lines.append(j > 0 ? "\n" : "").append((String) question.matchLeft.get(j)).append(" → ")
                                    .append(c >= 0 && c < question.matchRight.size() ? (String) question.matchRight.get(c) : "—");
                        }
                        rightAnswer = lines.toString();
                        break;
                    }
                }
                TextView correctText = ViewUtils.text(this, rightAnswer, R.style.TextAppearance_Material3_BodyMedium);
                correctText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                correctText.setTextColor(ResourceUtil.resolveColor(this,
                        R.attr.colorPrimary, Color.GRAY));
                cardParts.addView(correctText, ViewUtils.matchWidth());
            }

            // Explanation
            if (question.explanation != null && !question.explanation.isEmpty()) {
                TextView explanation = ViewUtils.createText(this, question.explanation,
                        R.style.TextAppearance_Material3_BodySmall);
                ViewUtils.setMuted(explanation);
                explanation.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                LinearLayout.LayoutParams explanationParams = ViewUtils.matchWidth();
                ViewUtils.setMarginsDp(explanationParams, this, 0, 6, 0, 0);
                cardParts.addView(explanation, explanationParams);
            }

            LinearLayout.LayoutParams cardParams = ViewUtils.matchWidth();
            ViewUtils.setMarginsDp(cardParams, this, 0, 4, 0, 4);
            content.addView(card, cardParams);
        }

        scroll.post(new ExamActivityTask(this, 1));
    }

    // ============================================================================= Taking

    /** Reset the taking state, add the submit action, start the clock and show the first question. */
    public final void start() {
        // Resets all session state, so a retake after a result starts with no answers, every
        // passage visible and the first question showing.
        state = "take";
        submitted = false;
        answers.clear();
        hiddenPassages.clear();
        currentIndex = 0;
        startTime = System.currentTimeMillis();
        // timeLimit is in minutes, so a 30-minute test sets the deadline 1,800,000 ms after start.
        // An untimed test keeps 0, and tick then shows the elapsed time instead.
        deadline = exam.timeLimit > 0 ? startTime + exam.timeLimit * 60000L : 0;

        // Removes any old items before the single submit action is added, so repeated starts do
        // not add duplicates.
        toolbar.getMenu().clear();
        Menu menu = toolbar.getMenu();
        ((SimpleMenu) menu).addItem(0, 1, 0, Strings.get(R.string.exam_submit))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        toolbar.post(new ExamActivityTask(this, 5));

        // Removing pending ticks before starting a new chain stops a retake from running two
        // clocks at the same time.
        handler.removeCallbacks(timerTick);
        // tick runs at once so the subtitle shows the time straight away, then reschedules itself.
        tick();
        showQuestion();
    }

    /**
     * The one Runnable instance that tick posts. Reusing the same object lets removeCallbacks
     * cancel it wherever it is called.
     */
    public final ExamClockTick timerTick = new ExamClockTick(7, this);

    /** Show the remaining or elapsed time each second; submit once the time is up. */
    public final void tick() {
        // Once the test is submitted or left, the chain simply stops; the return skips the repost.
        if (!"take".equals(state) || submitted) return;

        long elapsed = System.currentTimeMillis() - startTime;
        if (deadline > 0) {
            // Remaining time is taken from the clock on each tick, so a late tick does not let the
            // error build up. For example, 90,500 ms left shows as "1:31" because formatDuration
            // rounds up.
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                // Out of time — the exam submits whatever it holds
                ViewUtils.showToast(this, Strings.get(R.string.exam_time_up));
                // submit removes the pending tick itself. The return afterwards stops this call
                // from posting another one.
                submit();
                return;
            }
            toolbar.setSubtitle(Strings.format(R.string.exam_time_left, formatDuration(left)));
        } else {
            toolbar.setSubtitle(formatDuration(elapsed));
        }
        // Reposts itself one second later. The time shown is always recomputed from the clock
        // rather than counted down.
        handler.postDelayed(timerTick, 1000);
    }

    // ============================================================================= Submit

    /** Score everything, persist the attempt, show it. */
    public final void submit() {
        // The flag is set before any other work, so a second call, whether from the clock or from
        // the confirm dialog, returns at once.
        if (submitted) return;
        submitted = true;
        AlertDialogBuilder.dismissAll(this);
        handler.removeCallbacks(timerTick);

        // `answered` keeps only questions that Grader counts as answered, while `scores` gets an
        // entry for every question, including zeros.
        JSONObject answered = new JSONObject();
        JSONObject scores = new JSONObject();
        double total = 0;
        for (Object questionObject : exam.questions) {
            Question question = (Question) questionObject;
            Object given = answers.get(question.id);
            double earned = Grader.score(question, given);
            total += earned;
            // JSONObject.put throws for NaN or infinite doubles. The exception is caught and
            // ignored, so that question is left out of the maps but its score still counts in the
            // total.
            try {
                if (Grader.isAnswered(question, given)) {
                    answered.put(question.id, given);
                }
                scores.put(question.id, earned);
            } catch (Exception e) {
            }
        }

        Attempt attempt = new Attempt();
        attempt.exam = exam.examId;
        attempt.version = exam.version;
        attempt.started = startTime;
        attempt.finished = System.currentTimeMillis();
        // Full marks are the sum of every question's points, worked out again here rather than
        // read from a stored value.
        double max = 0;
        for (Object questionObject : exam.questions) {
            max += ((Question) questionObject).points;
        }
        attempt.max = max;
        // Rounded to two decimals, so 7.456 becomes 745.6, which rounds to 746 and gives 7.46.
        attempt.score = Math.round(total * 100) / 100.0;
        // When the questions are worth nothing, pct is 0 so there is no division by zero. A score
        // of 7.46 out of 10 gives 74.6.
        attempt.pct = max > 0 ? attempt.score * 100 / max : 0;
        // The 1e-9 allows tiny floating-point error, so a pct that equals passMark passes, for
        // example 70 against a mark of 70. The result is null when the test has no pass mark.
        attempt.passed = exam.passMark >= 0
                ? Integer.valueOf(attempt.pct + 1e-9 >= exam.passMark ? 1 : 0)
                : null;
        attempt.answers = answered.toString();
        attempt.result = scores.toString();

        // The keys match the exam_attempts columns. passed is only added when it is non-null, so
        // no value for it is written for tests without a pass mark.
        ContentValues values = new ContentValues();
        values.put("exam", attempt.exam);
        values.put("version", Integer.valueOf(attempt.version));
        values.put("started", Long.valueOf(attempt.started));
        values.put("finished", Long.valueOf(attempt.finished));
        values.put("score", Double.valueOf(attempt.score));
        values.put("max", Double.valueOf(attempt.max));
        values.put("pct", Double.valueOf(attempt.pct));
        if (attempt.passed != null) {
            values.put("passed", attempt.passed);
        }
        values.put("answers", attempt.answers);
        values.put("result", attempt.result);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed. The result
        // screen is shown either way.
        attempt.id = database.getWritableDatabase().insert("exam_attempts", null, values);

        showResult(attempt);
    }

    // ============================================================================= Helpers

    /** Ask before submitting, mentioning how many questions are still unanswered. */
    public final void confirmSubmit() {
        // Does nothing outside an active, unsubmitted session, for example when the toolbar's
        // submit item is tapped after submitting.
        if (!"take".equals(state) || submitted) return;
        // Counts questions that Grader does not consider answered. With 10 questions and 7
        // answered, the message reports 3 unanswered.
        int empty = exam.questions.size() - countAnswered();

        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(Strings.get(R.string.exam_submit_q));
        dialog.setMessage(empty > 0
                ? Strings.format(R.string.exam_unanswered_n, ResourceUtil.numberText(empty))
                : Strings.get(R.string.exam_submit_msg));
        dialog.setNegativeButton(Strings.get(R.string.cancel), null);
        // The dialog's positive action is handed an ExamActivityTask.
        dialog.setPositiveButton(Strings.get(R.string.exam_submit), new ExamActivityTask(this, 4));
        dialog.show();
    }

    /** A row with a muted label on the left and a value on the right. */
    public final LinearLayout buildRow(String label, String value) {
        // The label takes the free width with weight 1, and the value wraps at the end of the row.
        LinearLayout row = ViewUtils.horizontal(this);
        ViewUtils.setPaddingDp(row, 0, 4, 0, 4);
        TextView name = ViewUtils.createText(this, label, R.style.TextAppearance_Material3_BodyMedium);
        ViewUtils.setMuted(name);
        row.addView(name, ViewUtils.weightParams(1));
        TextView number = ViewUtils.createText(this, value, R.style.TextAppearance_Material3_LabelLarge);
        row.addView(number, ViewUtils.wrapParams());
        return row;
    }

    /** Whole numbers without decimals, otherwise up to two decimals without trailing zeros. */
    public static String formatScore(double value) {
        String number;
        // Whole values print without decimals, so 3.0 gives "3". Other values are formatted to two
        // decimals, then trailing zeros and a trailing dot are removed: 2.5 becomes "2.50" and
        // then "2.5", and 2.999 becomes "3.00", then "3.", then "3".
        if (value == Math.rint(value)) {
            number = String.valueOf((long) value);
        } else {
            number = String.format(Locale.US, "%.2f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return ResourceUtil.normalize(number);
    }

    public static String formatPercent(double percent) {
        // Rounds to the nearest whole percent, so 74.6 shows as 75.
        return Strings.format(R.string.pct, ResourceUtil.numberText((long) Math.round(percent)));
    }

    public static String formatDuration(long millis) {
        // Rounds up to whole seconds, so 1 ms counts as 1 s while 0 stays 0, and negative input is
        // clamped to 0. One hour or more uses h:mm:ss, for example 3,725 s gives "1:02:05".
        // Shorter times use m:ss, for example 91 s gives "1:31".
        long seconds = Math.max(0, (millis + 999) / 1000);
        String text = seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        return ResourceUtil.normalize(text);
    }

    /**
     * Grader.isAnswered decides what counts for each type. The loop walks exam.questions, so
     * answers stored under ids that are not in the test are not counted.
     */
    public final int countAnswered() {
        int count = 0;
        for (Object questionObject : exam.questions) {
            Question question = (Question) questionObject;
            if (Grader.isAnswered(question, answers.get(question.id))) {
                count++;
            }
        }
        return count;
    }

    /** Update the nav bar's answered counter in place. */
    public final void refreshAnsweredCount() {
        // A no-op unless navBar holds exactly the three children showQuestion adds, with the
        // counter TextView in the middle, so it is safe to call on any screen.
        if (navBar.getChildCount() != 3) return;
        if (!(navBar.getChildAt(1) instanceof TextView)) return;
        ((TextView) navBar.getChildAt(1)).setText(Strings.format(R.string.exam_answered_n,
                ResourceUtil.numberText(countAnswered()), ResourceUtil.numberText(exam.questions.size())));
    }

    @Override public final boolean handleBack() {
        // During an unsubmitted session, Back asks for confirmation instead of leaving. The leave
        // action is handed an ExamActivityTask, and the key press is consumed.
        if ("take".equals(state) && !submitted) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setTitle(Strings.get(R.string.exam_leave_q));
            dialog.setMessage(Strings.get(R.string.exam_leave_msg));
            dialog.setNegativeButton(Strings.get(R.string.cancel), null);
            dialog.setPositiveButton(Strings.get(R.string.exam_leave), new ExamActivityTask(this, 2));
            dialog.show();
            return true;
        }
        // A result reached without an "attempt" extra steps back to the intro
        if ("result".equals(state) && getIntent().getLongExtra("attempt", -1) < 0) {
            showIntro();
            return true;
        }
        // In every other state Back closes the activity, including a result that was opened with
        // an "attempt" extra.
        finish();
        return true;
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so timerTick cannot run against this activity after it is
        // destroyed.
        handler.removeCallbacks(timerTick);
    }
}
