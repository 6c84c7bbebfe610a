package unnamed;

import android.widget.PopupWindow;

/**
 * Forwards popup dismissal to the controller that owns the popup.
 */
public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    public final PopupController owner;

    public PopupDismissListener2(PopupController popup) {
        this.owner = popup;
    }

    @Override
    public final void onDismiss() {
        this.owner.onDismissed();
    }
}
