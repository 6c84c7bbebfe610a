/*
 * A Parcelable that writes nothing and rebuilds as a fresh instance, so no data passes through
 * save and restore.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The dates a date picker allows, kept in its saved state. */
public final class DateConstraints implements Parcelable {
    public static final Creator<DateConstraints> CREATOR = new Creator<DateConstraints>() {
        @Override
        public DateConstraints createFromParcel(Parcel source) {
            // Nothing is read from source, which matches writeToParcel writing nothing.
            return new DateConstraints();
        }

        @Override
        public DateConstraints[] newArray(int size) {
            return new DateConstraints[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
