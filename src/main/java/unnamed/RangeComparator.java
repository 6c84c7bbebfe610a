/*
 * With index 0 or 1, one class sorts by either bound. Integer.compare avoids the overflow that
 * subtracting the bounds could cause.
 */
package unnamed;

import java.util.Comparator;

/** Orders int[] ranges by the bound at index. */
public final class RangeComparator implements Comparator<int[]> {
    public final int index;

    public RangeComparator(int index) {
        this.index = index;
    }

    @Override
    public final int compare(int[] a, int[] b) {
        return Integer.compare(a[index], b[index]);
    }
}
