/*
 * Parcelable base type that carries a mutable integer version field.
 */
package unnamed;

import android.os.Parcelable;

public abstract class ParcelableState implements Parcelable {
    public int version;
}
