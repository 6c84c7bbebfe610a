package unnamed;

import android.view.View;

import java.io.File;

/**
 * One small action, chosen by kind: 6 makes a draw postponer's decor view draw again, so the
 * pending runnable runs on that draw; 9 deletes a file (the crash log); 12 lays a container out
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
            case 9:
                ((File) this.target).delete();
                return;
            default:
                ((View) this.target).requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        run();
    }
}
