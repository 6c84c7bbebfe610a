/*
 * show builds a word's sheet at once and leaves its senses row empty. A task on executor then
 * reads the book's dictionary and hands the entry back on the UI thread to showSenses. showSenses
 * fills the senses and passes a fallback meaning on to showPersonalDefinition. The static book and
 * unit are only read here, and are copied when the sheet opens.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;

/** Where the screens post their slow work, the book and unit the reader works on, and a word's meaning sheet. */
public final class BackgroundExecutor {
    /**
     * One shared executor for the screens' slow work; how it runs tasks is up to ThreadExecutor.
     */
    public static final Executor executor = new ThreadExecutor();
    /** The book whose dictionary and word list the meaning sheet uses. */
    public static String book;
    public static String unit;

    /**
     * A word's meaning sheet: the example it came with (in the reader, spoken or translated), its
     * senses from the book's dictionary (read off the main thread), the learner's own meaning,
     * speech and "add to my words".
     */
    public static void show(Activity activity, String word, String example) {
        AlertDialogBuilder sheet = new AlertDialogBuilder(activity);
        DialogContext context = new DialogContext(activity);
        // Copied now so the add button and the lookup use the book and unit in force when the
        // sheet opened, even if the statics change while it is open.
        String bookId = book, unitId = unit;
        sheet.setTitle(word);
        sheet.setQuote(example);
        if (activity instanceof ReaderActivity && example != null && !example.isEmpty()) {
            // In the reader, the sentence the word came from is spoken, or translated under it.
            LinearLayout sentence = ViewUtils.horizontal(context);
            View say = ViewUtils.button(context, Strings.get(R.string.speak_sentence), 0, 3);
            say.setOnClickListener(new ClickDispatcher(activity, example, 9));
            sentence.addView(say, ViewUtils.wrapParams());
            LinearLayout translation = ViewUtils.verticalLayout(context);
            // The holder gives the translate call a way to reach this sheet.
            DialogHolder holder = new DialogHolder();
            holder.dialog = sheet;
            View translate = ViewUtils.button(context, Strings.get(R.string.translate), 0, 3);
            translate.setOnClickListener(v -> ((ReaderActivity) activity).translate(example, translation, context, holder));
            sentence.addView(translate, ViewUtils.wrapParams());
            sheet.content.addView(sentence, ViewUtils.matchWidth());
            sheet.content.addView(translation, ViewUtils.matchWidth());
        }
        // The empty senses and personal rows are added now, in their final place above the
        // actions. showSenses fills them once the lookup ends.
        LinearLayout senses = ViewUtils.verticalLayout(context);
        sheet.content.addView(senses, ViewUtils.matchWidth());
        LinearLayout personal = ViewUtils.verticalLayout(context);
        sheet.content.addView(personal, ViewUtils.matchWidth());
        LinearLayout actions = ViewUtils.horizontal(context);
        View speak = ViewUtils.button(context, Strings.get(R.string.speak), 0, 3);
        speak.setOnClickListener(new ClickDispatcher(activity, word, 13));
        actions.addView(speak, ViewUtils.wrapParams());
        View add = ViewUtils.button(context, Strings.get(R.string.add_to_words), 0, 3);
        // The word is stored in lower case under Locale.US, so "Book" and "book" are one entry,
        // and a missing example is stored as empty text. The toast tells whether addVocab added
        // the word or it was already there.
        add.setOnClickListener(v -> ViewUtils.showToast(activity, Strings.get(LearnerDatabase.getInstance(activity)
                .addVocab(bookId, word.toLowerCase(Locale.US), example == null ? "" : example, unitId) ? R.string.added_vocab : R.string.already_vocab)));
        actions.addView(add, ViewUtils.wrapParams());
        sheet.content.addView(actions, ViewUtils.matchWidth());
        sheet.setNegativeButton(Strings.get(R.string.close), null);
        // The sheet is shown before the lookup starts, so it opens without waiting for the
        // dictionary.
        sheet.show();
        executor.execute(() -> {
            ValueHolder entry = null;
            try {
                // A failure to unlock or read the book, or a book without a dictionary, leaves
                // entry null, and the sheet then shows no meaning.
                Dictionary dictionary = BookLibrary.getInstance(activity).unlockBook(bookId).getDictionary();
                if (dictionary != null) entry = dictionary.lookupWord(word);
            } catch (Exception e) {
                // an unreadable book shows as a word without meaning
            }
            // A separate final copy is needed because the lambda cannot capture entry, which is
            // assigned twice.
            ValueHolder found = entry;
            // Views may only be touched on the UI thread, so the result hops back there.
            activity.runOnUiThread(() -> showSenses(activity, context, senses, personal, word, found));
        });
    }

