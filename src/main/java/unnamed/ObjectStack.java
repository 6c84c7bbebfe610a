package unnamed;

/** Values by ascending int key. */
public final class ObjectStack {
    public static final Object DELETED = new Object();
    public int[] hashes = new int[8];
    public Object[] values = new Object[8];
    public int size;

    public void put(int key, Object value) {
        int i = AppCompatHelper.binarySearch(size, key, hashes);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        i = ~i;
        if (size == hashes.length) {
            hashes = java.util.Arrays.copyOf(hashes, size * 2);
            values = java.util.Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(hashes, i, hashes, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        hashes[i] = key;
        values[i] = value;
        size++;
    }
}
