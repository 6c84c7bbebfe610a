/*
 * Wraps a platform DisplayCutout so that wrappers compare, hash and print by the wrapped cutout,
 * letting two wrappers of equal cutouts act as equal keys.
 */
package unnamed;

import android.view.DisplayCutout;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class DisplayCutoutCompat {

    @NonNull
    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Objects.equals also accepts a null cutout on either side.
        return Objects.equals(this.cutout, ((DisplayCutoutCompat) o).cutout);
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this dereferences the cutout, so a null cutout throws
        // NullPointerException here.
        return this.cutout.hashCode();
    }

    @NonNull
    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }
}
