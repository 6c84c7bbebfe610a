/*
 * Sorts MarkEntry objects by kind, highest first. Within one kind, the entry whose id equals the
 * pivot given at construction goes first, and the rest are ordered newest timestamp first.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingPriorityComparator
implements Comparator {
    public final long pivot;

    public DescendingPriorityComparator(long pivot) {
        this.pivot = pivot;
    }

    // Higher priority first, then the pivot entry, then newer timestamp, then higher id
    @Override
    public final int compare(Object o1, Object o2) {
        MarkEntry first = (MarkEntry) o1;
        MarkEntry second = (MarkEntry) o2;
        int firstKind = first.kind;
        int secondKind = second.kind;
        if (firstKind != secondKind) {
            // Subtracting second from first kind puts larger kinds first: kinds 3 and 1 give -2,
            // so first sorts ahead.
            return secondKind - firstKind;
        }
        long firstId = first.id;
        // Reached only with equal kinds. If first holds the pivot id it wins here; if only second
        // does, the code falls through to return 1.
        if (firstId != pivot) {
            if (second.id != pivot) {
                long firstTs = first.ts;
                long secondTs = second.ts;
                if (firstTs != secondTs) {
                    if (firstTs > secondTs) {
                        return -1;
                    }
                    return 1;
                }
                // Equal timestamps fall back to the id, larger first; equal ids give 0.
                if (firstId > second.id) {
                    return -1;
                }
                if (firstId >= second.id) {
                    return 0;
                }
            }
            return 1;
        }
        return -1;
    }
}
