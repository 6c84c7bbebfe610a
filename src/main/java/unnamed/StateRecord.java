/*
 * A Parcelable that carries no data: writeToParcel writes nothing, and describeContents reports no
 * special objects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of a QuizProgress snapshot, written into its parcel. */
public final class StateRecord implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
