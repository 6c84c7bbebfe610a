package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** A popup list's window, with the task that fits the window to the list and the handler that posts it. */
public final class PopupWindowHolder {
    public final PopupWindow popupWindow;
    public final Runnable resizeRunnable;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PopupWindowHolder(PopupWindow popupWindow, Runnable resizeRunnable) {
        this.popupWindow = popupWindow;
        this.resizeRunnable = resizeRunnable;
    }
}
