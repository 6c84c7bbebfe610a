/*
 * A map from long keys to objects, kept in sorted parallel arrays. get and put binary-search the
 * first size keys, and put shifts later entries right so the order holds.
 */
package unnamed;

import java.util.Arrays;

/**
 * Values by long key, keys kept in ascending order; values[i] belongs to keys[i]. A slot whose
 * value is gone is marked DELETED and garbage is set.
 */
public class ConstantStateCache {
    public static final Object DELETED = new Object();
    public long[] keys = new long[0];
    public Object[] values = new Object[0];
    public int size;
    public boolean garbage;

    public Object get(long key, Object valueIfAbsent) {
        int index = Arrays.binarySearch(this.keys, 0, this.size, key);
        // A DELETED slot reads as absent even though its key is still in the array.
        if (index < 0 || this.values[index] == DELETED) {
            return valueIfAbsent;
        }
        return this.values[index];
    }

    public void put(long key, Object value) {
        int index = Arrays.binarySearch(this.keys, 0, this.size, key);
        // An existing key is overwritten in place, which also revives a slot marked DELETED.
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // binarySearch returns minus the insertion point minus one, so the bitwise NOT gives the
        // insertion point: keys {2, 5} with key 3 give -2, and ~(-2) is 1.
        index = ~index;
        if (this.size == this.keys.length) {
            // Capacity starts at 4 and then doubles, giving 4, 8, 16 and so on.
            int capacity = Math.max(4, this.size * 2);
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
        }
        // Entries from index onward move one step right to open the slot; only the first size
        // entries are copied.
        System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
        System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
        this.keys[index] = key;
        this.values[index] = value;
        this.size++;
    }
}
