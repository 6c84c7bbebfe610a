/*
 * Handles both clicks of an inline personal-definition editor inside a container layout. In mode
 * 0, built from a button, the click swaps that button for a multi-line EditText filled with any
 * stored definition. It then appends a save button whose listener is a mode-1 instance sharing the
 * word, database, activity and container. In mode 1 the click stores the trimmed text in the pdict
 * table, or deletes the word's row when the text is blank, then redraws the container through
 * BackgroundExecutor.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.belvonex.bookee.R;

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
        // The constructor fixes the mode: the EditText one sets 1 and the MaterialButton one sets
        // 0; any mode other than 0 takes the save path.
        switch (this.mode) {
            case 0:
                LinearLayout linearLayout = this.container;
                // The button is removed so that the editor and save button, both appended at the
                // end, take its place.
                linearLayout.removeView(this.anchorView);
                EditText editText = new EditText(this.context);
                editText.setHint(Strings.get(R.string.personal_def_hint));
                editText.setMinLines(2);
                editText.setGravity(8388659);
                editText.setTextDirection(1);
                editText.setInputType(147457);
                editText.setTypeface(ViewUtils.getUiTypeface(this.context, false));
                LearnerDatabase learnerDatabase = this.dictionary;
                String word = this.word;
                String definition = learnerDatabase.getDefinition(word);
                if (definition != null) {
                    editText.setText(definition);
                }
                linearLayout.addView(editText, ViewUtils.matchWidth());
                Activity activity = this.activity;
                View saveButton = ViewUtils.button(this.context, Strings.get(R.string.save), 0, 1);
                // The new EditText becomes the save listener's anchor view, which is what lets the
                // mode-1 path cast anchorView to EditText.
                saveButton.setOnClickListener(new PersonalDefinitionClickListener(editText, learnerDatabase, word, this.definition, activity, this.context, linearLayout));
                linearLayout.addView(saveButton, ViewUtils.wrapParams());
                editText.requestFocus();
                return;
            default:
                // Text of only spaces trims to empty, and the else branch turns that into a delete
                // of the word's row.
                String text = ((EditText) this.anchorView).getText().toString().trim();
                if (text != null && !text.trim().isEmpty()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("word", this.word);
                    contentValues.put("def", text.trim());
                    contentValues.put("ts", Long.valueOf(System.currentTimeMillis()));
                    // If the table's constraints make this insert clash with an existing row,
                    // CONFLICT_REPLACE replaces that row, refreshing def and ts.
                    this.dictionary.getWritableDatabase().insertWithOnConflict("pdict", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    this.dictionary.getWritableDatabase().delete("pdict", "word=?", new String[]{this.word});
                }
                // Only a non-empty save adds the word to the vocabulary and shows a toast. A null
                // dictionary definition is passed as an empty string, and a delete stays silent.
                if (!text.isEmpty()) {
                    this.dictionary.addVocab(BackgroundExecutor.book, this.word, this.definition == null ? "" : this.definition, BackgroundExecutor.unit);
                    ViewUtils.showToast(this.activity, Strings.get(R.string.personal_saved));
                }
                // Runs after both insert and delete, so the container is rebuilt from what was
                // just stored.
                BackgroundExecutor.showPersonalDefinition(this.activity, this.context, this.container, this.word, this.definition);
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
