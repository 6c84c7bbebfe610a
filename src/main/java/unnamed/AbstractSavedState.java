/*
 * Subclasses hand the parent's Parcelable to AbsSavedState, which keeps it for getSuperState when
 * the view restores.
 */
package unnamed;

import android.os.Parcelable;
import android.view.AbsSavedState;

/** A view's saved state, carrying its parent's saved state. */
public abstract class AbstractSavedState extends AbsSavedState {
    public AbstractSavedState(Parcelable superState) {
        super(superState);
    }
}
