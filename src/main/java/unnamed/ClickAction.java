/*
 * A Runnable that also serves as a click listener. onClick only calls run, so the same action,
 * chosen by kind, can be posted or attached to a view.
 */
package unnamed;

import android.view.View;

import com.belvonex.bookee.MainActivity;

import java.io.File;

/**
 * One small action, chosen by kind: 6 makes a draw postponer's decor view draw again, so the
 * pending runnable runs on that draw; 9 deletes the crash log of a MainActivity; 12 lays a container out
 * again after its children changed.
 */
public final class ClickAction implements Runnable, View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6:
                ((DrawPostponer) this.target).activity.getWindow().getDecorView().invalidate();
                return;
            case 9: {
                MainActivity activity = (MainActivity) this.target;
                // The result of delete is ignored, so a file that is already gone changes nothing.
                new File(activity.getFilesDir(), "crash.txt").delete();
                // Settings is built again, without the button of a log that is gone.
                activity.showTab("settings");
                return;
            }
            // Every kind other than 6 and 9, 12 included, treats the target as a View.
            default:
                ((View) this.target).requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        run();
    }
}
