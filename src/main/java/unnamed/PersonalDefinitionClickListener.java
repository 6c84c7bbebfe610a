package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.belvonex.bookee.R;

/**
 * One listener class with two modes. Mode 0 swaps the anchor button for an editor and a save
 * button. Mode 1 saves the editor's text.
 */
public final class PersonalDefinitionClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;
    public final TextView anchorView;
    public final DialogContext context;
    public final LearnerDatabase dictionary;
    public final String word;
    public final String definition;
    public final LinearLayout container;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LinearLayout linearLayout = this.container;
                // The anchor is removed first so the editor takes its place in the container.
                linearLayout.removeView(this.anchorView);
                EditText editText = new EditText(this.context);
                editText.setHint(StringRes.get(R.string.personal_def_hint));
                editText.setMinLines(2);
                editText.setGravity(8388659);
                editText.setTextDirection(1);
                editText.setInputType(147457);
                editText.setTypeface(ViewUtils.getUiTypeface(this.context, false));
                LearnerDatabase learnerDatabase = this.dictionary;
                String word = this.word;
                // Prefills the editor with any personal definition already stored for this word.
                String definition = learnerDatabase.getDefinition(word);
                if (definition != null) {
                    editText.setText(definition);
                }
                linearLayout.addView(editText, ViewUtils.matchWidth());
                String definition2 = this.definition;
                Activity activity = this.activity;
                View saveButton = ViewUtils.button(this.context, StringRes.get(R.string.save), 0, 1);
                // The save listener gets the editor as its anchor, which is why mode 1 can cast
                // anchorView to EditText.
                saveButton.setOnClickListener(new PersonalDefinitionClickListener(editText, learnerDatabase, word, definition2, activity, this.context, linearLayout));
                linearLayout.addView(saveButton, ViewUtils.wrapParams());
                editText.requestFocus();
                return;
            default:
                // This cast holds only for listeners built by the EditText constructor.
                String trim = ((EditText) this.anchorView).getText().toString().trim();
                LearnerDatabase learnerDatabase2 = this.dictionary;
                String str = this.word;
                // Blank input deletes the word's row rather than storing an empty definition.
                if (trim != null && !trim.trim().isEmpty()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("word", str);
                    contentValues.put("def", trim.trim());
                    // ts records the save time in milliseconds.
                    contentValues.put("ts", Long.valueOf(System.currentTimeMillis()));
                    learnerDatabase2.getWritableDatabase().insertWithOnConflict("pdict", null, contentValues, 5);
                } else {
                    learnerDatabase2.getWritableDatabase().delete("pdict", "word=?", new String[]{str});
                }
                // The vocabulary entry and the toast follow only a nonempty save. A null
                // dictionary definition is passed on as "".
                if (!trim.isEmpty()) {
                    String definition3 = this.definition;
                    learnerDatabase2.addVocab(WordPopup.vocabSource, str, definition3 == null ? "" : definition3, WordPopup.vocabContext);
                    ViewUtils.showToast(this.activity, StringRes.get(R.string.personal_saved));
                }
                // The personal-definition view is rebuilt after both a save and a delete.
                WordPopup.showPersonalDefinition(this.activity, this.context, this.container, this.word, this.definition);
                return;
        }
    }

    public PersonalDefinitionClickListener(EditText anchorView, LearnerDatabase dictionary, String word, String definition, Activity activity, DialogContext context, LinearLayout container) {
        this.mode = 1;
        this.anchorView = anchorView;
        this.dictionary = dictionary;
        this.word = word;
        this.definition = definition;
        this.activity = activity;
        this.context = context;
        this.container = container;
    }

    public PersonalDefinitionClickListener(LinearLayout container, MaterialButton anchorView, DialogContext context, LearnerDatabase dictionary, String word, String definition, Activity activity) {
        this.mode = 0;
        this.container = container;
        this.anchorView = anchorView;
        this.context = context;
        this.dictionary = dictionary;
        this.word = word;
        this.definition = definition;
        this.activity = activity;
    }
}
