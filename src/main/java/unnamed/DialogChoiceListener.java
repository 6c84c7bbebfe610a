package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.belvonex.bookee.MainActivity;

/** The language list's choice: stores the chosen language and shows the screen in it. */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int checked;
    public final Object values;
    public final int kind;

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
            default:
                chooseLanguage(which);
        }
    }

    private void chooseLanguage(int which) {
        MainActivity main = (MainActivity) activity;
        String lang = ((String[]) values)[which];
        ((SharedPreferences) main.prefs.preferences).edit().putString("ui_lang", lang).apply();
        Strings.setLanguage(lang);
        main.recreate();
    }
}
