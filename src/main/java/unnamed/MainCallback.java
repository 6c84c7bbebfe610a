/*
 * One class serves MainActivity as picker result, toolbar listener, drawer listener and
 * main-thread handler callback, and kind picks its path. A picked book file is imported on a new
 * thread. Any other picked file is read on the calling thread and passed to importKey with
 * keyImportTarget; the result is reported in a toast and the current tab is redrawn. Toolbar taps
 * toggle search or rerun the market loader, and drawer taps close the drawer before switching tabs
 * or opening InfoActivity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;

import com.belvonex.bookee.InfoActivity;
import com.belvonex.bookee.MainActivity;
import com.belvonex.bookee.R;

import java.io.InputStream;

/**
 * MainActivity's callbacks; kind picks which: 2 the picked book file (import it), 3 the picked key
 * file (debug key import), 4 the toolbar's items, 5 the drawer's items.
 */
public final class MainCallback implements ActivityResultCallback, android.widget.Toolbar.OnMenuItemClickListener, android.os.Handler.Callback {
    public final MainActivity activity;
    public final int kind;

    public MainCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The main thread handler's callback: it leaves every message to the handler. */
    public MainCallback() {
        this(null, 0);
    }

    @Override
    public boolean handleMessage(android.os.Message message) {
        // Returning false lets the handler's own handleMessage process every message.
        return false;
    }

    @Override
    public void onActivityResult(Object result) {
        Uri uri = (Uri) result;
        // A cancelled picker hands back no document.
        if (uri == null) return;
        if (kind == 2) {
            new Thread(new ImportTask(activity, uri, 2)).start();
            return;
        }
        // The stream is closed even when importKey throws; any exception becomes a failure toast
        // showing its message.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            String id = activity.importKey(ResourceUtil.readAll(in), activity.keyImportTarget);
            Book book = activity.store.findBook(id);
            // A known id shows the book's title; an unknown one shows the raw id.
            ViewUtils.showToast(activity, Strings.format(R.string.key_imported, book != null ? book.title : id));
            activity.showTab(activity.currentTab);
        } catch (Exception e) {
            ViewUtils.showToast(activity, Strings.format(R.string.failed_x, e.getMessage()));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (kind == 4) {
            // Only ids 1 and 2 act, yet every toolbar id is reported as handled.
            if (id == 1) activity.toggleSearch();
            else if (id == 2 && activity.marketLoader != null) activity.marketLoader.run();
            return true;
        }
        activity.drawer.closeDrawers(false);
        switch (id) {
            case 1: activity.showTab("library"); break;
            case 2: activity.showTab("tests"); break;
            case 3: activity.showTab("market"); break;
            case 4: activity.showTab("settings"); break;
            default:
                // Ids outside 1 to 4 open InfoActivity: id 6 gives the about page and any other id
                // gives help.
                activity.startActivity(new Intent(activity, InfoActivity.class).putExtra("page", id == 6 ? "about" : "help"));
                break;
        }
        return true;
    }
}
