/*
 * Two MainActivity result hooks: a granted book redraws the current tab, and a tap in the theme
 * dialog saves the chosen index and then reopens settings.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.belvonex.bookee.MainActivity;

/**
 * MainActivity's results: kind 0 a book the book server granted for a code (the tab is shown
 * again, with it), kind 1 the reader theme picked in the settings (stored).
 */
public final class MainResultListener implements DialogInterface.OnClickListener, ResultCallback {
    public final MainActivity activity;
    public final int kind;

    public MainResultListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(String bookId) {
        // The whole tab is rebuilt, so the new book appears without the id being tracked.
        activity.showTab(activity.currentTab);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SharedPreferences) activity.prefs.value).edit().putInt("reader_theme", which).apply();
        activity.showTab("settings");
    }
}
