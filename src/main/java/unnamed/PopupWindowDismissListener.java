/*
 * Adapts PopupWindow's dismiss callback to PopupController, so the owner hears of every dismissal,
 * whatever closed the popup.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * Forwards popup dismissal to the controller that owns the popup.
 */
public final class PopupWindowDismissListener implements PopupWindow.OnDismissListener {
    public final PopupController owner;

    public PopupWindowDismissListener(PopupController popup) {
        this.owner = popup;
    }

    @Override
    public final void onDismiss() {
        this.owner.onDismissed();
    }
}
