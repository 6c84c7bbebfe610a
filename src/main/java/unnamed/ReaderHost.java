/*
 * One class serves several reader callbacks, chosen by kind. The toolbar menu maps item ids to
 * reader actions, and showMarks lists saved marks in a dialog. onClick applies a theme pick when
 * kind is 3 and otherwise treats the choice as a table-of-contents index.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belvonex.bookee.R;
import com.belvonex.bookee.ReaderActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The reader's listeners, by kind: 0 the marker strip's host, 1 the toolbar menu, 2 the table of
 * contents, 3 the theme choice.
 */
public final class ReaderHost implements android.widget.Toolbar.OnMenuItemClickListener, DialogInterface.OnClickListener {
    public final ReaderActivity activity;
    public final int kind;

    public ReaderHost(ReaderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1: activity.showToc(); return true;
            case 2: activity.changeTextSize(2); return true;
            case 3: activity.changeTextSize(-2); return true;
            case 4: activity.showGoToPage(); return true;
            case 5: {
                // The theme dialog preselects the stored reader_theme, 0 by default, and answers
                // through a new ReaderHost of kind 3, whose onClick applies the choice.
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                dialog.setTitle(Strings.get(R.string.theme_menu));
                dialog.setSingleChoiceItems(ReaderActivity.themeNames(),
                        ((SharedPreferences) activity.prefs.value).getInt("reader_theme", 0), new ReaderHost(activity, 3));
                dialog.show();
                return true;
            }
            case 6: showMarks(); return true;
        }
        // Unknown ids return false, leaving the click unhandled.
        return false;
    }

    /**
     * The book's marks, each with its kind, quote and time; choosing one goes to it, in this unit or
     * in a reader of its own unit at its block.
     */
    public void showMarks() {
        // Rows follow this list's order, and the same list goes to ReaderCallback, so a row's
        // index selects its mark.
        ArrayList annotations = activity.db.loadMarks(activity.bookId, null);
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(Strings.get(R.string.marks_title));
        ReaderCallback chosen = new ReaderCallback(activity, annotations);
        for (int i = 0; i < annotations.size(); i++) {
            Annotation mark = (Annotation) annotations.get(i);
            // Any kind other than note, hl or bm_green is labelled orange.
            String kindName = Strings.get("note".equals(mark.kind) ? R.string.r_note
                    : "hl".equals(mark.kind) ? R.string.highlight
                    : "bm_green".equals(mark.kind) ? R.string.bm_green : R.string.bm_orange);
            // mark.time is read as epoch milliseconds and shown with a medium date and a short
            // time in the default locale.
            String when = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(mark.time));
            // The quote line is added only when the mark has a quote, wrapped in curly quotes.
            TextView row = ViewUtils.text(activity, kindName + " \u00b7 " + when
                    + (mark.quote == null ? "" : "\n\u201c" + mark.quote + "\u201d"), R.style.TextAppearance_Material3_BodyMedium);
            row.setMinHeight(ViewUtils.dp(activity, 48));
            // A final copy of i, because the lambda needs an effectively final value.
            final int position = i;
            row.setOnClickListener(v -> {
                dialog.dismiss();
                // A mark in the open unit is reached in place through ReaderCallback.
                if (activity.unitId.equals(mark.unit)) {
                    chosen.onPositionSelected(position);
                    return;
                }
                // Otherwise a new reader opens on the mark's unit at the block id before '#' in
                // its anchor, and this reader finishes; for b12#p3 the block is b12.
                activity.startActivity(new Intent(activity, ReaderActivity.class).putExtra("book", activity.bookId)
                        .putExtra("unit", mark.unit).putExtra("block", mark.anchor.split("#")[0]));
                activity.finish();
            });
            dialog.content.addView(row, ViewUtils.matchWidth());
        }
        dialog.setNegativeButton(Strings.get(R.string.close), null);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 3) {
            activity.setReaderTheme(which);
            return;
        }
        // The table of contents: the chosen section's heading comes to the top.
        View heading = (View) activity.sectionHeadings.get(which);
        // Example: choosing the third entry scrolls to sectionHeadings.get(2), so that list must
        // follow the dialog's item order.
        activity.scrollView.smoothScrollTo(0, activity.offsetTop(heading));
    }
}
