package unnamed;

import java.util.Comparator;

public final class DescendingPriorityComparator
implements Comparator {
    public final long pivot;

    public DescendingPriorityComparator(long n) {
        this.pivot = n;
    }

    // Higher priority first, then the pivot entry, then newer timestamp, then higher id
    @Override
    public final int compare(Object object, Object object2) {
        MarkEntry first = (MarkEntry) object;
        MarkEntry second = (MarkEntry) object2;
        int n = first.kind;
        int n2 = second.kind;
        if (n != n2) {
            // A higher priority sorts first.
            return n2 - n;
        }
        long l = first.id;
        long l2 = this.pivot;
        // An entry whose id equals pivot sorts ahead of any other entry with the same priority. If
        // the timestamps also tie, the higher id goes first, and 0 comes only for equal ids.
        if (l != l2) {
            if (second.id != l2) {
                long l3 = first.ts;
                long l4 = second.ts;
                if (l3 != l4) {
                    if (l3 > l4) {
                        return -1;
                    }
                    return 1;
                }
                if (l > second.id) {
                    return -1;
                }
                if (l >= second.id) {
                    return 0;
                }
            }
            return 1;
        }
        return -1;
    }
}
