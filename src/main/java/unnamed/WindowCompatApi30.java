/*
 * Static wrapper for Window.setDecorFitsSystemWindows, a platform call present from API 30 on;
 * with false, the app itself handles the insets.
 */
package unnamed;

import android.view.Window;

/** Window calls from API 30 on. */
public final class WindowCompatApi30 {
    /** Whether the window's content is fitted inside the system bars (false: drawn behind them). */
    public static void setDecorFitsSystemWindows(Window window, boolean fitsSystemWindows) {
        window.setDecorFitsSystemWindows(fitsSystemWindows);
    }
}
