/*
 * Carries the outcome of a background licence request onto the main thread and applies it to the
 * dialog controller. The constructor only stores the values, so the poster can be built off the
 * main thread and posted. run either shows an error or, on success, closes the dialog and tells
 * the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.belvonex.bookee.MainActivity;

/**
 * On the main thread after a licence request: a refusal replaces the progress in the dialog; a
 * granted licence closes it, tells the callback and, when asked, opens the library.
 */
public final class BookResultPoster implements Runnable {
    public final AlertDialogBuilder controller;
    public final Activity activity;
    public final String error;
    public final boolean openAfterLoad;
    public final String result;
    public final ResultCallback callback;

    public BookResultPoster(AlertDialogBuilder controller, Activity activity, String error, boolean openAfterLoad, String result, ResultCallback callback) {
        this.controller = controller;
        this.activity = activity;
        this.error = error;
        this.openAfterLoad = openAfterLoad;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Once the activity is finishing or destroyed, nothing is done: no dialog change, no
        // callback and no navigation.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (error != null) {
            // The content views are cleared first so that showError draws into an empty area.
            controller.content.removeAllViews();
            controller.showError(error);
            return;
        }
        controller.dismiss();
        // The callback is reached only on success and only after the dialog is gone; an error
        // never calls it.
        callback.onResult(result);
        if (openAfterLoad) {
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and hands
            // it the tab extra, instead of stacking a new copy on top.
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", "library")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
