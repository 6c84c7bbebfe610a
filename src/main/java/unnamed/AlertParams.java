/*
 * Plain holder filled field by field. Only the context and the inflater are fixed at construction,
 * and the inflater comes from that context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/** What an alert dialog is built from: title, icon, list and listeners. */
public final class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public Object adapter;
    public boolean isSingleChoice;
    /**
     * Starts at -1, an index no row has, so nothing counts as checked until it is set.
     */
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onClickListener;
    public DialogKeyListener onKeyListener;

    public AlertParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