    /** The senses of a looked-up entry (or that there are none), then the learner's own meaning. */
    public static void showSenses(Activity activity, DialogContext context, LinearLayout senses, LinearLayout personal, String word, ValueHolder entry) {
        // The fallback meaning is the entry's extra text when it has one, else the gloss of the
        // first sense. It stays null when there is no entry.
        String definition = null;
        if (entry == null) {
            TextView none = ViewUtils.text(context, Strings.get(R.string.no_meaning), R.style.TextAppearance_Material3_BodyMedium);
            ViewUtils.setMuted(none);
            senses.addView(none, ViewUtils.matchWidth());
        } else {
            if (entry.extra != null) {
                definition = (String) entry.extra;
                senses.addView(ViewUtils.createDirectionalTextView(context, definition, R.style.TextAppearance_Material3_BodyLarge), ViewUtils.matchWidth());
            }
            // Each sense becomes one line: its part of speech and two spaces before the gloss, for
            // example "noun  a bound set of pages". Each of its examples follows in curly quotes,
            // italic and muted.
            for (Object o : (ArrayList) entry.items) {
                Sense sense = (Sense) o;
                if (definition == null) definition = sense.gloss;
                senses.addView(ViewUtils.createText(context, (sense.pos.isEmpty() ? "" : sense.pos + "  ") + sense.gloss, R.style.TextAppearance_Material3_BodyMedium), ViewUtils.matchWidth());
                for (String ex : sense.ex) {
                    TextView example = ViewUtils.createText(context, "\u201c" + ex + "\u201d", R.style.TextAppearance_Material3_BodySmall);
                    example.setTypeface(null, Typeface.ITALIC);
                    ViewUtils.setMuted(example);
                    senses.addView(example, ViewUtils.matchWidth());
                }
            }
        }
        showPersonalDefinition(activity, context, personal, word, definition);
    }

    /** The learner's own meaning of the word, if any, and a button to write or change it. */
    public static void showPersonalDefinition(Activity activity, DialogContext context, LinearLayout container, String word, String definition) {
        // Clearing first means a repeated call replaces the row instead of adding a second copy.
        container.removeAllViews();
        LearnerDatabase db = LearnerDatabase.getInstance(activity);
        String own = db.getDefinition(word);
        // A stored meaning is shown in the theme's primary colour, or in grey when that colour
        // does not resolve.
        if (own != null) {
            TextView ownView = ViewUtils.text(context, own, R.style.TextAppearance_Material3_BodyLarge);
            ownView.setTextColor(ResourceUtil.resolveColor(context, R.attr.colorPrimary, Color.GRAY));
            container.addView(ownView, ViewUtils.matchWidth());
        }
        // The button reads edit when a meaning exists, else the hint to write one. Its listener
        // receives the fallback meaning along with the container and the button.
        MaterialButton edit = ViewUtils.button(context, Strings.get(own != null ? R.string.edit : R.string.personal_def_hint), 0, 2);
        edit.setOnClickListener(new PersonalDefinitionClickListener(container, edit, context, db, word, definition, activity));
        container.addView(edit, ViewUtils.wrapParams());
    }
}
