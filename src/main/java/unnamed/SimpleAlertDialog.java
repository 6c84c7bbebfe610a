/*
 * Opens a dialog themed through resolveDialogTheme and hands itself to a DialogController that
 * keeps its content.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.app.Dialog;

/** A dialog in the alert dialog theme whose title, icon and list its controller keeps. */
public final class SimpleAlertDialog extends Dialog {
    public final DialogController controller;

    public SimpleAlertDialog(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
        this.controller = new DialogController(this);
    }

    /** A theme resource stays; any other value gives the context theme's alert dialog theme. */
    public static int resolveDialogTheme(Context context, int resId) {
        // The top byte of a resource id is its package id and is non-zero for real resources, so
        // 0x7f0e0001 is kept while 0 and other small values fall through. If the theme lacks
        // alertDialogTheme, the fresh TypedValue's resourceId of 0 is returned.
        if ((resId >>> 24 & 0xff) >= 1) {
            return resId;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }
}
