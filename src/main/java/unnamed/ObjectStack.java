/*
 * Stores or replaces a value under an int key. put binary-searches only the used part of the
 * arrays and replaces the value in place on a hit; on a miss it grows both arrays if needed and
 * shifts them in step.
 */
package unnamed;

import java.util.Arrays;

/**
 * Values by int key, keys kept in ascending order in hashes; items[i] belongs to hashes[i]. A
 * removed value is marked DELETED.
 */
public class ObjectStack {
    public static final Object DELETED = new Object();
    public int[] hashes = new int[0];
    public Object[] items = new Object[0];
    public int size;

    public void put(int key, Object value) {
        // Searching only [0, size) matters because slots past size hold leftover or zero keys from
        // growth.
        int index = Arrays.binarySearch(this.hashes, 0, this.size, key);
        if (index >= 0) {
            this.items[index] = value;
            return;
        }
        // On a miss, binarySearch returns -(insertion point) - 1, so ~index gives back the
        // insertion point: -3 becomes 2.
        index = ~index;
        if (this.size == this.hashes.length) {
            // Capacity starts at 4 when empty and then doubles: 0 -> 4 -> 8 -> 16.
            int capacity = Math.max(4, this.size * 2);
            this.hashes = Arrays.copyOf(this.hashes, capacity);
            this.items = Arrays.copyOf(this.items, capacity);
        }
        // Both arrays shift the same tail so each key keeps its value; when appending at the end,
        // size - index is 0 and nothing moves.
        System.arraycopy(this.hashes, index, this.hashes, index + 1, this.size - index);
        System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
        this.hashes[index] = key;
        this.items[index] = value;
        this.size++;
    }
}
