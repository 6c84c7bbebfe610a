/*
 * Shows a single-choice dialog of theme names with the current one checked. Picking one stores its
 * index as app_theme, applies it through Strings.applyTheme and recreates the activity so that
 * views are rebuilt in the new mode. The same object serves as the row's click listener and as the
 * dialog's item listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.R;

/** The settings' app theme row (kind 0): offers the modes, then stores and applies the chosen one. */
public final class ThemeChoiceListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String[] names;
    public final int selected;
    public final int kind;

    public ThemeChoiceListener(MainActivity activity, String[] names, int selected, int kind) {
        this.activity = activity;
        this.names = names;
        this.selected = selected;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(Strings.get(R.string.app_theme));
        // The callback's which is the picked item's index, and that index is stored as the mode.
        // So names must be listed in mode order: system, light, dark.
        dialog.setSingleChoiceItems(names, selected, this);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SharedPreferences) activity.prefs.value).edit().putInt("app_theme", which).apply();
        Strings.applyTheme(which);
        // Recreating comes last, after the preference and the configuration are both set, so the
        // new activity starts in the chosen mode.
        activity.recreate();
    }
}
