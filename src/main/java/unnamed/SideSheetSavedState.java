/*
 * Saves a side sheet's state value with no parent view state, writing it after the superclass data
 * so it has to be read back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends AbstractSavedState {
    public final int sideSheetState;

    public SideSheetSavedState(SideSheetBehavior<?> behavior) {
        super(AbsSavedState.EMPTY_STATE);
        this.sideSheetState = behavior.state;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.sideSheetState);
    }
}
