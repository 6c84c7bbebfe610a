/*
 * Abstract holder: subclasses add their own fields, and itemView is fixed at construction.
 */
package unnamed;

import android.view.View;

/** Holds the view that shows one item of a list. */
public abstract class ViewHolderBase {
    public final View itemView;

    public ViewHolderBase(View itemView) {
        this.itemView = itemView;
    }
}
