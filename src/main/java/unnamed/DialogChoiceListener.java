/*
 * Handles a tap in a list dialog in one of two ways, set by the constructor that made it. For an
 * exam's match row, it stores the tapped index in the answer array and redraws the question. For
 * the settings' language list, it saves the tapped language, switches the app's strings to it and
 * rebuilds the screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.belvonex.bookee.ExamActivity;
import com.belvonex.bookee.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A choice in a list dialog. Kind 0: the choice for one row (checked) of a match answer (values),
 * then the question again. Kind 1: the language, stored, and the screen shown in it.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int checked;
    public final Object values;
    public final int kind;

    /** Kind 0: a row of an exam's match question. */
    public DialogChoiceListener(ExamActivity activity, JSONArray answers, int position) {
        this.kind = 0;
        this.activity = activity;
        this.checked = position;
        this.values = answers;
    }

    /** Kind 1: the language list of the settings. */
    public DialogChoiceListener(MainActivity activity, int checked, String[] languages) {
        this.kind = 1;
        this.activity = activity;
        this.checked = checked;
        this.values = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // which is the tapped row's index and goes into slot checked, so option 0 chosen
                // for row 2 puts 0 at index 2.
                try {
                    ((JSONArray) values).put(checked, which);
                } catch (JSONException e) {
                    return;
                }
                ((ExamActivity) activity).showQuestion();
                return;
            default:
                // Any kind other than 0 is treated as the language list.
                chooseLanguage(which);
        }
    }

    private void chooseLanguage(int which) {
        MainActivity main = (MainActivity) activity;
        // which indexes the languages array, so the dialog must list the languages in that same
        // order.
        String lang = ((String[]) values)[which];
        ((SharedPreferences) main.prefs.value).edit().putString("ui_lang", lang).apply();
        // The language is set before recreate so that the rebuilt screen reads its strings in it;
        // apply writes the preference in the background.
        Strings.setLanguage(lang);
        main.recreate();
    }
}
