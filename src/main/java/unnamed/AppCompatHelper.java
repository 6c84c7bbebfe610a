package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Drawables and colour lists from the app's resources, resolved in the context's theme; sorted-array
 * search; also the base of a launcher for an activity result (ActivityLauncher).
 */
public abstract class AppCompatHelper {

    /** Starts the activity for a result, with the launcher's contract and this input. */
    public abstract void launch(Object input);

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static ColorStateList getTintList(Context context, int colorRes) {
        return context.getColorStateList(colorRes);
    }

    /** Index of value in the first size entries of the ascending array, or ~insertion point. */
    public static int binarySearch(int size, int value, int[] array) {
        int lo = 0, hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (array[mid] < value) lo = mid + 1;
            else if (array[mid] > value) hi = mid - 1;
            else return mid;
        }
        return ~lo;
    }

    public static int binarySearch(long[] array, int size, long value) {
        int lo = 0, hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (array[mid] < value) lo = mid + 1;
            else if (array[mid] > value) hi = mid - 1;
            else return mid;
        }
        return ~lo;
    }
}
