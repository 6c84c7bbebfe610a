package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.belvonex.bookee.MainActivity;

/** MainActivity's dialog choices; kind 1 is the reader theme picked in the settings. */
public final class ResultCallback2 implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ResultCallback2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SharedPreferences) activity.prefs.preferences).edit().putInt("reader_theme", which).apply();
        activity.showTab("settings");
    }
}
