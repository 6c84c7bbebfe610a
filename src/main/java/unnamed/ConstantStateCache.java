package unnamed;

/** Values by ascending long key; a removed value stays as DELETED until garbage is compacted. */
public final class ConstantStateCache {
    public static final Object DELETED = new Object();
    public long[] keys = new long[8];
    public Object[] values = new Object[8];
    public int size;
    public boolean garbage;

    public Object get(long key, Object missing) {
        int i = AppCompatHelper.binarySearch(keys, size, key);
        return i < 0 || values[i] == DELETED ? missing : values[i];
    }

    public void put(long key, Object value) {
        if (garbage) {
            int o = 0;
            for (int i = 0; i < size; i++) {
                if (values[i] != DELETED) {
                    keys[o] = keys[i];
                    values[o++] = values[i];
                }
            }
            for (int i = o; i < size; i++) values[i] = null;
            size = o;
            garbage = false;
        }
        int i = AppCompatHelper.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        i = ~i;
        if (size == keys.length) {
            keys = java.util.Arrays.copyOf(keys, size * 2);
            values = java.util.Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }
}
